package com.telvarex.seller.shop.ui;

import android.view.animation.Interpolator;

/** Quintic ease-out for MyScrollView: fast at first, slowing down to the end */
class ScrollInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
