/*
 * A RelativeLayout that animates its own scroll offset. smoothScrollTo starts the Scroller from
 * the current offset over duration ms (200 by default) and invalidates; each computeScroll during
 * drawing moves the view to the Scroller's current point and invalidates again until the animation
 * ends. finishScroll then snaps to the end point and clears the scrolling flag that isScrolling
 * reports.
 */
package com.telvarex.seller.shop.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.telvarex.seller.util.LogUtils;

/**
 * RelativeLayout that scrolls its content smoothly with a Scroller
 * 
 */
public class MyScrollView extends RelativeLayout {

    private Scroller scroller;//控制器，用于滑动
    private boolean scrolling;//是否正在滑动界面
    private boolean scrollingCacheEnabled;//是否启动滑动
    private final String logTag = "uilog"; //log标签
    /**
     * One interpolator is shared by every instance since it is static.
     */
    private static final Interpolator sInterpolator = new ScrollInterpolator();//差值器
    private int duration = 200;
    
	public MyScrollView(Context context) {
		this(context,null);
	}
	
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initScroller();
	}

	private void initScroller(){
		Context context = getContext();

        //初始化滑动控制器,传递差值器
        scroller = new Scroller(context, sInterpolator);

	}
	
	/**
	 * abortAnimation moves the Scroller's current point to its end point, so scrollTo here jumps
	 * straight to the target of an interrupted scroll.
	 */
	private void finishScroll() {
    	if(scrolling) {
    		setScrollingCacheEnabled(false);
    		scroller.abortAnimation();
    		
    		int oldX = getScrollX();
    		int oldY = getScrollY();
    		
    		int x = scroller.getCurrX();
    		int y = scroller.getCurrY();
    		if(oldX != x || oldY != y) {
    			scrollTo(x, y);
    		}
    	}
    	scrolling = false;
	}
	
	private void setScrollingCacheEnabled(boolean enabled) {
    	if(scrollingCacheEnabled != enabled) {
    		scrollingCacheEnabled = enabled;
    	}
	}
	
    public void smoothScrollTo(int x, int y) {
    	smoothScrollTo(x, y, 0);
    }
	
    public void smoothScrollTo(int x, int y, int velocity) {
    	// With no child there is nothing to scroll, so the call returns without starting an
    	// animation.
    	if(getChildCount() == 0) {
    		setScrollingCacheEnabled(false);
    		return;
    	}
    	int oldX = getScrollX();
    	int oldY = getScrollY();
    	// Distances are relative to the current offset, e.g. scrolled to (0, 40) and asked for
    	// (100, 0) gives dx = 100 and dy = -40 over 200 ms.
    	int dx = x - oldX;
    	int dy = y - oldY;
    	
    	// A target equal to the current offset ends any running scroll instead of starting a
    	// zero-length one.
    	if(dx == 0 && dy == 0) {
    		finishScroll();
    	} else {
    		setScrollingCacheEnabled(true);
    		scrolling = true;

            //开始进行滑动
            scroller.startScroll(oldX, oldY, dx, dy, duration);
            invalidate();
    	}
    } 
    
    public boolean isScrolling() {
    	return scrolling;
    }

    @Override
    public void computeScroll() {
    	
    	
    	// computeScrollOffset returns true while the animation still runs and updates getCurrX and
    	// getCurrY to the point for the present time.
    	if (!scroller.isFinished() && scroller.computeScrollOffset()) {
    		int oldX = getScrollX();
    		int oldY = getScrollY();
    		int x = scroller.getCurrX();
    		int y = scroller.getCurrY();

    		if (oldX != x || oldY != y) {
    			scrollTo(x, y);
    		}

    		LogUtils.debug(logTag, "MyScrollView computeScroll x:" + x + " y:" + y);

    		invalidate();

    	} else {
    		// Once the Scroller has finished, or when no scroll was started, the view settles and
    		// scrolling becomes false.
    		finishScroll();
    	}
    }

    public int getDuration(){
        return duration;
    }


    public int getScrollCurrX(){
       return  scroller.getCurrX();
    }

    public int getScrollCurrY(){
        return scroller.getCurrY();
    }

    /**
     * A new duration applies only to scrolls started after this call.
     */
    public void setDuration(int duration){
        this.duration = duration;
    }

}
