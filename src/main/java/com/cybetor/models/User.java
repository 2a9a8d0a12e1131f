/*
 * Describes a staff member's profile, mapped three ways. Gson uses the @SerializedName keys,
 * Firebase uses @PropertyName renames and skips @Exclude fields, and Android Parcel transfer uses
 * CREATOR and writeToParcel. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Role checks are derived from the ownerEmployee text. Equality and
 * hashing depend on staffId alone. missingProducts compares products against four fixed url-key
 * slots.
 */
package com.cybetor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybetor.models.badges.Badge;
import com.cybetor.models.profile.Product;
import com.cybetor.utils.Item;
import com.cybetor.utils.Utils;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * When Firebase maps a database snapshot to User, properties with no matching field are ignored.
 */
@IgnoreExtraProperties
public class User implements Parcelable, Item {


    /**
     * Android uses this to rebuild User objects and arrays when unparcelling.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    /**
     * Not written to the parcel, so a User rebuilt from a Parcel keeps the initializer value of
     * empty text.
     */
    @PropertyName("oneSignalId")
    @SerializedName("oneSignalId")
    @Expose
    public String oneSignalId = "";
    /**
     * Stored under slcStaffId in Firebase and under staff_id in JSON. equals and hashCode rely on
     * this field.
     */
    @PropertyName("slcStaffId")
    @SerializedName("staff_id")
    @Expose
    public String staffId;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("designation")
    @Expose
    @Exclude
    public String designation;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("phone")
    @Expose
    public String phone;

    /**
     * Stored as profilePicLink in Firebase but as image in JSON.
     */
    @PropertyName("profilePicLink")
    @SerializedName("image")
    @Expose
    public String image;

    @SerializedName("emp_iid")
    @Expose
    @Exclude
    public String empIid;

    /**
     * Defaults to empty text so isOwner can run on a freshly created User. A null read from a
     * parcel or passed to the constructor would make isOwner throw.
     */
    @Exclude
    public String ownerEmployee = "";

    /**
     * Only reachable through setSwitched and isSwitched, and carried through a parcel as one byte.
     */
    @Exclude
    private boolean switched;

    /**
     * Filled from the JSON key badges_rewarded. myBadges has no JSON name and is only set through
     * the constructor or a parcel.
     */
    @Exclude
    @SerializedName("badges_rewarded")
    public List<Badge> badges = new ArrayList<>();

    @Exclude
    public List<Badge> myBadges = new ArrayList<>();

    @Exclude
    public String bioDescription = "";

    @Exclude
    public String days;

    @Exclude
    public String hours;

    /**
     * Has no default, so it stays null unless set. missingProducts needs it to be non-null.
     */
    @Exclude
    public List<Product> products;

    /**
     * Not parcelled, so after unparcelling this holds a new empty list; canEditProfile and
     * showSocialMedia fall back to false in the same way.
     */
    @Exclude
    public List<WorkTiming> workTimings = new ArrayList<>();

    @Exclude
    public boolean canEditProfile;

    @Exclude
    public boolean showSocialMedia = false;

    public User() {
    }

    /**
     * The read order must mirror writeToParcel field for field, or values land in the wrong
     * fields.
     */
    protected User(Parcel in) {
        staffId = in.readString();
        name = in.readString();
        designation = in.readString();
        email = in.readString();
        phone = in.readString();
        image = in.readString();
        empIid = in.readString();
        ownerEmployee = in.readString();
        // Any nonzero byte restores true, matching the 1/0 byte that writeToParcel writes.
        switched = in.readByte() != 0;
        badges = in.createTypedArrayList(Badge.CREATOR);
        myBadges = in.createTypedArrayList(Badge.CREATOR);
        bioDescription = in.readString();
        days = in.readString();
        hours = in.readString();
        products = in.createTypedArrayList(Product.CREATOR);
    }

