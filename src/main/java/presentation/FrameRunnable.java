/*
 * Runnable that calls one of two FrameView static helpers on the captured frame, chosen by kind;
 * any nonzero kind takes the e path.
 */
package presentation;

import io.fenteno.views.presentation.containers.FrameView;

public final class FrameRunnable implements Runnable {
    public final int kind;

    public final FrameView frame;

    public FrameRunnable(FrameView frame, int kind) {
        this.kind = kind;
        this.frame = frame;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            FrameView.e(this.frame);
            return;
        }
        FrameView.d(this.frame);
    }
}
