package com.jaltevo.gauntlet.godownload;

import com.google.android.gms.internal.mlkit_vision_face_bundled.ef_2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import nk.x_2;

/**
 * Tells every listener the task completed, then runs the task's cancelAction if one is set.
 */
public final class CompleteNotifier extends tk.i_2 implements Function2 {
    public final DownloadTask $task;

    public CompleteNotifier(DownloadTask task, rk.e_2 continuation) {
        super(2, continuation);
        this.$task = task;
    }

    @Override
    public final rk.e_2 create(Object value, rk.e_2 continuation) {
        return new CompleteNotifier(this.$task, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a fresh copy bound to the given continuation.
        return new CompleteNotifier(this.$task, (rk.e_2) continuation).invokeSuspend(x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        sk.a_2 coroutineSingletons = sk.a_2.COROUTINE_SUSPENDED;
        ef_2.b(obj);
        DownloadTask task = this.$task;
        ArrayList listeners = task.listeners;
        int size = listeners.size();
        int i = 0;
        // Size is read once, so listeners added during a callback are skipped this pass.
        while (i < size) {
            Object listener = listeners.get(i);
            i++;
            ((FileDownloadListener) listener).onComplete(task.request);
        }
        DownloadTask downloadTask = this.$task;
        Function0 function0 = downloadTask.cancelAction;
        // Without a cancelAction this returns null instead of x_2.a.
        if (function0 == null) {
            return null;
        }
        // Runs only after every listener has seen onComplete.
        function0.invoke();
        return x_2.a;
    }
}
