// Stand-in for the ad SDK's RequestConfiguration: the child-directed tag and the maximum content
// rating applied to all ad requests.
package com.google.android.gms.ads;

public final class RequestConfiguration {
	public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

	private final int tagForChildDirectedTreatment;
	private final String maxAdContentRating;

	/** -1 and null mean not set. */
	public RequestConfiguration() {
		this(-1, null);
	}

	private RequestConfiguration(int tag, String rating) {
		tagForChildDirectedTreatment = tag;
		maxAdContentRating = rating;
	}

	public int getTagForChildDirectedTreatment() {
		return tagForChildDirectedTreatment;
	}

	public String getMaxAdContentRating() {
		return maxAdContentRating;
	}

	public Builder toBuilder() {
		Builder b = new Builder();
		b.tag = tagForChildDirectedTreatment;
		b.rating = maxAdContentRating;
		return b;
	}

	public static final class Builder {
		private int tag;
		private String rating;

		/**
		 * Private here, so a builder comes only from toBuilder(), while the SDK's Builder has a
		 * public constructor.
		 */
		private Builder() {
		}

		public Builder setTagForChildDirectedTreatment(int tag) {
			this.tag = tag;
			return this;
		}

		public Builder setMaxAdContentRating(String rating) {
			this.rating = rating;
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration(tag, rating);
		}
	}
}
