/*
 * Kotlin suspend lambda that reports a failed download: it passes the task's request and the error
 * from the Failed event to onError on each listener of a DownloadTask, then runs the task's
 * cancelAction when one is set. DownloadEventCollector runs it on the main dispatcher for Failed
 * events. create and invoke each build a new instance holding the same task and event, and the
 * body has no suspension point.
 */
package com.jaltevo.gauntlet.godownload;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ErrorNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DownloadEvent $event;
    public final DownloadTask $task;

    public ErrorNotifier(DownloadTask task, DownloadEvent event, Continuation continuation) {
        super(2, continuation);
        this.$task = task;
        this.$event = event;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ErrorNotifier(this.$task, this.$event, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return new ErrorNotifier(this.$task, this.$event, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        DownloadTask task = this.$task;
        ArrayList listeners = task.getListeners();
        // The event is cast to Failed inside the loop, so it must be a Failed instance; the
        // collector builds this notifier only for those.
        DownloadEvent event = this.$event;
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            Object listener = listeners.get(i);
            i++;
            ((FileDownloadListener) listener).onError(task.getRequest(), ((Failed) event).getError());
        }
        DownloadTask downloadTask = this.$task;
        Function0 function0 = downloadTask.getCancelAction();
        // When no cancelAction is set, null is returned instead of Unit.INSTANCE.
        if (function0 == null) {
            return null;
        }
        function0.invoke();
        return Unit.INSTANCE;
    }
}
