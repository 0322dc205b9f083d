package uk.co.bratato.enigmasim;

/**
 * WheelListener carrying the main activity and the index of its scroller.
 */
final class MainCallback implements common.WheelListener {
    final Main main;
    final int scrollerIndex;

    MainCallback(final Main main, final int scrollerIndex) {
        this.main = main;
        this.scrollerIndex = scrollerIndex;
    }
}
