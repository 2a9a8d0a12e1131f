/*
 * The layout comes from getLayoutResource, and onCreate binds the client name, the two inputs and
 * the save button. save checks the formula and builds a FormulaRequest from the salon id, the
 * intent's staffId and clientId extras, and the trimmed inputs. It then sends the request, and the
 * callback sets RESULT_OK and closes the screen.
 */
package com.fenvarix.ui.screens.notes;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cybetor.models.BaseResponse;
import com.cybetor.models.appointments.FormulaRequest;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;

/**
 * Adds a colour formula (type and formula) to a client's record. Started by ApptDesc with the
 * extras clientId, clientName and staffId; returns RESULT_OK once the server kept it.
 */
public class AddEditFormulas extends BaseActivity {

    EditText formulaType, formula;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_formula;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.add_formula));
        bindText(R.id.text_formula_client).setText(getIntent().getStringExtra("clientName"));
        formulaType = bindEdit(R.id.edit_formula_type);
        formula = bindEdit(R.id.edit_formula);
        bindButton(R.id.button_save_formula).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Only the formula is required, and the formula type may be left empty. Whitespace alone
        // counts as empty.
        if (formula.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.enter_formula));
            return;
        }
        // The argument order is salon id, staff id, client id, type, formula. Both texts are
        // trimmed before sending.
        FormulaRequest request = new FormulaRequest(UserManager.getMySalon().salonId, getIntent().getStringExtra("staffId"),
                getIntent().getStringExtra("clientId"), formulaType.getText().toString().trim(), formula.getText().toString().trim());
        new RequestManager(this).addFormula(request, new OnResponse<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // The callback does not inspect the response before reporting success to ApptDesc.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
