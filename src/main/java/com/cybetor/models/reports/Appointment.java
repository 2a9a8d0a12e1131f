/*
 * Holds one appointment row for reports, built either field by field from a JSONObject or through
 * the no-argument constructor, with Gson SerializedName keys naming the same JSON fields. Most
 * members are plain accessors. getService and isBlockTiming switch the object between a booked
 * service and a blocked time slot, and isComing and isNotComing test the reply text. toApptObj
 * copies the appointment fields into an ApptObj, and getItemType tags the object for code that
 * handles Item values.
 */
package com.cybetor.models.reports;

import android.text.TextUtils;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.utils.Item;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Appointment implements Item {

  /**
   * Stays 0 when the object is built from a JSONObject, since that constructor never reads the id
   * key.
   */
  @SerializedName("id")
  private int id = 0;
  @SerializedName("slc_id")
  private String slcId;
  @SerializedName("appointmentdate")
  private String appointmentdate;
  @SerializedName("appt_status")
  private String apptStatus;
  @SerializedName("service")
  private String service;
  @SerializedName("salon_id")
  private String salonId;
  @SerializedName("isCheckedIn")
  private String isCheckedIn;
  @SerializedName("clientid")
  private String clientid;
  @SerializedName("iempname")
  private String iempname;
  @SerializedName("reply_status")
  private String replyStatus;
  @SerializedName("name")
  private String name;
  @SerializedName("appointmentEndDate")
  private String appointmentEndDate = "";

  @SerializedName("colorCode")
  private String colorCode;

  @SerializedName("appt_id")
  public String appt_id;
  @SerializedName("apd_id")
  public String apd_id;
  @SerializedName("ap_id")
  public String ap_id;
  @SerializedName("emp")
  public String emp;
  @SerializedName("emp_id")
  public String emp_id;
  @SerializedName("login_email")
  public String login_email;
  @SerializedName("service_id")
  public String service_id;
  @SerializedName("staff_id")
  public String staff_id;

  /**
   * Defaults to "0", which isBlockTiming treats as no block. The JSONObject constructor never
   * reads block_id or block_description, so objects it builds always report isBlockTiming as
   * false.
   */
  @SerializedName("block_id")
  private String blockId = "0";

  @SerializedName("block_description")
  private String blocKDescription;

  /**
   * optString gives an empty string for an absent key, so a missing key never leaves these fields
   * null. The end date's "" default is overwritten here too.
   */
  public Appointment(JSONObject object) {
    slcId = object.optString("slc_id");
    appointmentdate = object.optString("appointmentdate");
    apptStatus = object.optString("appt_status");
    service = object.optString("service");
    salonId = object.optString("salon_id");
    isCheckedIn = object.optString("isCheckedIn");
    clientid = object.optString("clientid");
    iempname = object.optString("iempname");
    replyStatus = object.optString("reply_status");
    name = object.optString("name");
    colorCode = object.optString("colorCode");

    appt_id = object.optString("appt_id");
    apd_id = object.optString("apd_id");
    ap_id = object.optString("ap_id");
    emp = object.optString("emp");
    emp_id = object.optString("emp_id");
    login_email = object.optString("login_email");
    service_id = object.optString("service_id");
    staff_id = object.optString("staff_id");
    appointmentEndDate = object.optString("appointmentEndDate");
  }

  public Appointment() {
  }

  public String getSlcId() {
    return slcId;
  }

  public void setSlcId(String slcId) {
    this.slcId = slcId;
  }

  public String getAppointmentdate() {
    return appointmentdate;
  }

  public void setAppointmentdate(String appointmentdate) {
    this.appointmentdate = appointmentdate;
  }

  public String getApptStatus() {
    return apptStatus;
  }

  public void setApptStatus(String apptStatus) {
    this.apptStatus = apptStatus;
  }

  /**
   * For a blocked slot this returns the block description instead of the service name. For
   * example, blockId "5" returns blocKDescription, while blockId "0" returns service.
   */
  public String getService() {
    if (isBlockTiming()) {
      return blocKDescription;
    } else {
      return service;
    }
  }

  public void setService(String service) {
    this.service = service;
  }

  public String getSalonId() {
    return salonId;
  }

  public void setSalonId(String salonId) {
    this.salonId = salonId;
  }

  public String getIsCheckedIn() {
    return isCheckedIn;
  }

  public void setIsCheckedIn(String isCheckedIn) {
    this.isCheckedIn = isCheckedIn;
  }

  public String getClientid() {
    return clientid;
  }

  public void setClientid(String clientid) {
    this.clientid = clientid;
  }

  public String getIempname() {
    return iempname;
  }

  public void setIempname(String iempname) {
    this.iempname = iempname;
  }

  public String getReplyStatus() {
    return replyStatus;
  }

  public void setReplyStatus(String replyStatus) {
    this.replyStatus = replyStatus;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Compares the whole reply text ignoring case, so "Coming" and "COMING" both match. replyStatus
   * must be non-null, or this throws NullPointerException.
   */
  public boolean isComing() {
    return replyStatus.equalsIgnoreCase("coming");
  }

  /**
   * Matches only the words "Not Coming" ignoring case, so "not coming" is true but "NotComing" is
   * false. replyStatus must be non-null, as in isComing.
   */
  public boolean isNotComing() {
    return replyStatus.equalsIgnoreCase("Not Coming");
  }

  public String getAppointmentEndDate() {
    return appointmentEndDate;
  }

  public String getColorCode() {
    return colorCode;
  }

  public void setColorCode(String colorCode) {
    this.colorCode = colorCode;
  }

  /**
   * Copies the raw service rather than getService, so a blocked slot's description is not carried
   * over. id, salonId, isCheckedIn, appointmentEndDate and the block fields are left out of the
   * new ApptObj.
   */
  public ApptObj toApptObj() {
    ApptObj appt = new ApptObj();
    appt.setName(name);
    appt.setAppointmentdate(appointmentdate);
    appt.setAppt_status(apptStatus);
    appt.setClientid(clientid);
    appt.setService(service);
    appt.setSlcid(slcId);
    appt.setReply_status(replyStatus);
    appt.setEmpname(iempname);
    appt.setColorCode(colorCode);

    appt.setApd_id(apd_id);
    appt.setAppt_id(appt_id);
    appt.setLogin_email(login_email);
    appt.setAp_id(ap_id);
    appt.setEmp(emp);
    appt.setEmp_id(emp_id);
    appt.setService_id(service_id);
    appt.setStaff_id(staff_id);
    return appt;
  }

  public int getId() {
    return id;
  }

  @Override
  public int getItemType() {
    return APPOINTMENT;
  }

  /**
   * True only when blockId is not null, not empty and not "0". For example, "12" gives true, while
   * "" and "0" give false.
   */
  public boolean isBlockTiming() {
    if (!TextUtils.isEmpty(blockId) && !blockId.equals("0")) {
      return true;
    }
    return false;
  }
}
