/*
 * Holds remembered email, password and code, all empty by default, with an isChecked flag.
 */
package com.cybetor.models;

public class RememberMeData {
    String email = "";
    String password = "";
    String code = "";

    public boolean isChecked= false;


}
