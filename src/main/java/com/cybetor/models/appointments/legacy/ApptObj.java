/*
 * Serializable holder for one appointment row, with every value kept as a string, plus a colour
 * code and a selected-date flag. Every public string field also has a getter and setter, and both
 * routes read the same storage. Nothing is validated or defaulted, so each string starts null and
 * the flag starts false. Java serialization writes all of these fields, including colorCode and
 * isSelectedDate, because none is transient.
 */
package com.cybetor.models.appointments.legacy;

import java.io.Serializable;

public class ApptObj implements Serializable{

    /**
     * Public and set directly or through the accessors below; a write through either route is seen
     * by both.
     */
    public String service, staff_id, appt_id,emp, emp_id, service_id,clientid, slcid, apd_id,  appointmentdate, dates, name, ap_id,empname, emailYes_No, reply_status, appt_status, login_email;
    /**
     * Package-private, so code outside this package reaches it only through getColorCode and
     * setColorCode.
     */
    String colorCode;
    /**
     * Defaults to false; isSelectedDate() and getSelectedDate() both return this same field.
     */
    boolean isSelectedDate;

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getAppt_id() {
        return appt_id;
    }

    public void setAppt_id(String appt_id) {
        this.appt_id = appt_id;
    }

    public String getEmp() {
        return emp;
    }

    public void setEmp(String emp) {
        this.emp = emp;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getApd_id() {
        return apd_id;
    }

    public void setApd_id(String apd_id) {
        this.apd_id = apd_id;
    }

    public String getAp_id() {
        return ap_id;
    }

    public void setAp_id(String ap_id) {
        this.ap_id = ap_id;
    }

    public String getLogin_email() {
        return login_email;
    }

    public void setLogin_email(String login_email) {
        this.login_email = login_email;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * Same result as getSelectedDate(); both read the one flag that setSelectedDate writes.
     */
    public boolean isSelectedDate() {
        return isSelectedDate;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    /**
     * Returns the same field as isSelectedDate(), so the two getters always agree.
     */
    public boolean getSelectedDate() {
        return isSelectedDate;
    }

    /**
     * The only way outside this package to change the flag, since the field itself is
     * package-private.
     */
    public void setSelectedDate(boolean selectedDate) {
        isSelectedDate = selectedDate;
    }

    public String getEmailYes_No() {
        return emailYes_No;
    }

    public void setEmailYes_No(String emailYes_No) {
        this.emailYes_No = emailYes_No;
    }

    public String getReply_status() {
        return reply_status;
    }

    public void setReply_status(String reply_status) {
        this.reply_status = reply_status;
    }

    public String getAppt_status() {
        return appt_status;
    }

    public void setAppt_status(String appt_status) {
        this.appt_status = appt_status;
    }

    public String getAppointmentdate() {
        return appointmentdate;
    }

    public void setAppointmentdate(String appointmentdate) {
        this.appointmentdate = appointmentdate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getSlcid() {
        return slcid;
    }

    public void setSlcid(String slcid) {
        this.slcid = slcid;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }
}
