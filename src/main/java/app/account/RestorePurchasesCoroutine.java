/*
 * A single coroutine body class whose kind, fixed at construction, selects one of seven unrelated
 * tasks on the target object. invoke builds a fresh instance through create with the same kind and
 * target, then runs invokeSuspend on it once. Kinds 0 and 5 start a restore of all products for
 * AccountFragment or SettingsActivity when internet is reachable. Kind 1 fetches the advertising
 * id, kind 2 trims an IoErrorFlag and may rebuild its journal under its lock, and kind 3 returns a
 * StateSnapshot. Kind 4 stops a loading button, and any other kind cancels a pending request.
 */
package app.account;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.ef_2;
import com.ldf.elle.view.ui.menu.settings.SettingsActivity;

import io.fenteno.ext.Fenteno;

import java.io.IOException;

import kotlin.jvm.functions.Function2;

import nk.x_2;

import app.network.NetworkManager;
import app.signup.SignUpFragment;
import cache.IoErrorFlag;
import diagnostics.Diagnostics;
import log.AppLog;
import request.PendingRequest;
import request.RequestHolder;
import settings.SettingsRestoreCallback;
import sink.DiscardingSink;
import state.StateSnapshot;

public final class RestorePurchasesCoroutine extends tk.i_2 implements Function2 {
    /**
     * create turns any value outside 0 to 5 into 6, and invokeSuspend's default branch handles all
     * such values as the request-cancel task.
     */
    public final int kind;
    /**
     * Cast to a different type per kind, so the kind and the target's type must agree, or a
     * ClassCastException follows.
     */
    public final Object target;
    
    public RestorePurchasesCoroutine(final Object target, final rk.e_2 continuation, final int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final rk.e_2 create(final Object value, final rk.e_2 continuation) {
      // Copies kind and target into a new instance bound to the given continuation; the first
      // argument is ignored.
      return kind==0? new RestorePurchasesCoroutine((AccountFragment)this.target, continuation, 0) : kind==1? new RestorePurchasesCoroutine((Context)this.target, continuation, 1) :
            kind==2? new RestorePurchasesCoroutine((IoErrorFlag)this.target, continuation, 2) :
            kind==3? new RestorePurchasesCoroutine((StateSnapshot)this.target, continuation, 3) :
            kind==4? new RestorePurchasesCoroutine((SignUpFragment)this.target, continuation, 4):
            kind==5? new RestorePurchasesCoroutine((SettingsActivity)this.target, continuation, 5):
             new RestorePurchasesCoroutine((RequestHolder)this.target, continuation, 6);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        final sk.a_2 coroutineSuspended = sk.a_2.COROUTINE_SUSPENDED;
        switch (this.kind) {
            default: {
                ef_2.b(o);
                final RequestHolder requestHolder = (RequestHolder)this.target;
                final PendingRequest pendingRequest = requestHolder.pendingRequest;
                // Cancels any in-flight request, then clears the field so a later run finds
                // nothing to cancel.
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                }
                requestHolder.pendingRequest = null;
                return x_2.a;
            }
            case 0: {
                ef_2.b(o);
                // With no internet access no restore is started, so neither callback runs.
                if (!NetworkManager.instance.hasInternetAccess()) {
                    return x_2.a;
                }
                final AccountFragment accountFragment = (AccountFragment)this.target;
                // Callback kind 0 handles the PLYPlan result and kind 1 the PLYError result,
                // matching RestorePurchasesCallback's switch.
                Fenteno.restoreAllProducts(new RestorePurchasesCallback(accountFragment,0), new RestorePurchasesCallback(accountFragment,1));
                return x_2.a;
            }
            case 1: {
                ef_2.b(o);
                AdvertisingIdClient.Info advertisingIdInfo;
                try {
                    // Any exception while reading the id is reported through Diagnostics and turns
                    // into a null result, so callers must accept null.
                    advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo((Context)this.target);
                }
                catch (final Exception ex) {
                    AppLog.Companion.getClass();
                    Diagnostics.report();
                    advertisingIdInfo = null;
                }
                return advertisingIdInfo;
            }
            case 5: {
                ef_2.b(o);
                if (!NetworkManager.instance.hasInternetAccess()) {
                    return x_2.a;
                }
                final SettingsActivity settingsActivity = (SettingsActivity)this.target;
                Fenteno.restoreAllProducts(new SettingsRestoreCallback(settingsActivity,0), new SettingsRestoreCallback(settingsActivity,1));
                return x_2.a;
            }
            case 4: {
                ef_2.b(o);
                ((SignUpFragment)this.target).getBinding().loadingButton.setLoading(false);
                return x_2.a;
            }
            case 2: {
                ef_2.b(o);
                final IoErrorFlag ioErrorFlag = (IoErrorFlag)this.target;
                // The trim and the journal check both run under the flag's lock.
                synchronized (ioErrorFlag.lock) {
                    // Does nothing until the flag is initialized, or once it is closed.
                    if (!ioErrorFlag.initialized || ioErrorFlag.closed) {
                        return x_2.a;
                    }
                    // Each step has its own try block, so a failed trim still lets the journal
                    // check run.
                    try {
                        // keeps the checked IOException catch valid
                        if (false) {
                            throw (IOException) null;
                        }
                        ioErrorFlag.trimToSize();
                    }
                    catch (final IOException ex2) {
                        ioErrorFlag.trimFailed = true;
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // The journal is rebuilt only once 2000 or more operations have built up
                        // since the last rewrite; for example, 1999 skips it and 2000 triggers it.
                        if (ioErrorFlag.operationsSinceRewrite >= 2000) {
                            ioErrorFlag.rebuildJournal();
                        }
                    }
                    catch (final IOException ex3) {
                        ioErrorFlag.rebuildFailed = true;
                        // After a failed rebuild, the journal writer is replaced by one over a
                        // DiscardingSink, so later journal output stops going to the old writer.
                        ioErrorFlag.journalWriter = x3_2.a(new DiscardingSink());
                    }
                    return x_2.a;
                }
            }
            case 3: {
                ef_2.b(o);
                // Returns the snapshot target itself as the result.
                return (StateSnapshot)this.target;
            }
        }
    }
    
    /**
     * Kinds 1, 2 and 3 pass invokeSuspend's result back to the caller; every other kind runs it
     * only for its effect.
     */
    @Override public final Object invoke(final Object o, final Object o2) {
        switch(kind){
            case 1: case 2:
                return ((RestorePurchasesCoroutine) this.create((ml.u_2) o, (rk.e_2) o2)).invokeSuspend(x_2.a);
            case 3:
                // Kind 3 takes a StateSnapshot as its first argument, but create ignores it and
                // the result comes from the stored target.
                return ((RestorePurchasesCoroutine) this.create((StateSnapshot) o, (rk.e_2) o2)).invokeSuspend(x_2.a);
            default:
                ((RestorePurchasesCoroutine) this.create((ml.u_2) o, (rk.e_2) o2)).invokeSuspend(x_2.a);
                return x_2.a;
        }

    }
}
