/*
 * A coroutine exception handler that logs uncaught failures to Firebase Crashlytics under a screen
 * tag chosen by screenId. It is installed in a coroutine context under the key given at
 * construction. handleException maps the id to a tag and passes the throwable and the tag to
 * CrashLoggerKt.logError. Several ids share a tag (7 and 16, 13 and 14). Id 10 logs nothing, and
 * any id outside 0 to 16 uses the default tag.
 */
package app.account;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import app.util.CrashLoggerKt;

public final class ScreenErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler{

    /**
     * Picks the log tag; ids that need their own tag need a new case here.
     */
    public final int screenId;
    public ScreenErrorHandler(CoroutineContext.Key<?> key, int id) {
        super(key);
        this.screenId=id;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        // Each call fetches the Crashlytics instance again rather than keeping one.
        switch (screenId){
            case 0: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"AccountFragment"); break;
            case 1: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"ChangePasswordFragment"); break;
            case 2: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"DeleteAccountFragment"); break;
            case 3: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"EditProfileFragment"); break;
            case 4: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"ResetPasswordFragment"); break;
            case 5: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"NewsletterFragment"); break;
            case 6: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"BaseArticleListFragment"); break;
            case 7: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"ArticlePagerActivity"); break;
            case 8: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"ArticlePagerFragment"); break;
            case 9: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"AstroActivity"); break;
            // Id 10 swallows the exception: it is neither logged nor rethrown.
            case 10: break;
            case 11: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"FormSignFragment"); break;
            case 12: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"PremiumNewsletterFragment"); break;
            case 13: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"BookmarkFragment"); break;
            case 14: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"BookmarkFragment"); break;
            case 15: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"SettingsActivity"); break;
            case 16: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"ArticlePagerActivity"); break;
            // Negative ids and ids above 16 all land here.
            default: CrashLoggerKt.logError(FirebaseCrashlytics.getInstance(), throwable,"NewsletterManager");

        }
    }
}
