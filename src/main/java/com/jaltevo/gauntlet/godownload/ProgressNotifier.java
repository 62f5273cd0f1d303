package com.jaltevo.gauntlet.godownload;

import com.google.android.gms.internal.mlkit_vision_face_bundled.ef_2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import nk.x_2;

/**
 * Forwards one Downloading event's progress to every listener in list order.
 */
public final class ProgressNotifier extends tk.i_2 implements Function2 {
    public final DownloadEvent $event;
    public final DownloadTask $task;

    public ProgressNotifier(DownloadTask task, DownloadEvent event, rk.e_2 continuation) {
        super(2, continuation);
        this.$task = task;
        this.$event = event;
    }

    @Override
    public final rk.e_2 create(Object value, rk.e_2 continuation) {
        return new ProgressNotifier(this.$task, this.$event, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a fresh copy bound to the given continuation.
        return new ProgressNotifier(this.$task, this.$event, (rk.e_2) continuation).invokeSuspend(x_2.a);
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
        // The event must be a Downloading, or the cast throws ClassCastException.
        while (i < size) {
            Object listener = listeners.get(i);
            i++;
            ((FileDownloadListener) listener).onProgress(task.request, ((Downloading) event).progress);
        }
        // Progress never calls cancelAction; only completion and failure do.
        return x_2.a;
    }
}