    /**
     * staffEdit and showSocialMediaUpload become booleans, true only for "yes" in any case, and
     * both must be non-null. badges and oneSignalId keep their defaults.
     */
    public User(String staffId, String name, String designation, String email, String phone,
                String bioDescription, String image, String empIid, String ownerEmployee,
                List<Badge> myBadges, String days, String hours, List<Product> products,
                List<WorkTiming> workTimings, String showSocialMediaUpload, String staffEdit) {
        this.staffId = staffId;
        this.name = name;
        this.designation = designation;
        this.email = email;
        this.phone = phone;
        this.image = image;
        this.empIid = empIid;
        this.ownerEmployee = ownerEmployee;
        this.myBadges = myBadges;
        this.bioDescription = bioDescription;
        this.days = days;
        this.hours = hours;
        this.products = products;
        this.workTimings = workTimings;
        this.canEditProfile = staffEdit.equalsIgnoreCase("yes");
        this.showSocialMedia = showSocialMediaUpload.equalsIgnoreCase("Yes");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(staffId);
        dest.writeString(name);
        dest.writeString(designation);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(image);
        dest.writeString(empIid);
        dest.writeString(ownerEmployee);
        dest.writeByte((byte) (switched ? 1 : 0));
        dest.writeTypedList(badges);
        dest.writeTypedList(myBadges);
        dest.writeString(bioDescription);
        dest.writeString(days);
        dest.writeString(hours);
        dest.writeTypedList(products);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Case-sensitive substring test, so "ownerAndStylist" also counts as owner while "Owner" does
     * not.
     */
    public boolean isOwner() {
        return ownerEmployee.contains("owner");
    }

    /**
     * Unlike isOwner, these checks compare the whole value ignoring case and return false when
     * Utils.isValid rejects it.
     */
    public boolean isManager() {
        return Utils.isValid(ownerEmployee) ? ownerEmployee.equalsIgnoreCase("manager") : false;
    }

    public boolean isStylistOwner() {
        return Utils.isValid(ownerEmployee) ? ownerEmployee.equalsIgnoreCase("ownerAndStylist") : false;
    }

    public boolean showDashboard() {
        // to show dashboard or not
        return isOwnerOrManager();
    }

    /**
     * For "ownerAndStylist", isOwner already returns true. A value such as "OWNERANDSTYLIST"
     * passes only through isStylistOwner.
     */
    public boolean isOwnerOrManager() {
        return isOwner() || isManager() || isStylistOwner();
    }

    /**
     * Two users are equal when their staffIds match, regardless of other fields. The other user's
     * staffId must be non-null or equals throws.
     */
    @Override
    public boolean equals(Object o) {

        if (o instanceof User) {
            User user = (User) o;
            return user.staffId.equals(staffId);
        }

        return false;
    }

    /**
     * Consistent with equals: a null staffId hashes to 0.
     */
    @Override
    public int hashCode() {
        return staffId != null ? staffId.hashCode() : 0;
    }

    public void setSwitched(boolean switched) {
        this.switched = switched;
    }

    public boolean isSwitched() {
        return switched;
    }

    /**
     * Collects the url keys of the current products and adds one placeholder Product for each of
     * product1 to product4 that is absent, in slot order. For example, existing keys product1 and
     * product3 yield placeholders for product2 and then product4. Duplicate keys do not change the
     * result.
     */
    public List<Product> missingProducts() {
        List<Product> missingProducts = new ArrayList<>();
        List<String> urlKeys = new ArrayList<>();
        for (Product product : products) {
            urlKeys.add(product.urlKey);
        }

        if (!urlKeys.contains("product1"))
            missingProducts.add(new Product("", "", "product1_name", "product1"));

        if (!urlKeys.contains("product2"))
            missingProducts.add(new Product("", "", "product2_name", "product2"));

        if (!urlKeys.contains("product3"))
            missingProducts.add(new Product("", "", "product3_name", "product3"));

        if (!urlKeys.contains("product4"))
            missingProducts.add(new Product("", "", "product4_name", "product4"));

        return missingProducts;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBioDescription(String bioDescription) {
        this.bioDescription = bioDescription;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "User{" +
                "oneSignalId='" + oneSignalId + '\'' +
                ", staffId='" + staffId + '\'' +
                ", name='" + name + '\'' +
                ", designation='" + designation + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", image='" + image + '\'' +
                ", empIid='" + empIid + '\'' +
                ", ownerEmployee='" + ownerEmployee + '\'' +
                ", switched=" + switched +
                ", badges=" + badges +
                ", myBadges=" + myBadges +
                ", bioDescription='" + bioDescription + '\'' +
                ", days='" + days + '\'' +
                ", hours='" + hours + '\'' +
                ", products=" + products +
                ", workTimings=" + workTimings +
                ", canEditProfile=" + canEditProfile +
                ", showSocialMedia=" + showSocialMedia +
                '}';
    }

    /**
     * Lets code that handles Item values tell a user apart from a salon.
     */
    @Override
    public int getItemType() {
        return USER;
    }
}
