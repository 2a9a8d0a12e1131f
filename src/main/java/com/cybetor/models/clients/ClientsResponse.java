/*
 * Gson response model with a list of clients and a msg flag, both marked @Expose.
 */
package com.cybetor.models.clients;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClientsResponse extends BaseResponse {
    /**
     * Starts empty, so a response without a clients key leaves an empty list.
     */
    @Expose
    @SerializedName(value = "clients")
    public List<Client> clients = new ArrayList<>();

    /**
     * Boxed Boolean that stays null when msg is absent.
     */
    @Expose
    @SerializedName(value = "msg")
    public Boolean msg;
}
