package com.fenvarix.prescription;

/**
 * A product of the salon's catalogue, as Products lists it and PrescriptionNote recommends it.
 */
public class ProdObj {

    String prodName, prodPrice, prodDescription, prodImage;
    boolean isChecked;

    public String getProd_name() {
        return prodName;
    }

    public void setProd_name(String prodName) {
        this.prodName = prodName;
    }

    public String getProd_price() {
        return prodPrice;
    }

    public void setProd_price(String prodPrice) {
        this.prodPrice = prodPrice;
    }

    public void setProd_description(String prodDescription) {
        this.prodDescription = prodDescription;
    }

    public String getProd_image() {
        return prodImage;
    }

    public void setProd_image(String prodImage) {
        this.prodImage = prodImage;
    }

    /** Ticked in the product list. */
    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
