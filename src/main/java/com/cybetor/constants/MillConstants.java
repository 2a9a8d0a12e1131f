/*
 * Supplies one integration's fixed request strings through the getters that
 * IntegrationTypeConstants declares, so code holding the superclass type can read them without
 * knowing which integration it has. A private constructor fills every value once, and getInstance
 * hands out one shared, lazily built object. The values fall into groups: a base URL, service
 * method paths, owner and staff dashboard period keys, graph time-span and graph-type labels,
 * report date-range keys, and staff tile titles copied from graph labels. Several values are empty
 * strings, which their getters return unchanged rather than null.
 */
package com.cybetor.constants;

import com.cybetor.interfaces.IntegrationTypeConstants;

public final class MillConstants extends IntegrationTypeConstants {

    /**
     * Stays null until the first getInstance call builds the object; after that it is never
     * reassigned.
     */
    private static MillConstants instance = null;
    // for api integration
    private final String baseUrl;
    /**
     * All od, oig, osr, sd, sig and ssr fields are final, so each is set exactly once in the
     * constructor and its getter returns the same string for the life of the process.
     */
    private final String odMethodUrl;
    /**
     * Owner dashboard period keys. The capitalised forms ("Today", "Lastweek") differ from the
     * staff keys below, so the two groups cannot share one set of values.
     */
    private final String odToday;
    private final String odLastWeek;
    private final String odMonthly;
    private final String odLastMonth;
    private final String odLast90Days;
    private final String odYearly;
    /**
     * Owner graph keys: the oigtt fields name a time span and the oiggt fields name a graph type.
     * Values mix spaces, percent signs and case, for example "% COLOR" beside "rebook", and are
     * returned exactly as written.
     */
    private final String oigMethodUrl;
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
    /**
     * Every osr value is assigned an empty string, so each matching getter returns "" and never
     * null.
     */
    private final String osrMethodUrl;
    private final String osrdrDay;
    private final String osrdrLastWeeks;
    private final String osrdrLastMonth;
    private final String osrdrCurrentMonth;
    /**
     * Staff dashboard keys. Most are lowercase ("today", "lastweek"), but sdMonthly is "Monthly",
     * so casing has to be checked one key at a time.
     */
    private final String sdMethodUrl;
    private final String sdToday;
    private final String sdLastWeek;
    private final String sdMonthly;
    private final String sdLastMonth;
    private final String sdLast90Days;
    /**
     * Staff graph keys. sigttLast90Days is "Last90Days" with a capital D, while oigttLast90Days is
     * "Last90days"; the two fields are separate and must not be merged.
     */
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
    /**
     * Report date-range keys. Unlike the dashboard and graph method paths, ssrMethodUrl has no
     * trailing slash.
     */
    private final String ssrMethodUrl;
    private final String ssrdrDay;
    private final String ssrdrLastWeeks;
    private final String ssrdrLastMonth;
    private final String ssrdrCurrentMonth;
    // for app based
    private String staffPrebookTileTitleText;
    private String staffRetailTileTitleText;
    private String staffAvgServiceTktTileTitleText;

