package uk.co.bratato.enigmasim;

/**
 * Kind 0 continues typing through Main.continueTyping; any other kind calls typeText with the same
 * text and text index.
 */
final class MainRunnable implements java.lang.Runnable {
    public final int kind;
    final Main main;
    final CharSequence text;
    final int textIndex;

    public MainRunnable(
      final Main main,
      final CharSequence text,
      final int textIndex,
      final int kind
    ) {
        super();
        this.kind = kind;
        this.main = main;
        this.text = text;
        this.textIndex = textIndex;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                main.continueTyping(text, textIndex);
                return;
            default:
                main.typeText(textIndex, text);
        }
    }
}
