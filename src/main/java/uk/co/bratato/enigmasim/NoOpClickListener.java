package uk.co.bratato.enigmasim;

// Dialog button listener that does nothing
final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Dialog buttons dismiss the dialog themselves, so nothing is needed here.
     */
    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int i) {
    }
}
