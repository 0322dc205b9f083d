package styleable;

import uk.co.bratato.enigmasim.R;

/**
 * Attribute arrays of the app's own widgets.
 */
public final class Styleables {
	public static final int[] MAX_WIDTH_LINEAR_LAYOUT = R.styleable.MaxWidthLinearLayout;
}
