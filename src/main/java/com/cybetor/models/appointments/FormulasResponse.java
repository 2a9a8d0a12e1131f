/*
 * Response whose "data" array becomes the formula list; the field has no default, so a missing key
 * leaves it null.
 */
package com.cybetor.models.appointments;

import com.cybetor.models.BaseResponse;
import com.cybetor.models.Formula;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormulasResponse extends BaseResponse {

    @SerializedName("data")
    public List<Formula> formulas;
}
