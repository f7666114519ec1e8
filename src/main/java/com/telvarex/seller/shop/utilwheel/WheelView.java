package com.telvarex.seller.shop.utilwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * A wheel of text items. It draws visibleItems rows with the current item in the middle row
 * between two lines. Dragging moves the items, a fling keeps them turning, and on release the wheel
 * settles on the item nearest the middle, which becomes the current item. A cyclic wheel wraps
 * around after its last item; a plain one stops at its ends.
 */
public class WheelView extends View {
	private static final int SNAP_DURATION = 200;

	private NumericWheelAdapter adapter;
	private boolean cyclic = false;
	private int visibleItems = 5;
	private int currentItem = 0;

	/** Distance in pixels the items are moved from their rest position, down is positive. */
	private int scrollOffset = 0;

	private final Paint textPaint;
	private final Paint linePaint;
	private final int itemHeight;

	private final Scroller scroller;
	private int lastScrollerY;
	private boolean snapping = false;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				context.getResources().getDisplayMetrics()));
		itemHeight = (int) (textSize * 2);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollOffset = 0;
		invalidate();
	}

	public NumericWheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * On a cyclic wheel the index wraps around; on a plain one an index outside the items is
	 * ignored. With animated false the wheel jumps to the item at once.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (animated) {
			snapping = true;
			lastScrollerY = 0;
			scroller.forceFinished(true);
			scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - scrollOffset,
					SNAP_DURATION * 2);
		} else {
			scroller.forceFinished(true);
			currentItem = index;
			scrollOffset = 0;
		}
		invalidate();
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * Moves the items by dy pixels. Whenever the middle row passes half an item, the next or
	 * previous item becomes the current one.
	 */
	private void scrollBy(int dy) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		scrollOffset += dy;
		while (scrollOffset > itemHeight / 2) {
			if (!cyclic && currentItem == 0) {
				break;
			}
			currentItem = currentItem == 0 ? count - 1 : currentItem - 1;
			scrollOffset -= itemHeight;
		}
		while (scrollOffset < -itemHeight / 2) {
			if (!cyclic && currentItem == count - 1) {
				break;
			}
			currentItem = currentItem == count - 1 ? 0 : currentItem + 1;
			scrollOffset += itemHeight;
		}
		// A plain wheel stops at its first and last items.
		if (!cyclic) {
			if (currentItem == 0 && scrollOffset > 0) {
				scrollOffset = 0;
			} else if (currentItem == count - 1 && scrollOffset < 0) {
				scrollOffset = 0;
			}
		}
		invalidate();
	}

	/** Settles the wheel on the current item, moving the items by the offset left. */
	private void snap() {
		if (scrollOffset != 0) {
			snapping = true;
			lastScrollerY = 0;
			scroller.startScroll(0, 0, 0, -scrollOffset, SNAP_DURATION);
			invalidate();
		} else {
			snapping = false;
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			if (scroller.isFinished()) {
				snapOrStop();
			} else {
				invalidate();
			}
		}
	}

	private void snapOrStop() {
		lastScrollerY = 0;
		if (snapping) {
			snapping = false;
			scrollOffset = 0;
			invalidate();
		} else {
			snap();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			snapping = false;
			lastScrollerY = 0;
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			scrollBy((int) (y - lastTouchY));
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (event.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(velocity) > minFlingVelocity) {
				snapping = false;
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2,
						Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				snap();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) textPaint.measureText("0000") + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// the middle row lies between two lines
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f,
				linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f,
				linePaint);
		if (count == 0) {
			return;
		}
		// text baseline offset that centres a row's text on its middle
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float rowCenter = centerY + i * itemHeight + scrollOffset;
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, centerX, rowCenter + baseline, textPaint);
		}
	}
}
