/*
 * CountDownTimer that animates an IndicatorScroller. Each tick moves the wheel toward wheelEndX
 * and the text toward textTargetY by the share of duration still left, and onFinish snaps both to
 * their end positions. duration is the divisor and is passed separately from millisInFuture.
 */
package uk.co.bratato.enigmasim;

import android.os.CountDownTimer;

final class ScrollAnimator extends CountDownTimer {
    final IndicatorScroller scroller;
    final int wheelEndX;
    final int wheelDistance;
    final long duration;
    final int textX;
    final int textTargetY;
    final int textDistance;
    /**
     * Set in onFinish so the final snap runs at most once per animator.
     */
    private boolean finished = false;

    ScrollAnimator(final IndicatorScroller outer,
                   final long millisInFuture,
                   final long countDownInterval,
                   final int wheelEndX,
                   final int wheelDistance,
                   final long duration,
                   final int textX,
                   final int textTargetY,
                   final int textDistance)
    {
        super(millisInFuture, countDownInterval);

        this.scroller = outer;

        this.wheelEndX = wheelEndX;
        this.wheelDistance = wheelDistance;
        this.duration = duration;

        this.textX = textX;
        this.textTargetY = textTargetY;
        this.textDistance = textDistance;
    }

    @Override
    public final void onFinish()
    {
        if (!finished)
        {
            scroller.wheel.scrollTo(wheelEndX, 0);
            scroller.settleTextAt(textX, textTargetY);

            finished = true;
        }
    }

    @Override
    public final void onTick(final long msUntilFinished)
    {
        // Linear interpolation toward wheelEndX: distance 60, duration 300, 150 ms left gives
        // offset 30. The product is computed as long.
        final int offset = (int)(wheelDistance * msUntilFinished / duration);
        scroller.wheel.scrollTo(wheelEndX - offset, 0);

        // The text follows the same schedule and reaches textTargetY at the end.
        final int textOffset = (int)(textDistance * msUntilFinished / duration);
        // Example: textDistance 40, duration 300 and 75 ms left give a text offset of 10, so textY
        // is textTargetY minus 10.
        final int textY = textTargetY - textOffset;
        scroller.scrollTextTo(textX, textY);
    }
}
