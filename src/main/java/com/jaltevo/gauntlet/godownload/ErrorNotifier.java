package com.jaltevo.gauntlet.godownload;

import com.google.android.gms.internal.mlkit_vision_face_bundled.ef_2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import nk.x_2;

/**
 * Reports a Failed event's error to each listener in list order, then runs cancelAction.
 */
public final class ErrorNotifier extends tk.i_2 implements Function2 {
    public final DownloadEvent $event;
    public final DownloadTask $task;

    public ErrorNotifier(DownloadTask task, DownloadEvent event, rk.e_2 continuation) {
        super(2, continuation);
        this.$task = task;
        this.$event = event;
    }

    @Override
    public final rk.e_2 create(Object value, rk.e_2 continuation) {
        return new ErrorNotifier(this.$task, this.$event, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return new ErrorNotifier(this.$task, this.$event, (rk.e_2) continuation).invokeSuspend(x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        sk.a_2 coroutineSingletons = sk.a_2.COROUTINE_SUSPENDED;
        ef_2.b(obj);
        DownloadTask task = this.$task;
        ArrayList listeners = task.listeners;
        DownloadEvent event = this.$event;
        int size = listeners.size();
        int i = 0;
        // The event must be a Failed, or the cast throws ClassCastException on the first listener.
        while (i < size) {
            Object listener = listeners.get(i);
            i++;
            ((FileDownloadListener) listener).onError(task.request, ((Failed) event).error);
        }
        // cancelAction runs only after every listener has seen onError.
        DownloadTask downloadTask = this.$task;
        Function0 function0 = downloadTask.cancelAction;
        // When no cancelAction is set, null is returned instead of x_2.a.
        if (function0 == null) {
            return null;
        }
        function0.invoke();
        return x_2.a;
    }
}
