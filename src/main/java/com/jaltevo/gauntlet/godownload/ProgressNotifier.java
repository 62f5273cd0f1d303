/*
 * Kotlin suspend lambda that forwards a Downloading event's progress, together with the task's
 * request, to onProgress on each listener of a DownloadTask. DownloadEventCollector runs it on the
 * main dispatcher through withContext for every Downloading event. Unlike the completion and error
 * notifiers it leaves the task's cancelAction alone, and it returns Unit.INSTANCE without
 * suspending.
 */
package com.jaltevo.gauntlet.godownload;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ProgressNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DownloadEvent $event;
    public final DownloadTask $task;

    public ProgressNotifier(DownloadTask task, DownloadEvent event, Continuation continuation) {
        super(2, continuation);
        this.$task = task;
        this.$event = event;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ProgressNotifier(this.$task, this.$event, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return new ProgressNotifier(this.$task, this.$event, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        DownloadTask task = this.$task;
        ArrayList listeners = task.getListeners();
        DownloadEvent event = this.$event;
        // The listener count is taken once, so a listener added by one of these callbacks is
        // skipped for this event.
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            Object listener = listeners.get(i);
            i++;
            ((FileDownloadListener) listener).onProgress(task.getRequest(), ((Downloading) event).getProgress());
        }
        return Unit.INSTANCE;
    }
}
