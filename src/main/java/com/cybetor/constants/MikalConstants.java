/*
 * Supplies the Mikal integration's request values: a base address, service paths for owner and
 * staff dashboards, graphs and service-and-retail reports, the period and graph-type strings that
 * go with them, and staff tile titles. Fields are fixed once in the private constructor and
 * exposed through getters overriding IntegrationTypeConstants, so callers choose an integration by
 * which singleton they hold. Many values differ from IrisConstants only in spelling or case, and
 * getInstance lazily creates and reuses the single object.
 */
package com.cybetor.constants;

import com.cybetor.interfaces.IntegrationTypeConstants;

public final class MikalConstants extends IntegrationTypeConstants {

    /**
     * Root address returned by getBaseUrl; the service paths are kept without it.
     */
    private final String baseUrl;

    // Owner Dashboard Methods
    private final String odMethodUrl;
    private final String odToday;
    private final String odLastWeek;
    private final String odMonthly;
    private final String odLastMonth;
    private final String odLast90Days;
    private final String odYearly;

    private final String oigMethodUrl;
    /**
     * Owner graph periods and the first six graph types match IrisConstants exactly; the other
     * oiggt values are empty strings.
     */
    private final String oigttMonthly;
    private final String oigttLast90Days;
    private final String oigttYearly;
    private final String oiggtService;
    private final String oiggtRetail;
    private final String oiggtTotalRevenue;
    private final String oiggtColor;
    private final String oiggtRpct;

    private final String oiggtGiftCards;
    private final String oiggtRebook;
    private final String oiggtPercentbooked;
    private final String oiggtNewcustomer;
    private final String oiggtExistingcustomer;
    private final String oiggtRpst;
    private final String oiggtRuct;
    private final String oiggtTablewise;

    // Owner Service and Retail Report
    private final String osrMethodUrl;
    private final String osrdrDay;
    private final String osrdrLastWeeks;
    private final String osrdrLastMonth;
    private final String osrdrCurrentMonth;

    private final String sdMethodUrl;
    private final String sdToday;
    private final String sdLastWeek;
    private final String sdMonthly;
    private final String sdLastMonth;
    private final String sdLast90Days;

    private final String sigMethodUrl;
    private final String sigttMonthly;
    private final String sigttLast90Days;
    private final String sigttYearly;
    private final String siggtPreBook;
    private final String siggtRpct;
    private final String siggtColor;
    private final String siggtReBook;
    private final String siggtBooked;
    private final String siggtRetail;
    private final String siggtAvgServiceTicket;
    private final String siggtAvgRetailTicket;
    private final String siggtService;
    private final String siggtRpst;
    private final String siggtRuct;
    private final String siggtServiceandretail;

    // Staff Service and Retail Report
    private final String ssrMethodUrl;
    private final String ssrdrDay;
    private final String ssrdrLastWeeks;
    private final String ssrdrLastMonth;
    private final String ssrdrCurrentMonth;

    /**
     * Only two tile titles are stored; the retail title has no field and comes from a literal in
     * its getter.
     */
    private String staffPrebookTileTitleText;
    private String staffAvgServiceTktTileTitleText;

    /**
     * Null until the first getInstance call.
     */
    private static MikalConstants instance = null;

