/*
 * Flow collector for one DownloadTask that turns each emitted DownloadEvent into listener
 * callbacks on the main dispatcher. Completed and failed events switch to Dispatchers.getMain()
 * with CompleteNotifier or ErrorNotifier and return that call's result, while Downloading events
 * do the same with ProgressNotifier. Any other event type is ignored and yields Unit.INSTANCE.
 * Because withContext suspends emit until the notifier finishes, listeners see events in the order
 * the flow emits them.
 */
package com.jaltevo.gauntlet.godownload;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

public final class DownloadEventCollector implements FlowCollector {
    public final DownloadTask $task;

    public DownloadEventCollector(DownloadTask downloadTask) {
        this.$task = downloadTask;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Every value is cast here, so the upstream flow must emit only DownloadEvent objects or
        // this throws ClassCastException.
        DownloadEvent downloadEvent = (DownloadEvent) value;
        if (downloadEvent instanceof DownloadCompletedState) {
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            return BuildersKt.withContext(Dispatchers.getMain(), new CompleteNotifier(this.$task, null), continuation);
        }
        if (downloadEvent instanceof Downloading) {
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            Object runOn2 = BuildersKt.withContext(Dispatchers.getMain(), new ProgressNotifier(this.$task, downloadEvent, null), continuation);
            // The progress result is passed on only when it suspended; otherwise this falls
            // through to Unit.INSTANCE.
            if (runOn2 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return runOn2;
            }
        } else if (downloadEvent instanceof Failed) {
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            return BuildersKt.withContext(Dispatchers.getMain(), new ErrorNotifier(this.$task, downloadEvent, null), continuation);
        }
        return Unit.INSTANCE;
    }
}
