/*
 * Dialog button handler whose kind picks the action. Kind 0 starts payload as an Intent from Main.
 * Any other kind treats the activity as Save and payload as a file name, writes Save's state
 * string to that file, and closes Save only when writeFile returns true.
 */
package uk.co.bratato.enigmasim;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    final android.app.Activity activity;
    final Object payload;

    public ConfirmClickListener(
      final android.app.Activity activity,
      final Object payload,
      final int kind
    ) {
        super();
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int i) {
        switch (kind) {
            case 0:
                ((Main)activity).startActivity((android.content.Intent)payload);
                return;
            default:
                final Save save = (Save)activity;
                if (save.writeFile((String)payload, save.stateString)) {
                    save.finish();
                }
        }
    }
}
