package com.telvarex.seller.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.telvarex.seller.R;
import com.handmark.pulltorefresh.library.a.d;
import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.m;

public class LoadingAnimationHeaderLayout extends d {
    private AnimationDrawable loadingAnimation;

    public LoadingAnimationHeaderLayout(Context context, g loadingImageDrawable,
                                        m scrollDirection, TypedArray attrs) {
        super(context, loadingImageDrawable, scrollDirection, attrs);
        // The cast below holds only while R.anim.loading inflates to an AnimationDrawable. That
        // drawable is kept so it can be started later.
        b.setImageResource(R.anim.loading);
        loadingAnimation = (AnimationDrawable) b.getDrawable();
    }

    /**
     * Left empty on purpose, so no last-updated text is ever shown.
     */
    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    protected void a(Drawable drawable) {

    }

    @Override
    protected void a(float scaleOfLayout) {

    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    @Override
    protected void a() {

    }

    @Override
    protected void b() {
        loadingAnimation.start();
    }

    @Override
    protected void c() {

    }

    @Override
    protected void d() {
        b.setVisibility(View.VISIBLE);
        b.clearAnimation();

    }
}
