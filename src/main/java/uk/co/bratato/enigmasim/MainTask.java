/*
 * Runnable that runs one of four actions on Main, chosen by action: 0 opens About, 1 shows the
 * popup anchored on the logo view, 2 removes the ad view and redraws, and any other value makes
 * the window fullscreen.
 */
package uk.co.bratato.enigmasim;

import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

final class MainTask implements Runnable {
    public final int action;
    final Main main;

    public MainTask(
            final Main main,
            final int action) {
        super();
        this.action = action;
        this.main = main;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                final Intent intent = new Intent(main, About.class);
                main.startActivity(intent);
                break;
            case 1:
                if (main.popup != null) {
                    // A null popup is skipped, and any exception from show is only logged, so a
                    // failing show does not escape run.
                    try {
                        main.popup.show(main.findViewById(R.id.LOGO));
                    } catch (final Exception ex) {
                        Log.e("showTip", ex.toString());
                    }
                }
                break;
            case 2:
                main.removeAdView();
                main.refreshDisplay();
                break;
            default:
                // Passing the flag as flag and mask sets it.
                main.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
