/*
 * Input filter that keeps spaces and A to Z, upper-cases a to z, and drops every other character;
 * for example "ab1 C" becomes "AB C". Spans are copied when the source carries them.
 */
package uk.co.bratato.enigmasim;

final class UppercaseFilter implements android.text.InputFilter {
    @Override
    public final java.lang.CharSequence filter(
      final java.lang.CharSequence source,
            int start,
      final int end,
      final android.text.Spanned dest,
      final int dstart,
      final int dend
    ) {
        if (start >= end) {
            return null; // no changes
        }

        final java.lang.StringBuffer buffer =
          new java.lang.StringBuffer(end - start);

        for (int i = start; i < end; i++) {
            char c1 = source.charAt(i);
            if ((c1 == ' ') || ((c1 >= 'A') && (c1 <= 'Z'))) {
                buffer.append(c1);
            } else if ((c1 >= 'a') && (c1 <= 'z')) {
                buffer.append(java.lang.Character.toUpperCase(c1));
            }
        }

        if (source instanceof android.text.Spanned) {
            final android.text.SpannableString sp =
              new android.text.SpannableString(buffer);
            // Spans are copied from source positions starting at start for the filtered length, so
            // after dropped characters they line up by position, not by character.
            android.text.TextUtils.copySpansFrom(
              (android.text.Spanned) source,
              start,
              start + buffer.length(),
              null,
              sp,
              0
            );
            return sp;
        } else {
            return buffer;
        }
    }
}
