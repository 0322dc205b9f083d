/*
 * Runnable that applies a stored preference to Main. Action 0 switches to the machine model at
 * settings.modelIndex and refreshes the rotors. Any other action sets the tape's group length from
 * settings.maxCount and closes the current group with a space.
 */
package uk.co.bratato.enigmasim;

import prefs.Prefs;

final class MainUpdater implements java.lang.Runnable {
    public final int action;
    final Main main;
    final Prefs settings;

    public MainUpdater(
            final Main main,
            final Prefs settings,
            final int action) {
        super();
        this.action = action;
        this.main = main;
        this.settings = settings;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                main.switchMachine(settings.modelIndex.value);
                main.refreshRotors();
                break;
            default:
                main.paperTape.setMaxCount(settings.maxCount.value);
                main.paperTape.insertSpace();
        }
    }
}
