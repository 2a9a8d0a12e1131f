/*
 * Runs one report request off the UI thread and hands the parsed result to a callback. The service
 * type picks between two endpoints and two result classes, and the time type is appended to the
 * endpoint URL. A progress dialog on the supplied activity is shown before the request and
 * dismissed after it, whatever the outcome. A null result, from a JSON parse failure, produces a
 * toast instead of a callback. Start it with execute() from the UI thread.
 */
package com.fenvarix.ui.screens.reports;

import android.os.AsyncTask;

import com.cybetor.base.BaseActivity;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.reports.PreBookDetail;
import com.cybetor.models.reports.RpctReportDetail;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.models.requests.TimeType;
import com.cybetor.utils.Globals;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskReportData extends AsyncTask<Void, String, Object> {

    /**
     * These defaults are always overwritten by the constructor, even when it is passed null.
     */
    String timeType = TimeType.MONTHLY;
    String serviceType = ServiceType.PREBOOK;
    String staffId;
    String salonId;
    OnResponse onResponse;
    BaseActivity activity;

    public TaskReportData(String staffId, String salonId, @TimeType String timeType, OnResponse onResponse, BaseActivity activity, @ServiceType String serviceType) {
        this.staffId = staffId;
        this.salonId = salonId;
        this.timeType = timeType;
        this.onResponse = onResponse;
        this.activity = activity;
        this.serviceType = serviceType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress(R.layout.progressdialog);
    }

    @Override
    protected Object doInBackground(Void... voids) {
        HashMap<String, String> hmap = new HashMap<>();
        hmap.put("staff_id", staffId);
        hmap.put("salon_id", salonId);
        String url = Globals.URL_PREBOOK_DATA_BY_RANGE;
        boolean isRpct = false;
        // serviceType must not be null, since equals is called on it; any value other than exactly
        // "Rpct" takes the pre-book endpoint.
        if(serviceType.equals("Rpct")) {
            isRpct = true;
            url = Globals.URL_RPCT_SERVICE_TICKET_PST;
        }
        String res = ServerMethod.postParams(url+ timeType, hmap);
        try {
            return isRpct ? new RpctReportDetail(new JSONObject(res)) :  new PreBookDetail(activity, new JSONObject(res), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object report) {
        super.onPostExecute(report);
        activity.dismissProgress();
        // A missing callback silently drops a valid report. A null report shows a retry toast when
        // a connection exists and a no-network toast otherwise.
        if(report != null) {
            if(this.onResponse != null) {
                this.onResponse.onResponse(report);
            }
        } else {
            if (Globals.haveInternet(activity)) {
                activity.showToast(R.string.error_try_again);
            } else {
                activity.showToast(R.string.no_network_connection_toast);
            }
        }
    }
}
