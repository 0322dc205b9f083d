package uk.co.bratato.enigmasim;

/**
 * Kind 0 continues typing through Main.continueTyping; any other kind calls typeText with the same
 * text and key index.
 */
final class MainRunnable implements java.lang.Runnable {
    public final int kind;
    final Main main;
    final CharSequence text;
    final int keyIndex;

    public MainRunnable(
      final Main main,
      final CharSequence text,
      final int keyIndex,
      final int kind
    ) {
        super();
        this.kind = kind;
        this.main = main;
        this.text = text;
        this.keyIndex = keyIndex;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                main.continueTyping(text, keyIndex);
                return;
            default:
                main.typeText(keyIndex, text);
        }
    }
}
