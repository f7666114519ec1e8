/*
 * Forwards the end of AppStart's splash fade to onAutoLoginAnimationEnd, which starts routing or
 * auto-login; start and repeat events are ignored.
 */
package com.telvarex.seller;

import android.view.animation.Animation;

class StartAnimationListener implements Animation.AnimationListener {
	final AppStart appStart;

	StartAnimationListener(AppStart appStart) {
		this.appStart = appStart;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		this.appStart.onAutoLoginAnimationEnd();
	}
}
