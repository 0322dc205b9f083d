package uk.co.bratato.enigmasim;

import android.os.CountDownTimer;

final class ScrollAnimator extends CountDownTimer {
    final IndicatorScroller scroller;
    final int targetX;
    final int distance;
    final long duration;
    final int indicator;
    final int targetValue;
    final int valueDelta;
    /**
     * Guards onFinish so the wheel settles only once.
     */
    private boolean finished = false;

    ScrollAnimator(final IndicatorScroller outer,
                   final long millisInFuture,
                   final long countDownInterval,
                   final int targetX,
                   final int distance,
                   final long duration,
                   final int indicator,
                   final int targetValue,
                   final int valueDelta)
    {
        super(millisInFuture, countDownInterval);

        this.scroller = outer;

        this.targetX = targetX;
        this.distance = distance;
        this.duration = duration;

        this.indicator = indicator;
        this.targetValue = targetValue;
        this.valueDelta = valueDelta;
    }

    @Override
    public final void onFinish()
    {
        if (!finished)
        {
            // Snap to the exact target, since the last tick rarely lands at zero remaining.
            scroller.wheel.scrollTo(targetX, 0);
            scroller.settleIndicator(indicator, targetValue);

            finished = true;
        }
    }

    @Override
    public final void onTick(final long msUntilFinished)
    {
        // Linear interpolation toward targetX: distance 60, duration 300, 150 ms left gives offset
        // 30. The product is computed as long.
        final int offset = (int)(distance * msUntilFinished / duration);
        scroller.wheel.scrollTo(targetX - offset, 0);

        // The indicator value follows the same schedule and reaches targetValue at the end.
        final int valueOffset = (int)(valueDelta * msUntilFinished / duration);
        final int value = targetValue - valueOffset;
        scroller.setIndicatorValue(indicator, value);
    }
}