    /**
     * Private, so getInstance is the only way to get an object. Java requires every final field to
     * be assigned here exactly once, or the class will not compile.
     */
    private MillConstants() {
        // for api integration
        baseUrl = "https://dashboard-a.example/";
        odMethodUrl = "OwnerDashboardWs/getOwnerDashboardWs/";
        odToday = "Today";
        odLastWeek = "Lastweek";
        odMonthly = "Monthly";
        odLastMonth = "Lastmonth";
        odLast90Days = "Last90days";
        odYearly = "Yearly";
        oigMethodUrl = "OwnerGraphsWs/getInernalGraph/";
        oigttMonthly = "Monthly";
        oigttLast90Days = "Last90days";
        oigttYearly = "Yearly";
        oiggtService = "Service";
        oiggtRetail = "Retail";
        oiggtTotalRevenue = "Total Revenue";
        oiggtColor = "% COLOR";
        oiggtRpct = "RPCT";
        oiggtGiftCards = "Gift Cards";
        oiggtRebook = "rebook";
        oiggtPercentbooked = "percentbooked";
        oiggtNewcustomer = "newcustomer";
        oiggtExistingcustomer = "existingcustomer";
        oiggtRpst = "rpst";
        oiggtRuct = "ruct";
        oiggtTablewise = "tablewise";
        osrMethodUrl = "";//not supported yet
        osrdrDay = "";
        osrdrLastWeeks = "";
        osrdrLastMonth = "";
        osrdrCurrentMonth = "";
        sdMethodUrl = "StaffDashboardWs/getStaffDashboardWs/";
        sdToday = "today";
        sdLastWeek = "lastweek";
        sdMonthly = "Monthly";
        sdLastMonth = "lastmonth";
        sdLast90Days = "last90days";
        sigMethodUrl = "StaffGraphsWs/getInernalGraph/";
        sigttMonthly = "Monthly";
        sigttLast90Days = "Last90Days";
        sigttYearly = "Yearly";
        // Also read at the end of the constructor as the prebook tile title, so editing it changes
        // both getSiggtPreBook and getStaffPrebookTileTitleText.
        siggtPreBook = "Prebook%";
        siggtRpct = "RPCT";
        siggtColor = "Color";
        // These empty strings make getSiggtReBook, getSiggtRetail, getSiggtService, getSiggtRpst,
        // getSiggtRuct and getSiggtServiceandretail all return "".
        siggtReBook = "";
        siggtBooked = "percentage_booked";
        siggtRetail = "";
        // Copied into staffAvgServiceTktTileTitleText, so getSiggtAvgServiceTicket and
        // getStaffAvgServiceTktTileTitleText return identical text.
        siggtAvgServiceTicket = "Avg Servic Tkt";
        siggtAvgRetailTicket = "AVG Retail";
        siggtService = "";
        siggtRpst = "";
        siggtRuct = "";
        siggtServiceandretail = "";
        ssrMethodUrl = "ServiceAndRetailreportsWs/getServiceAndRetailreports";
        ssrdrDay = "day";
        ssrdrLastWeeks = "lastweeks";
        ssrdrLastMonth = "last_month";
        ssrdrCurrentMonth = "current_month";
        // for app based
        staffPrebookTileTitleText = siggtPreBook;
        // A literal rather than siggtRetail. Since siggtRetail is empty, copying it would give the
        // retail tile a blank title.
        staffRetailTileTitleText = "Retail";
        staffAvgServiceTktTileTitleText = siggtAvgServiceTicket;
    }

    /**
     * The base ends in a slash, while method paths such as "OwnerDashboardWs/getOwnerDashboardWs/"
     * start without one; keep both forms when editing either side.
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

    @Override
    public String getOiggtGiftCards() {
        return oiggtGiftCards;
    }

    /**
     * Returns the empty string set in the constructor, like the four osr date-range getters that
     * follow.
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

    @Override
    public String getSiggtPreBook() {
        return siggtPreBook;
    }

    @Override
    public String getSiggtRpct() {
        return siggtRpct;
    }

    @Override
    public String getSiggtColor() {
        return siggtColor;
    }

    @Override
    public String getSiggtReBook() {
        return siggtReBook;
    }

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

    /**
     * These owner graph-type getters read the same constructor-set fields as the earlier oiggt
     * getters; they simply sit later in the class.
     */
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

    /**
     * This and the next three getters return "", because their fields are assigned empty strings.
     */
    @Override
    public String getSiggtService() {
        return siggtService;
    }

    @Override
    public String getSiggtRpst() {
        return siggtRpst;
    }

    @Override
    public String getSiggtRuct() {
        return siggtRuct;
    }

    @Override
    public String getSiggtServiceandretail() {
        return siggtServiceandretail;
    }

    /**
     * Has no backing field and returns a literal, so this lowercase "yearly" can only be changed
     * here. It differs from the "Yearly" used by getSigttYearly and getOdYearly.
     */
    @Override
    public String getSdYearly() {
        return "yearly";
    }

    /**
     * Returns "Prebook%", the value copied from siggtPreBook during construction.
     */
    @Override
    public String getStaffPrebookTileTitleText() {
        return staffPrebookTileTitleText;
    }

    /**
     * Returns "Retail" even though getSiggtRetail returns "", because this title was set from its
     * own literal.
     */
    @Override
    public String getStaffRetailTileTitleText() {
        return staffRetailTileTitleText;
    }

    @Override
    public String getStaffAvgServiceTktTileTitleText() {
        return staffAvgServiceTktTileTitleText;
    }

    /**
     * Constructs the object only when the static field is still null. Every later call returns
     * that same object, so all callers see one set of values.
     */
    public static MillConstants getInstance() {
        if (instance == null) {
            instance = new MillConstants();
        }
        return instance;
    }
}
