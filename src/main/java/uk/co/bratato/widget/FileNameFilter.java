package uk.co.bratato.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * InputFilter that filters out '/' and '\' characters
 */
final class FileNameFilter implements InputFilter {

	/**
	 * This method is called when the buffer is going to replace the
	 * range dstart  through dend of dest, with the new text from the
	 * range start to end of source.
	 */
	@Override
	public final CharSequence filter(
			CharSequence source, int start, int end,
		    Spanned dest, int dstart, int dend) {
		// Capacity is the most that can be kept. It is 0 for pure deletions, which then return
		// empty as required.
		StringBuffer buffer = new StringBuffer (end - start);
		for (int srceci = start; srceci < end; srceci++) {
			char source_char = source.charAt (srceci);
			if (source_char != '/'
			&&  source_char != '\\')
				buffer.append(source_char);
		}
		// A new buffer is always returned, so '/' and '\' are dropped from typed or pasted text
		// while other characters keep their order.
		return buffer;
	}
}
