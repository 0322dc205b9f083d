package uk.co.bratato.enigmasim;

/**
 * WheelListener carrying the main activity and an action code.
 */
final class MainCallback implements common.WheelListener {
    final Main main;
    final int action;

    MainCallback(final Main main, final int action) {
        this.main = main;
        this.action = action;
    }
}
