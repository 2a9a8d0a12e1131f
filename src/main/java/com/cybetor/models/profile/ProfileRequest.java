/*
 * Collects a user's name, description, designation, email and optional image, and turns them into
 * a network POST request. Both toRequest methods first copy the user's fields onto this object,
 * overwriting earlier values. They then choose between a plain post of toData's map and a file
 * upload that carries toJson's output as its data. The product variant also adds the product's
 * name under the product's own name key and sends the file under its url key.
 */
package com.cybetor.models.profile;

import android.text.TextUtils;

import com.cybetor.models.User;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.utils.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.network.Request;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("designation")
    @Expose
    public String designation;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("image")
    @Expose
    public String image;


    public HashMap<String, String> toData() {
        HashMap<String, String> data = new HashMap<>();
        List<Field> fields = BaseRequest.getAllFields(getClass());

        try {
            for (Field field : fields) {
                field.setAccessible(true);
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && !Modifier.isVolatile(field.getModifiers())) {
                    Object object = field.get(this);
                    if (object != null) {
                        String text = object.toString();
                        if (!text.isEmpty()) {
                            // keyed by the field name
                            data.put(field.getName(), text);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Copies the keys of the first product whose name and url are both empty onto newProduct, and
     * returns the same, now changed, object. If no such product exists, newProduct comes back
     * unchanged.
     */
    private Product findMissingProduct(List<Product> products, Product newProduct) {
        for (Product product : products) {
            if (TextUtils.isEmpty(product.name) && TextUtils.isEmpty(product.url)) {
                newProduct.urlKey = product.urlKey;
                newProduct.nameKey = product.nameKey;
                break;
            }
        }
        return newProduct;
    }

    /**
     * Returns null when ParseManager's output cannot be parsed as a JSONObject.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(ParseManager.toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public Request toRequest(String serviceUrl, User user, Product product) throws JSONException {
        this.name = user.name;
        this.description = user.bioDescription;
        this.designation = user.designation;
        this.email = user.email;

        Request request = null;
        // A null product means there is no file, so the fields go out as a plain post.
        if (product == null)
            request = Request.postRawRequest(serviceUrl, toData());
        else {
            // For example, Product("Menu", "/sdcard/menu.pdf", "menu_name", "menu_file") adds
            // "menu_name":"Menu" to the JSON and uploads /sdcard/menu.pdf under the "menu_file"
            // part.
            JSONObject jsonObject = toJson();
            jsonObject.put(product.nameKey, product.name);
            request = Request.postFileUpload(serviceUrl, product.urlKey, product.toFile(), jsonObject);
        }

        return request;
    }

    public Request toRequest(String serviceUrl, User user, String imageUrl) {
        this.name = user.name;
        this.description = user.bioDescription;
        this.designation = user.designation;
        this.email = user.email;

        Request request = null;
        // Uploads the file under the fixed "image" part when Utils.isValid accepts the path;
        // otherwise it falls back to the same plain post used when there is no file.
        if (Utils.isValid(imageUrl)) {
            request = Request.postFileUpload(serviceUrl, "image", new File(imageUrl), toJson());
        } else {
            request = Request.postRawRequest(serviceUrl, toData());
        }
        return request;
    }

}
