/*
 * Ends a BackPressHandler exit window: it clears exitPending and hides the toast, so the next back
 * press starts over.
 */
package com.telvarex.seller.common;

class ExitResetTask implements
        Runnable {
    private final BackPressHandler owner;

    ExitResetTask(BackPressHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.exitPending = false;
        if (owner.toast != null)
            owner.toast.cancel();
    }
}
