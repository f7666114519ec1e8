/*
 * A pull-to-refresh header that plays a frame animation in its header image. The constructor loads
 * R.anim.loading into mHeaderImage and keeps the resulting drawable. refreshingImpl starts that
 * drawable, and resetImpl makes the image visible and clears view animations on it. The pull,
 * release, label and drawable-set callbacks are empty, so only the refreshing and reset states
 * change what is shown.
 */
package com.telvarex.seller.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.telvarex.seller.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class LoadingAnimationHeaderLayout extends LoadingLayout {
    private AnimationDrawable loadingAnimation;

    public LoadingAnimationHeaderLayout(Context context, Mode mode,
                                        Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        mHeaderImage.setImageResource(R.anim.loading);
        // The cast requires the loading resource to inflate to an AnimationDrawable. The same
        // instance is kept so refreshingImpl starts the animation that is on screen.
        loadingAnimation = (AnimationDrawable) mHeaderImage.getDrawable();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    protected void onLoadingDrawableSet(Drawable drawable) {

    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {

    }

    @Override
    protected int getDefaultDrawableResId() {
        // Given to the base class as its default drawable. The constructor's setImageResource
        // call, which runs after super, replaces what the image shows.
        return R.drawable.default_ptr_rotate;
    }

    @Override
    protected void pullToRefreshImpl() {

    }

    @Override
    protected void refreshingImpl() {
        loadingAnimation.start();
    }

    @Override
    protected void releaseToRefreshImpl() {

    }

    @Override
    protected void resetImpl() {
        mHeaderImage.setVisibility(View.VISIBLE);
        // clearAnimation acts on view animations set on the image. The AnimationDrawable is a
        // drawable-level animation held separately in loadingAnimation.
        mHeaderImage.clearAnimation();

    }
}
