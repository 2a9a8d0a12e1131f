package com.cybetor.models.appointments;

import com.cybetor.models.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * A new colour formula for a client, under the keys the formulas reply uses (see Formula); the
 * server dates it and names the staff member.
 */
public class FormulaRequest extends BaseRequest {

    @SerializedName("cformulatype")
    public String formulaType;
    @SerializedName("mformula")
    public String formula;

    public FormulaRequest(String salonId, String staffId, String clientId, String formulaType, String formula) {
        super(salonId, staffId);
        setClientId(clientId);
        this.formulaType = formulaType;
        this.formula = formula;
    }
}
