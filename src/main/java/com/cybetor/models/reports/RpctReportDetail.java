/*
 * Builds a report detail from JSON in two steps: BasePreBookRpct first reads the shared part of
 * the response, then this class collects AvgTicket entries. The one-argument constructor reads
 * them from avgTicket. The two-argument one reads service_total instead and passes the service
 * type on to each AvgTicket. Either key may hold an array of objects or a single object.
 */
package com.cybetor.models.reports;

import com.cybetor.models.requests.ServiceType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RpctReportDetail extends BasePreBookRpct {

    private ArrayList<AvgTicket> avgTicket;


    public RpctReportDetail() {
    }

    /**
     * The list is created before the key is read, so it is empty rather than null when avgTicket
     * is missing or holds neither an array nor an object.
     */
    public RpctReportDetail(JSONObject response) {
        super(response);
        this.avgTicket = new ArrayList<>();
        JSONArray arrayAvgTicket = response.optJSONArray("avgTicket");
        if (arrayAvgTicket != null) {
            int avgTicketLength = arrayAvgTicket.length();
            for (int i = 0; i < avgTicketLength; i++) {
                // Array entries that are not JSON objects are skipped, not turned into tickets.
                JSONObject item = arrayAvgTicket.optJSONObject(i);
                if (item != null) {
                    this.avgTicket.add(new AvgTicket(item));
                }
            }
        } else{
            JSONObject item = response.optJSONObject("avgTicket");
            if (item != null) {
                this.avgTicket.add(new AvgTicket(item));
            }
        }
    }

    /**
     * Only the exact, case-sensitive values "Service" and "Color" fill the list, and both read
     * service_total. Any other value leaves avgTicket null, and a null serviceType throws
     * NullPointerException at equals.
     */
    public RpctReportDetail(JSONObject response, @ServiceType String serviceType) {
        super(response);
        if (serviceType.equals("Service")) {
            this.avgTicket = new ArrayList<>();
            JSONArray arrayAvgTicket = response.optJSONArray("service_total");
            if (arrayAvgTicket != null) {
                int avgTicketLength = arrayAvgTicket.length();
                for (int i = 0; i < avgTicketLength; i++) {
                    JSONObject item = arrayAvgTicket.optJSONObject(i);
                    if (item != null) {
                        this.avgTicket.add(new AvgTicket(item, serviceType));
                    }
                }
            } else {
                JSONObject item = response.optJSONObject("service_total");
                if (item != null) {
                    this.avgTicket.add(new AvgTicket(item, serviceType));
                }
            }
        } else if (serviceType.equals("Color")) {
            this.avgTicket = new ArrayList<>();
            JSONArray arrayAvgTicket = response.optJSONArray("service_total");
            if (arrayAvgTicket != null) {
                int avgTicketLength = arrayAvgTicket.length();
                for (int i = 0; i < avgTicketLength; i++) {
                    JSONObject item = arrayAvgTicket.optJSONObject(i);
                    if (item != null) {
                        this.avgTicket.add(new AvgTicket(item, serviceType));
                    }
                }
            } else {
                JSONObject item = response.optJSONObject("service_total");
                if (item != null) {
                    this.avgTicket.add(new AvgTicket(item, serviceType));
                }
            }
        }
    }

    /**
     * Returns null for a no-arg instance or for an unmatched service type.
     */
    public ArrayList<AvgTicket> getAvgTicket() {
        return avgTicket;
    }

    public void setAvgTicket(ArrayList<AvgTicket> avgTicket) {
        this.avgTicket = avgTicket;
    }
}
