/*
 * Shows one letter as a vertically scrolled 30-line text, clipped to a narrow band. onLayout
 * measures the line height and wrap limits and then places the current letter. A drag moves the
 * text through the overridden scrollTo, which wraps past either end, moves a sideways wheel view
 * in step and writes each letter change into the machine. On release, setIndicator snaps to the
 * letter: moves of up to one line are animated through ScrollAnimator, and longer ones jump.
 */
package uk.co.bratato.enigmasim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import common.WheelListener;

public class IndicatorScroller extends TextView {
	private char indicator = 'A';
	protected boolean pendingUpdate = false;
	protected char pendingIndicator;
	protected boolean inPreDraw = false;
	private WheelListener listener;
	CountDownTimer animator;
	float lastTouchY;
	private int topLimit;
	private int cycleHeight;
	private int bottomLimit;
	private boolean compact;
	private int itemHeight;
	private int wheelWidth;
	View wheel;

	public IndicatorScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndicatorScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final char computeIndicator() {
		return (char)('Z' - (getScrollY() - topLimit) / itemHeight % 26);
	}

	public final void setIndicator(char indicator) {
		if (indicator < 'A' || indicator > 'Z') {
			throw new IllegalArgumentException("Indicator must be A to Z");
		}
		Layout layout = getLayout();
		if (layout == null) {
			pendingUpdate = true;
			this.pendingIndicator = indicator;
			return;
		}
		// Needs exactly 30 lines; any other count is only logged, and the letter is left
		// unchanged.
		if (layout.getLineCount() != 30) {
			Log.e(
					"setIndicator",
					"layout wrapping problem, lines = " + layout.getLineCount());
			return;
		}
		this.indicator = indicator;
		if (animator != null) {
			animator.cancel();
			animator.onFinish();
			animator = null;
		}
		final int scrollX = getScrollX();
		int scrollY = getScrollY();
		// 'Z' is on line 2, 'A' on line 27.
		final int lineNumber = 'Z' + 2 - indicator;
		final int newTop = layout.getLineTop(lineNumber)
				+ layout.getTopPadding();

		// When the text sits near one end and the target is near the other, the current position
		// shifts by a whole cycle so the move takes the short way round the wrap; super.scrollTo
		// keeps the shift from being reported.
		if (scrollY >= bottomLimit - itemHeight && newTop <= topLimit
				+ itemHeight) {
			scrollY -= cycleHeight;
			super.scrollTo(scrollX, scrollY);
		}
		if (scrollY <= topLimit + itemHeight && newTop >= bottomLimit
				- itemHeight) {
			super.scrollTo(scrollX, scrollY + cycleHeight);
		}

		int scrollCount = newTop - getScrollY();
		if (scrollCount != 0 && Math.abs(scrollCount) <= itemHeight
				&& wheel != null) {
			int startWheel = wheel.getScrollX();
			int endWheel;
			if (scrollCount > 0) {
				if (startWheel == wheelWidth) {
					wheel.scrollTo(0, 0);
					startWheel = 0;
				}
				endWheel = wheelWidth;
			} else {
				if (startWheel == 0) {
					wheel.scrollTo(wheelWidth, 0);
					startWheel = wheelWidth;
				}
				endWheel = 0;
			}
			final int wheelScrollCount = endWheel - startWheel;

			// Duration scales with distance at 200 ms per line, so a 20px move with 40px lines
			// takes 100 ms; the tick is 400/40/3 = 3 ms in integer steps.
			final long duration = Math.abs(scrollCount) * 200L / itemHeight;

			animator = new ScrollAnimator(
					this,
					duration,
					400L / itemHeight / 3L,
					endWheel,
					wheelScrollCount,
					duration,
					scrollX,
					newTop,
					scrollCount).start();
		} else {
			// A longer move, no move at all, or no wheel yet jumps straight to the target and
			// resets the wheel.
			super.scrollTo(scrollX, newTop);
			if (wheel != null) {
				wheel.scrollTo(0, 0);
			}
		}
	}

	/**
	 * Moves the text for ScrollAnimator, past the overridden scrollTo, which would cancel the
	 * animation and report a turn.
	 */
	final void scrollTextTo(int x, int y) {
		super.scrollTo(x, y);
	}

	/**
	 * The animation's last step: the text lands on its target.
	 */
	final void settleTextAt(int x, int y) {
		scrollTextTo(x, y);
	}

	public final void setListener(WheelListener l) {
		listener = l;
	}

