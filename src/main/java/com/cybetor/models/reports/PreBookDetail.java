/*
 * Parses a report detail into a list of PrebookPercentage entries, after the BasePreBookRpct base
 * parses its own part of the same JSONObject. Which array holds the entries depends on the report
 * type, on the salon system that UserManager reports and, for some systems, on whether Config has
 * a new reports URL. Each chosen element is passed to PrebookPercentage with the same type.
 */
package com.cybetor.models.reports;

import android.content.Context;
import android.util.Log;

import com.cybetor.models.requests.ServiceType;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Config;
import com.cybetor.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreBookDetail extends BasePreBookRpct {

  private ArrayList<PrebookPercentage> prebookPercentage;

  @Override
  public String toString() {
    return "PreBookDetail{" +
            "prebookPercentage=" + prebookPercentage +
            '}';
  }

  public PreBookDetail() {

  }

  public PreBookDetail(Context context, JSONObject obj, @ServiceType String type) throws JSONException {
    super(obj);
    prebookPercentage = new ArrayList<>();

    // Stays null when neither the salon system nor the type matches a branch, which sends control
    // to the graph_data fallback below.
    JSONArray jsonArray = null;
    JSONObject graphDataObject = null;

    if (UserManager.getMySalon().isSalonbiz()) {
      if (type.equals(ServiceType.PREBOOK) || type.equals("Rebook")) {
        jsonArray = obj.optJSONArray("prebook_percentage");
      } else if (type.equals("Rpct") || type.equals(ServiceType.STAFF_AVG_SERVIC_TKT) || type.equals("Avg. Retail")) {
        jsonArray = obj.optJSONArray("avgTicket");
      } else if (type.equals("Color")) {
        jsonArray = obj.optJSONArray("color");
      } else if (type.equals("Booked")) {
        jsonArray = obj.optJSONArray("percent_booked");
      } else if (type.equals(ServiceType.RPST)) {
        jsonArray = obj.optJSONArray("rpst_percentage");
      }
    } else if (UserManager.getMySalon().isMillennium() || UserManager.getMySalon().isMikal() || UserManager.getMySalon().isSalonIris()) {
      Utils.log("Config.isNewReportsUrlEmpty(context) : "+Config.isNewReportsUrlEmpty(context));
      if (Config.isNewReportsUrlEmpty(context)) {
        jsonArray = obj.optJSONArray("prebook_percentage");
      } else {
        // Expects values to be a non-empty array whose first element is an object. A missing
        // values array throws NullPointerException, and an empty one makes get(0) throw
        // JSONException.
        jsonArray = ((JSONObject) obj.optJSONArray("values").get(0)).optJSONArray("graph_data");
      }
    }

    Log.i("SKP","arrayPrebookPercentage : "+jsonArray);
    Log.i("SKP","arrayPrebookPercentage.length() : "+(jsonArray != null ? jsonArray.length() : 0));

    // Array elements that are not objects are skipped. Without an array, a single graph_data
    // object gives at most one entry, and if that is missing too the list stays empty.
    if (jsonArray != null) {
      for (int i = 0, size = jsonArray.length(); i < size; i++) {
        JSONObject jsonObject = jsonArray.optJSONObject(i);
        if (jsonObject != null) {
          prebookPercentage.add(new PrebookPercentage(jsonObject, type));
        }
      }
    } else {
      graphDataObject = obj.optJSONObject("graph_data");
      if (graphDataObject != null) {
        prebookPercentage.add(new PrebookPercentage(graphDataObject, type));
      }
    }
  }

  /**
   * Works without a Context. It reads percent_booked, or color when type is "Color", and accepts
   * either an array of objects or a single object under that key. For example, type "Booked" with
   * one percent_booked object yields a one-entry list.
   */
  public PreBookDetail(JSONObject obj, @ServiceType String type) {
    super(obj);
    String key = "percent_booked";
    if (type.equals("Booked")) {
      key = "percent_booked";
    } else if (type.equals("Color")) {
      key = "color";
    }

    prebookPercentage = new ArrayList<>();

    JSONArray jsonArray = obj.optJSONArray(key);
    if (jsonArray != null) {
      for (int i = 0, size = jsonArray.length(); i < size; i++) {
        JSONObject jsonObject = jsonArray.optJSONObject(i);
        if (jsonObject != null) {
          prebookPercentage.add(new PrebookPercentage(jsonObject, type));
        }
      }
    } else {
      JSONObject jsonObject = obj.optJSONObject(key);
      if (jsonObject != null) {
        prebookPercentage.add(new PrebookPercentage(jsonObject, type));
      }
    }
  }

  public ArrayList<PrebookPercentage> getPrebookPercentage() {
    return prebookPercentage;
  }

  public void setPrebookPercentage(ArrayList<PrebookPercentage> prebookPercentage) {
    this.prebookPercentage = prebookPercentage;
  }

}