    /** A private Constructor prevents any other class from instantiating. */
    private MikalConstants() {
        // Each final field needs exactly one assignment in this constructor or compilation fails,
        // so a new field must be set here too.
        super();
        baseUrl = "http://203.0.113.10/~reports/";

        // Owner Dashboard
        odMethodUrl = "MikalOwnerDashboardWs/getOwnerDashboardWs/";
        // Owner dashboard periods are all lower case here, e.g. "lastweek", where IrisConstants
        // uses "Lastweek".
        odToday = "today";
        odLastWeek = "lastweek";
        odMonthly = "monthly";
        odLastMonth = "lastmonth";
        odLast90Days = "last90days";
        odYearly = "yearly";

        oigMethodUrl = "MikalOwnerGraphsWs/getInernalGraph/";
        oigttMonthly = "Monthly";
        oigttLast90Days = "Last90days";
        oigttYearly = "Yearly";
        oiggtService = "Service";
        oiggtRetail = "Retail";
        oiggtTotalRevenue = "Total Revenue";
        oiggtColor = "% COLOR";
        oiggtRpct = "RPCT";

        oiggtGiftCards = "Gift Cards";
        // The rest of the owner graph types and the whole owner service-and-retail block are empty
        // strings.
        oiggtRebook = "";
        oiggtPercentbooked = "";
        oiggtNewcustomer = "";
        oiggtExistingcustomer = "";
        oiggtRpst = "";
        oiggtRuct = "";
        oiggtTablewise = "";

        // Owner Service and Retail Report
        osrMethodUrl = "";
        osrdrDay = "";
        osrdrLastWeeks = "";
        osrdrLastMonth = "";
        osrdrCurrentMonth = "";

        // Staff Dashboard
        sdMethodUrl = "StaffDashboardWs/getStaffDashboardWs/";
        sdToday = "today";
        sdLastWeek = "lastweek";
        sdMonthly = "monthly";
        sdLastMonth = "lastmonth";
        sdLast90Days = "last90days";

        // Staff Graph
        sigMethodUrl = "StaffGraphsWs/getInernalGraph/";
        sigttMonthly = "Monthly";
        // Staff graph period "Last90Days" keeps a capital D, unlike the owner graph's
        // "Last90days".
        sigttLast90Days = "Last90Days";
        sigttYearly = "Yearly";

        // Staff graph types here are label-like text such as "Rebook%" and "AVG Retail", not the
        // upper-case GRAPH codes IrisConstants uses; prebook, booked, service, RPST and
        // service-and-retail are empty while RUCT is set.
        siggtPreBook = "";
        siggtRpct = "RPCT";
        siggtColor = "Color";
        siggtReBook = "Rebook%";
        siggtBooked = "";
        siggtRetail = "% Buying Retail";
        siggtAvgServiceTicket = "Avg Servic Tkt";
        siggtAvgRetailTicket = "AVG Retail";
        siggtService = "";
        siggtRpst = "";
        siggtRuct = "RUCT";
        siggtServiceandretail = "";

        // Staff Service and Retail Report
        ssrMethodUrl = "StaffServiceAndRetailreportsWs/getServiceAndRetailreports";
        // Staff report ranges are "today", "lastweek", "lastmonth" and "currentmonth" here,
        // against "day", "lastweeks", "last_month" and "current_month" in IrisConstants; the
        // getter names are the same, so callers get whichever spelling the instance they hold
        // carries.
        ssrdrDay = "today";
        ssrdrLastWeeks = "lastweek";
        ssrdrLastMonth = "lastmonth";
        ssrdrCurrentMonth = "currentmonth";

        // Same text as the IrisConstants prebook and average service ticket titles.
        staffPrebookTileTitleText = "Prebook%";

        staffAvgServiceTktTileTitleText = "Avg Servic Tkt";

    }

    /**
     * Getters below return the constructor values unchanged, overriding the
     * IntegrationTypeConstants accessors.
     */
    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public String getOdMethodUrl() {
        return odMethodUrl;
    }

    @Override
    public String getOdToday() {
        return odToday;
    }

    @Override
    public String getOdLastWeek() {
        return odLastWeek;
    }

    @Override
    public String getOdMonthly() {
        return odMonthly;
    }

    @Override
    public String getOdLastMonth() {
        return odLastMonth;
    }

    @Override
    public String getOdLast90Days() {
        return odLast90Days;
    }

    @Override
    public String getOdYearly() {
        return odYearly;
    }

    @Override
    public String getOigMethodUrl() {
        return oigMethodUrl;
    }

    @Override
    public String getOigttMonthly() {
        return oigttMonthly;
    }

    @Override
    public String getOigttLast90Days() {
        return oigttLast90Days;
    }

    @Override
    public String getOigttYearly() {
        return oigttYearly;
    }

    @Override
    public String getOiggtService() {
        return oiggtService;
    }

    @Override
    public String getOiggtRetail() {
        return oiggtRetail;
    }

    @Override
    public String getOiggtTotalRevenue() {
        return oiggtTotalRevenue;
    }

    @Override
    public String getOiggtColor() {
        return oiggtColor;
    }

    @Override
    public String getOiggtRpct() {
        return oiggtRpct;
    }

    /**
     * Last owner graph type with a non-empty value; the remaining oiggt getters return empty
     * strings.
     */
    @Override
    public String getOiggtGiftCards() {
        return oiggtGiftCards;
    }

    /**
     * Owner service-and-retail getters return empty strings for this integration.
     */
    @Override
    public String getOsrMethodUrl() {
        return osrMethodUrl;
    }

    @Override
    public String getOsrdrDay() {
        return osrdrDay;
    }

    @Override
    public String getOsrdrLastWeeks() {
        return osrdrLastWeeks;
    }

