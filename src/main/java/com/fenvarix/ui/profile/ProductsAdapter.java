/*
 * Adapter for product grids that gives each row a newly built AddProductView wrapped in a
 * ProductHolder.
 */
package com.fenvarix.ui.profile;

import android.view.ViewGroup;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.profile.Product;
import com.fenvarix.ui.customviews.AddProductView;

public class ProductsAdapter extends BaseRecycledAdapter<Product, ProductHolder> {

	@Override
	public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ProductHolder(new AddProductView(parent.getContext()));
	}

}
