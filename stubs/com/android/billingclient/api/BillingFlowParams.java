// Stand-in for the billing library's BillingFlowParams: the products a purchase flow offers.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
	final List<?> productDetailsParamsList;

	private BillingFlowParams(List<?> productDetailsParamsList) {
		this.productDetailsParamsList = productDetailsParamsList;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private List<?> list;

		private Builder() {
		}

		public Builder setProductDetailsParamsList(List<?> list) {
			this.list = list;
			return this;
		}

		/**
		 * Accepts a null or empty list, where the billing library's build throws.
		 */
		public BillingFlowParams build() {
			return new BillingFlowParams(list);
		}
	}

	public static final class ProductDetailsParams {
		final ProductDetails productDetails;

		private ProductDetailsParams(ProductDetails productDetails) {
			this.productDetails = productDetails;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			private ProductDetails productDetails;

			private Builder() {
			}

			public Builder setProductDetails(ProductDetails productDetails) {
				this.productDetails = productDetails;
				return this;
			}

			/**
			 * Accepts a null productDetails, which the billing library's build rejects.
			 */
			public ProductDetailsParams build() {
				return new ProductDetailsParams(productDetails);
			}
		}
	}
}
