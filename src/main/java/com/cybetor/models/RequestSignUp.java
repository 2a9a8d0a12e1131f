/*
 * Request body for a sign-up: names, contact details, birthday, gender and password as strings,
 * plus four int flags, each written under the lower-case key given.
 */
package com.cybetor.models;

import com.cybetor.models.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class RequestSignUp extends BaseRequest{

    @SerializedName("birthday")
    String birthday;

    /**
     * callme, emailconfirm, special and textconfirm are ints, so Gson writes them as JSON numbers.
     */
    @SerializedName("callme")
    int callme;

    @SerializedName("email")
    String email;

    @SerializedName("emailconfirm")
    int emailconfirm;

    @SerializedName("firstname")
    String firstname;

    @SerializedName("gender")
    String gender;

    @SerializedName("homephone")
    String homephone;

    @SerializedName("lastname")
    String lastname;

    @SerializedName("mobile")
    String mobile;

    @SerializedName("password")
    String password;

    @SerializedName("special")
    int special;

    @SerializedName("textconfirm")
    int textconfirm;

    /**
     * Each parameter maps one-to-one onto the field of the same name; staff_id, the last one, goes
     * into a field that BaseRequest declares, since none is declared here.
     */
    public RequestSignUp(String birthday,int callme,String email,int emailconfirm,String firstname,String gender,String homephone,String lastname,String mobile,String password,int special,int textconfirm,String staff_id) {
        this.birthday = birthday;
        this.callme = callme;
        this.email = email;
        this.emailconfirm = emailconfirm;
        this.firstname = firstname;
        this.gender = gender;
        this.homephone = homephone;
        this.lastname = lastname;
        this.mobile = mobile;
        this.password = password;
        this.special = special;
        this.textconfirm = textconfirm;
        this.staff_id = staff_id;
    }
}
