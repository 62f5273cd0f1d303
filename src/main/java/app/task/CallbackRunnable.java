/*
 * Runnable that, when run, hands the stored payload to the stored consumer; both mode values make
 * the same single accept call.
 */
package app.task;

import jf.Payload;

import zd.Consumer;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final Consumer receiver;
    /**
     * Fixed at construction, so every run passes the same payload; running the task twice delivers
     * it twice.
     */
    public final Payload argument;

    public CallbackRunnable(Consumer receiver, Payload argument, int i) {
        this.mode = i;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.receiver.accept(this.argument);
                return;
            default:
                this.receiver.accept(this.argument);
                return;
        }
    }
}
