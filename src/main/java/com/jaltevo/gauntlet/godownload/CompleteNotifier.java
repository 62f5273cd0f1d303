/*
 * Kotlin suspend lambda that reports a finished download: it calls onComplete with the task's
 * request on each listener of a DownloadTask, then runs the task's cancelAction if one is set.
 * DownloadEventCollector runs it on the main dispatcher through withContext when a
 * DownloadCompletedState event arrives. The body has no suspension point, and create and invoke
 * each build a fresh instance bound to the same task.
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

public final class CompleteNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DownloadTask $task;

    public CompleteNotifier(DownloadTask task, Continuation continuation) {
        super(2, continuation);
        this.$task = task;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CompleteNotifier(this.$task, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return new CompleteNotifier(this.$task, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the resumed value is a failed Result; when started through invoke the value
        // is Unit.INSTANCE and this passes.
        ResultKt.throwOnFailure(obj);
        DownloadTask task = this.$task;
        ArrayList listeners = task.getListeners();
        // The count is read once, so a listener added during these callbacks is skipped in this
        // pass.
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            Object listener = listeners.get(i);
            i++;
            ((FileDownloadListener) listener).onComplete(task.getRequest());
        }
        DownloadTask downloadTask = this.$task;
        Function0 function0 = downloadTask.getCancelAction();
        // Without a cancelAction this returns null instead of Unit.INSTANCE.
        if (function0 == null) {
            return null;
        }
        function0.invoke();
        return Unit.INSTANCE;
    }
}
