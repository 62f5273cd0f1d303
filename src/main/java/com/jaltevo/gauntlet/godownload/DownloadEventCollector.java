package com.jaltevo.gauntlet.godownload;

import app.reader.article.d0_2;
import app.reader.article.w_2;

import nk.x_2;

public final class DownloadEventCollector implements pl.i_2 {
    public final DownloadTask $task;

    public DownloadEventCollector(DownloadTask downloadTask) {
        this.$task = downloadTask;
    }

    /**
     * Picks the notifier by event type; any other DownloadEvent subtype is ignored.
     */
    @Override
    public final Object emit(Object value, rk.e_2 continuation) {
        DownloadEvent downloadEvent = (DownloadEvent) value;
        if (downloadEvent instanceof DownloadCompletedState) {
            tl.e_2 defaultDispatcher = d0_2.a;
            return w_2.D(rl.n_2.a, new CompleteNotifier(this.$task, null), continuation);
        }
        if (downloadEvent instanceof Downloading) {
            tl.e_2 defaultDispatcher = d0_2.a;
            Object runOn2 = w_2.D(rl.n_2.a, new ProgressNotifier(this.$task, downloadEvent, null), continuation);
            // The progress result is passed on only when it suspended; otherwise this falls
            // through to x_2.a.
            if (runOn2 == sk.a_2.COROUTINE_SUSPENDED) {
                return runOn2;
            }
        } else if (downloadEvent instanceof Failed) {
            tl.e_2 defaultDispatcher = d0_2.a;
            return w_2.D(rl.n_2.a, new ErrorNotifier(this.$task, downloadEvent, null), continuation);
        }
        return x_2.a;
    }
}
