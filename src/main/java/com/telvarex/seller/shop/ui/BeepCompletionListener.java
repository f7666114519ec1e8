package com.telvarex.seller.shop.ui;

import android.media.MediaPlayer;

/** Rewinds the beep after it has played, so the prepared player can play it again */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture activity;

    BeepCompletionListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