    @Override
    public String getOsrdrLastMonth() {
        return osrdrLastMonth;
    }

    @Override
    public String getOsrdrCurrentMonth() {
        return osrdrCurrentMonth;
    }

    @Override
    public String getSdMethodUrl() {
        return sdMethodUrl;
    }

    /**
     * Staff dashboard periods here match the owner dashboard ones exactly, all lower case.
     */
    @Override
    public String getSdToday() {
        return sdToday;
    }

    @Override
    public String getSdLastWeek() {
        return sdLastWeek;
    }

    @Override
    public String getSdMonthly() {
        return sdMonthly;
    }

    @Override
    public String getSdLastMonth() {
        return sdLastMonth;
    }

    @Override
    public String getSdLast90Days() {
        return sdLast90Days;
    }

    @Override
    public String getSigMethodUrl() {
        return sigMethodUrl;
    }

    @Override
    public String getSigttMonthly() {
        return sigttMonthly;
    }

    @Override
    public String getSigttLast90Days() {
        return sigttLast90Days;
    }

    @Override
    public String getSigttYearly() {
        return sigttYearly;
    }

    /**
     * Returns an empty string here, unlike IrisConstants, which has a GRAPH code for prebook.
     */
    @Override
    public String getSiggtPreBook() {
        return siggtPreBook;
    }

    @Override
    public String getSiggtRpct() {
        return siggtRpct;
    }

    /**
     * Returns "Color" in mixed case, while the owner graph's colour type is "% COLOR".
     */
    @Override
    public String getSiggtColor() {
        return siggtColor;
    }

    @Override
    public String getSiggtReBook() {
        return siggtReBook;
    }

    /**
     * Also empty for this integration.
     */
    @Override
    public String getSiggtBooked() {
        return siggtBooked;
    }

    @Override
    public String getSiggtRetail() {
        return siggtRetail;
    }

    @Override
    public String getSiggtAvgServiceTicket() {
        return siggtAvgServiceTicket;
    }

    @Override
    public String getSiggtAvgRetailTicket() {
        return siggtAvgRetailTicket;
    }

    /**
     * This path has no trailing slash, unlike the dashboard and graph paths.
     */
    @Override
    public String getSsrMethodUrl() {
        return ssrMethodUrl;
    }

    @Override
    public String getSsrdrDay() {
        return ssrdrDay;
    }

    @Override
    public String getSsrdrLastWeeks() {
        return ssrdrLastWeeks;
    }

    @Override
    public String getSsrdrLastMonth() {
        return ssrdrLastMonth;
    }

    @Override
    public String getSsrdrCurrentMonth() {
        return ssrdrCurrentMonth;
    }

    @Override
    public String getOiggtRebook() {
        return oiggtRebook;
    }

    @Override
    public String getOiggtPercentbooked() {
        return oiggtPercentbooked;
    }

    @Override
    public String getOiggtNewcustomer() {
        return oiggtNewcustomer;
    }

    @Override
    public String getOiggtExistingcustomer() {
        return oiggtExistingcustomer;
    }

    @Override
    public String getOiggtRpst() {
        return oiggtRpst;
    }

    @Override
    public String getOiggtRuct() {
        return oiggtRuct;
    }

    @Override
    public String getOiggtTablewise() {
        return oiggtTablewise;
    }

    @Override
    public String getSiggtService() {
        return siggtService;
    }

    @Override
    public String getSiggtRpst() {
        return siggtRpst;
    }

    /**
     * The only one of these last four siggt getters with a non-empty value, "RUCT".
     */
    @Override
    public String getSiggtRuct() {
        return siggtRuct;
    }

    @Override
    public String getSiggtServiceandretail() {
        return siggtServiceandretail;
    }

    /**
     * No backing field; returns an empty literal each time.
     */
    @Override
    public String getSdYearly() {
        return "";
    }

    @Override
    public String getStaffPrebookTileTitleText() {
        return staffPrebookTileTitleText;
    }

    /**
     * Returns the literal "Retail" with no field behind it, whereas IrisConstants returns "%
     * Buying Retail" from a field.
     */
    @Override
    public String getStaffRetailTileTitleText() {
        return "Retail";
    }

    @Override
    public String getStaffAvgServiceTktTileTitleText() {
        return staffAvgServiceTktTileTitleText;
    }


    /**
     * Creates the object on the first call and stores it in instance; later calls return the same
     * object, so every caller reads one set of values.
     */
    public static MikalConstants getInstance() {

        if (instance == null) {
            instance = new MikalConstants();
        }

        return instance;
    }
}
