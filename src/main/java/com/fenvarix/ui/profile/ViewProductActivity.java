/*
 * Shows one product's image and name and, when the caller set enableDelete, lets the user delete
 * it after confirmation. The product arrives as a parcelable extra keyed by the Product class's
 * simple name. A successful delete removes it from the current user's products, saves that user,
 * clears its stored preferences, and finishes with RESULT_OK, which MyProductsActivity turns into
 * a success message.
 */
package com.fenvarix.ui.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.models.BaseLoginResponse;
import com.cybetor.models.User;
import com.cybetor.models.profile.Product;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.ImageUtils;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.fenvarix.R;
import com.fenvarix.cache.TouchImageView;

public class ViewProductActivity extends BaseActivity {
	
	TextView mProductName;
	
	TouchImageView mApv;
	
	Product product;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_product);
		
		mProductName = bindText(R.id.text_product_name);
		
		product = getIntent().getParcelableExtra(Product.class.getSimpleName());
		
		mApv = (TouchImageView) findViewById(R.id.apv_product);
		
		ImageUtils.load(this, product.url, mApv);
		
		// A null name becomes empty so that the title and the text view both get a string.
		if(product.name == null) {
			product.name = "";
		}
		
		setTitle(product.name);
		
		mProductName.setText(product.name);
		
		showBackArrow();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_icon_delete, menu);
		
		// Hidden unless the opener set enableDelete.
		menu.findItem(R.id.action_delete).setVisible(product.enableDelete);
		
		tintMenuItem(getResources().getColor(R.color.red), menu.findItem(R.id.action_delete));
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_delete:
				showConfirmationAlert(getString(R.string.are_you_sure_to_delete), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final User user = UserManager.getCurrentUser();
						new RequestManager(ViewProductActivity.this).deleteProduct(user.staffId, product.url, new OnResponse<BaseLoginResponse>() {
							@Override
							public void onResponse(BaseLoginResponse response) {
								// On a failed response nothing changes and the screen stays open.
								if (response.isSuccess()) {
									user.products.remove(product);
									
									UserManager.setCurrentUser(user);

									ProfileActivity.updateInPref(getApplicationContext(), product);

									setResult(RESULT_OK);
									finish();
								}
							}
						});
					}
				});
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
