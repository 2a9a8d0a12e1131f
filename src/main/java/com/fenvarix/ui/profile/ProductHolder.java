/*
 * Binds a product grid cell by loading the product's image URL into the icon of the AddProductView
 * that forms the whole item view.
 */
package com.fenvarix.ui.profile;

import android.view.View;

import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.profile.Product;
import com.cybetor.network.ImageUtils;
import com.fenvarix.ui.customviews.AddProductView;

public class ProductHolder extends BaseRecycledHolder<Product> {

	AddProductView mAPV;

	public ProductHolder(View itemView) {
		super(itemView);
		mAPV = (AddProductView) itemView;
	}

	@Override
	public void bind(final Product product) {
		ImageUtils.load(itemView.getContext(), product.url, mAPV.mIcon);
	}
}
