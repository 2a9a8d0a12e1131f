/*
 * Shows the current user's products in a two-column grid and lets the user open one or add one.
 * Tapping a product opens ViewProductActivity with deletion enabled; the add action opens
 * AddProductActivity with the first product the user is missing. The grid is rebuilt from
 * UserManager in every onResume, so changes made by either child activity appear on return. Their
 * results only choose which success message to show.
 */
package com.fenvarix.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cybetor.base.BaseActivity;
import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.CommonRecyclerView;
import com.cybetor.models.User;
import com.cybetor.models.profile.Product;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

public class MyProductsActivity extends BaseActivity {

    CommonRecyclerView mProducts;

    /**
     * May still be null in onResume if the menu is not created yet, hence the null check in
     * handleAddVisibility.
     */
    MenuItem itemAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_products);

        setTitle(R.string.products);
        showBackArrow();

        mProducts = (CommonRecyclerView) findViewById(R.id.recycler_view_products);

        mProducts.setOnItemClickListener(new BaseRecycledAdapter.OnItemClickListener<Product>() {
            @Override
            public void onItemClick(Product product) {
                // Only products opened from this screen get a delete action in
                // ViewProductActivity.
                product.enableDelete = true;

                Intent intent = new Intent(MyProductsActivity.this, ViewProductActivity.class);
                intent.putExtra(Product.class.getSimpleName(), product);
                // Request code 300 marks a product view; onActivityResult maps an OK result to the
                // deleted message.
                startActivityForResult(intent, 300, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        User user = UserManager.getCurrentUser();

        mProducts.setGridAdapter(new ProductsAdapter(), user.products, 2);

        handleAddVisibility();
    }

    /**
     * Add is offered only while there are fewer than 4 products. This runs from both onResume and
     * onCreateOptionsMenu because either may happen first.
     */
    private void handleAddVisibility() {
        if (itemAdd != null) {
            itemAdd.setVisible(mProducts.getItems().size() < 4);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_icon_add, menu);

        itemAdd = menu.findItem(R.id.action_add);
        handleAddVisibility();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                Utils.log(this, "Action Add Clicked.");

                User user = UserManager.getCurrentUser();
                Product product = user.missingProducts().get(0);

                Intent intent = new Intent(this, AddProductActivity.class);
                intent.putExtra(Product.class.getSimpleName(), product);

                // Request code 200 marks an add; an OK result shows the profile-updated message.
                startActivityForResult(intent, 200, null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.log(this, "requestCode : " + requestCode);
        Utils.log(this, "resultCode : " + resultCode);
        Utils.log(this, "data : " + data);
        if (data != null)
            Utils.log(this, "data.toString() : " + data.toString());

        if (requestCode == 200 && resultCode == RESULT_OK)
            showSnackBar(R.string.your_profile_has_been_updated_successfully);

        if (requestCode == 300 && resultCode == RESULT_OK)
            showSnackBar(R.string.product_has_been_deleted_successfully);
    }

}
