package uk.co.bratato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import uk.co.bratato.enigmasim.R;

public class MaxWidthLinearLayout extends LinearLayout {

	/** Maximum width of this view. */
	private int maxWidth = Integer.MAX_VALUE;
	
	public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read the set maximum width
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout);
		// If the attribute is absent, MAX_VALUE means no limit.
		maxWidth = a.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidth, Integer.MAX_VALUE);
		a.recycle();
	}

	@Override protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Enforce the maximum view width, keeping the parent's mode so wrap_content still wraps
		if (MeasureSpec.getSize(widthMeasureSpec) > maxWidth)
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
					MeasureSpec.getMode(widthMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
