/*
 * A ListView adapter that reads rows straight from the list given to the constructor. getView
 * reuses a recycled row when the ListView passes one in, and inflates item_formula only when it
 * does not. It then fills the row's three TextViews from the Formula at that position. Item ids
 * are just row positions.
 */
package com.fenvarix.ui.screens.appointments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cybetor.models.Formula;
import com.fenvarix.R;

import java.util.List;

/**
 * Rows of a client's colour formulas: the date and employee, the formula type and the formula.
 */
public class FormulaAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held as passed, not copied, so later changes to this list show once the adapter is notified.
     */
    private final List<Formula> formulas;

    public FormulaAdapter(Context context, List<Formula> formulas) {
        inflater = LayoutInflater.from(context);
        this.formulas = formulas;
    }

    @Override
    public int getCount() {
        return formulas.size();
    }

    @Override
    public Formula getItem(int position) {
        return formulas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a formula if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row take the parent's layout params,
            // while the ListView itself adds the row.
            convertView = inflater.inflate(R.layout.item_formula, parent, false);
        }
        // The date and employee share one TextView, joined by two spaces.
        Formula formula = getItem(position);
        ((TextView) convertView.findViewById(R.id.text_formula_date)).setText(formula.date + "  " + formula.employee);
        ((TextView) convertView.findViewById(R.id.text_formula_type)).setText(formula.formulaType);
        ((TextView) convertView.findViewById(R.id.text_formula)).setText(formula.formula);
        return convertView;
    }
}
