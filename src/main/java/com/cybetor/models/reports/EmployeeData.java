/*
 * Carries one employee or contact record with Gson Expose/SerializedName keys and Android
 * Parcelable support, so it can travel between Android components. writeToParcel and the Parcel
 * constructor must handle the eleven string fields in the same order. CREATOR is the static
 * factory Android uses to rebuild instances and arrays from a Parcel.
 */
package com.cybetor.models.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeData implements Parcelable {

  /**
   * Expose marks each field for Gson when Gson is set to honour Expose, and SerializedName gives
   * the JSON key.
   */
  @Expose
  @SerializedName("id")
  private String id;
  @Expose
  @SerializedName("account_no")
  private String accountNo;
  @Expose
  @SerializedName("iid")
  private String iid;
  @Expose
  @SerializedName("ccode")
  private String ccode;
  @Expose
  @SerializedName("clastname")
  private String clastname;
  @Expose
  @SerializedName("cfirstname")
  private String cfirstname;
  @Expose
  @SerializedName("carea")
  private String carea;
  @Expose
  @SerializedName("cphone")
  private String cphone;
  @Expose
  @SerializedName("insertedDate")
  private String insertedDate;
  @Expose
  @SerializedName("updatedDate")
  private String updatedDate;
  @Expose
  @SerializedName("insert_status")
  private String insertStatus;

  /**
   * Reads the strings in exactly the order writeToParcel writes them. Adding, removing or
   * reordering a field here without the same change there shifts every later value into the wrong
   * field.
   */
  protected EmployeeData(Parcel in) {
    id = in.readString();
    accountNo = in.readString();
    iid = in.readString();
    ccode = in.readString();
    clastname = in.readString();
    cfirstname = in.readString();
    carea = in.readString();
    cphone = in.readString();
    insertedDate = in.readString();
    updatedDate = in.readString();
    insertStatus = in.readString();
  }

  /**
   * Android calls createFromParcel to rebuild an object through the protected constructor, and
   * newArray to allocate a typed array of null slots.
   */
  public static final Creator<EmployeeData> CREATOR = new Creator<EmployeeData>() {
    @Override
    public EmployeeData createFromParcel(Parcel in) {
      return new EmployeeData(in);
    }

    @Override
    public EmployeeData[] newArray(int size) {
      return new EmployeeData[size];
    }
  };

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getAccountNo() {
    return accountNo;
  }

  public void setAccountNo(String accountNo) {
    this.accountNo = accountNo;
  }

  public String getIid() {
    return iid;
  }

  public void setIid(String iid) {
    this.iid = iid;
  }

  public String getCcode() {
    return ccode;
  }

  public void setCcode(String ccode) {
    this.ccode = ccode;
  }

  public String getClastname() {
    return clastname;
  }

  public void setClastname(String clastname) {
    this.clastname = clastname;
  }

  public String getCfirstname() {
    return cfirstname;
  }

  public void setCfirstname(String cfirstname) {
    this.cfirstname = cfirstname;
  }

  public String getCarea() {
    return carea;
  }

  public void setCarea(String carea) {
    this.carea = carea;
  }

  public String getCphone() {
    return cphone;
  }

  public void setCphone(String cphone) {
    this.cphone = cphone;
  }

  public String getInsertedDate() {
    return insertedDate;
  }

  public void setInsertedDate(String insertedDate) {
    this.insertedDate = insertedDate;
  }

  public String getUpdatedDate() {
    return updatedDate;
  }

  public void setUpdatedDate(String updatedDate) {
    this.updatedDate = updatedDate;
  }

  public String getInsertStatus() {
    return insertStatus;
  }

  public void setInsertStatus(String insertStatus) {
    this.insertStatus = insertStatus;
  }

  /**
   * Returns 0 because no file descriptors are written to the parcel.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the fields in the fixed order that the Parcel constructor reads them; the flags
   * argument is ignored.
   */
  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(id);
    parcel.writeString(accountNo);
    parcel.writeString(iid);
    parcel.writeString(ccode);
    parcel.writeString(clastname);
    parcel.writeString(cfirstname);
    parcel.writeString(carea);
    parcel.writeString(cphone);
    parcel.writeString(insertedDate);
    parcel.writeString(updatedDate);
    parcel.writeString(insertStatus);
  }
}