	@Override
	public final void scrollTo(int x, int y) {
		if (inPreDraw) {
			// See onPreDraw below.
			return;
		}

		if (animator != null) {
			animator.cancel();
			animator.onFinish();
			animator = null;
		}

		// Any running animation has just been settled. The wheel follows the position within the
		// current line: with 40px lines and a 100px wheel, y 70 gives 30, so the wheel scrolls to
		// 75.
		int mod = y % itemHeight;
		((FrameLayout)wheel).scrollTo((mod * wheelWidth) / itemHeight, 0);

		if (y < topLimit) {
			// We are scrolling up past 'Z' and in to 'A'.
			y += cycleHeight;
		} else if (y > bottomLimit) {
			// We are scrolling down past 'A' and in to 'Z'.
			y -= cycleHeight;
		}

		super.scrollTo(x, y);

		char computed = computeIndicator();
		if (computed != indicator) {
			if (listener != null) {
				MainCallback turned = (MainCallback)listener;
				Main main = turned.main;
				if (main.settings.soundOn.value) {
					main.soundPool.play(main.rotorTurnSound, 1.0f, 1.0f, 0, 0, 1.0f);
				}
				// Positions are stored in reverse of scrollerIndex, so scroller 0 writes the last
				// slot.
				char[] indicators = main.machine.getPositions();
				indicators[indicators.length - turned.scrollerIndex - 1] = computed;
				main.machine.setPositions(indicators);
			}
			indicator = computed;
		}
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		setVerticalScrollBarEnabled(false);
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			Layout layout = getLayout();
			// With 40px lines this gives cycleHeight 1040, topLimit 60 and bottomLimit 1101; the
			// letter is then placed again so the scroll matches the new metrics.
			itemHeight = layout.getLineTop(2) - layout.getLineTop(1);
			cycleHeight = 26 * itemHeight;
			topLimit = (int)(itemHeight * 1.5);
			bottomLimit = topLimit + cycleHeight + 1;
			setIndicator(indicator);
			wheel = ((View)getParent()).findViewWithTag("WHEELANIM");
			wheel.setHorizontalFadingEdgeEnabled(false);
			wheel.setFocusable(false);
			// The distance by which the wheel's child is wider than the wheel's inner area, which
			// is the range the wheel can scroll.
			wheelWidth = ((FrameLayout)wheel)
					.getChildAt(0)
					.getMeasuredWidth()
					- (wheel.getMeasuredWidth() - wheel.getPaddingLeft());
			if (!isInEditMode()) {
				compact = getMeasuredHeight() / getResources()
						.getDisplayMetrics().density > 160.0;
			}
		}
		if (pendingUpdate) {
			pendingUpdate = false;
			setIndicator(pendingIndicator);
		}
	}

	/**
	 * Crops the top and bottom of the TextView to leave visible only the centre item.
	 */
	@Override
	public final void draw(Canvas canvas) {
		Rect r = canvas.getClipBounds();
		if (compact) {
			// For a 162px-tall view, compact keeps a 19px band and the normal layout a 23px band,
			// both measured up from the clip bottom.
			r.top = r.bottom - getHeight() * 64 / 162;
			r.bottom = r.bottom - getHeight() * 45 / 162;
		} else {
			r.top = r.bottom - getHeight() * 74 / 162;
			r.bottom = r.bottom - getHeight() * 51 / 162;
		}
		canvas.clipRect(r);
		super.draw(canvas);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentY = event.getY();
			float yDiff = (lastTouchY - currentY);
			// Finger travel is scaled down by 1.5, so a 6px move up scrolls by 4; lastTouchY is
			// kept when the result is zero, so small moves add up.
			int rounded = Math.round(yDiff / 1.5f);
			if (rounded == 0) {
				// Considered not moved.
				return true;
			}
			scrollBy(0, rounded);
			lastTouchY = currentY;
			break;
		case MotionEvent.ACTION_UP:
			setIndicator(indicator);
			break;
		}
		return true;
	}

	@Override
	public final boolean onPreDraw() {
		inPreDraw = true;
		boolean ret = super.onPreDraw();
		inPreDraw = false;
		return ret;
	}

	@Override
	public final void setVisibility(int visibility) {
		ViewParent parent = getParent();
		// Visibility goes to the parent View instead of this one; with no View parent, the call
		// does nothing.
		if ((parent != null) && (parent instanceof View)) {
			((View)parent).setVisibility(visibility);
		}
	}
}
