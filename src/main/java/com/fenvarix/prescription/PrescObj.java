package com.fenvarix.prescription;

import com.cybetor.models.clients.Client;

/**
 * A client of the staff member (the client list reply) or one of a client's product
 * recommendations (the prescriptions reply), under the names the older screens use. The client
 * half is {@link Client}'s data.
 */
public class PrescObj extends Client {

    String zip, id, guest, stylist, note, product1, product2, product3, product4, status, read, emailStatus, openDate, created;

    public String getClient_cl_id() {
        return clientId;
    }

    public void setClient_cl_id(String clientId) {
        this.clientId = clientId;
    }

    public String getClient_slc_id() {
        return slcId;
    }

    public void setClient_slc_id(String slcId) {
        this.slcId = slcId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** "Yes" when the client has an e-mail address on file. */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /** Picked to receive a message. */
    public boolean isSend_click() {
        return isSelected;
    }

    public void setSend_click(boolean sendClick) {
        isSelected = sendClick;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClient_id(String clientId) {
        this.clientId = clientId;
    }

    public void setSlc_id(String slcId) {
        this.slcId = slcId;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getStylist() {
        return stylist;
    }

    public void setStylist(String stylist) {
        this.stylist = stylist;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProduct1(String product1) {
        this.product1 = product1;
    }

    public void setProduct2(String product2) {
        this.product2 = product2;
    }

    public void setProduct3(String product3) {
        this.product3 = product3;
    }

    public void setProduct4(String product4) {
        this.product4 = product4;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRead(String read) {
        this.read = read;
    }

    /** "Open" once the client opened the e-mail. */
    public String getEmail_status() {
        return emailStatus;
    }

    public void setEmail_status(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setOpen_date(String openDate) {
        this.openDate = openDate;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
