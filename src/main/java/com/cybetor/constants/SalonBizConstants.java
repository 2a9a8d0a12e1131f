/*
 * Supplies one fixed set of strings through the getters that IntegrationTypeConstants declares
 * abstract: a base URL, request paths, period keywords, graph-type keywords and staff tile titles.
 * It hands out a single shared object through getInstance. The private fields are final Strings
 * set to constant expressions, so each getter's read of its field is resolved at compile time to
 * the literal. That matters because the superclass calls every getter from its field initializers,
 * before this class's own field initializers have run, and the values it captures are already the
 * final ones.
 */
package com.cybetor.constants;

import com.cybetor.interfaces.IntegrationTypeConstants;

/**
 * Declared final and given only a private constructor, so getInstance is the single way to obtain
 * an object of this type.
 */
public final class SalonBizConstants extends IntegrationTypeConstants {

  /**
   * baseUrl ends in a slash and none of the request paths below starts with one, so concatenating
   * baseUrl with any of them yields exactly one separator.
   */
  private final String baseUrl = "https://reports-host.example/";

  /**
   * Keep every field here a final String initialized with a constant expression. If one were
   * assigned in the constructor or computed at run time, it would stop being a constant variable,
   * and the superclass copy taken during construction would be null.
   */
  private final String odMethodUrl = "wsSalonbizOwnerReports/salonbizOwnerFullReports/";
  /**
   * Period keywords for the od path. The oig set below spells the same spans differently, for
   * example "threemonths" instead of "last90days" and "Monthly" capitalized, so keywords cannot be
   * swapped between the two sets.
   */
  private final String odToday = "today";
  private final String odLastWeek = "lastweek";
  private final String odMonthly = "monthly";
  private final String odLastMonth = "lastmonth";
  private final String odLast90Days = "last90days";
  private final String odYearly = "yearly";

  private final String oigMethodUrl = "bizOwnerGraphsWs/getInernalGraph/";
  private final String oigttMonthly = "Monthly";
  private final String oigttLast90Days = "threemonths";
  private final String oigttYearly = "Yearly";
  private final String oiggtRpct = "rpct";
  private final String oiggtRetail = "retail";
  private final String oiggtService = "service";
  private final String oiggtColor = "color";
  private final String oiggtGiftCards = "giftcards";
  /**
   * Holds the same string as oiggtTablewise, so a value returned by getOiggtTotalRevenue cannot be
   * told apart from one returned by getOiggtTablewise.
   */
  private final String oiggtTotalRevenue = "tablewise";

  private final String oiggtRebook = "rebook";
  private final String oiggtPercentbooked = "percentbooked";
  private final String oiggtNewcustomer = "newcustomer";
  private final String oiggtExistingcustomer = "existingcustomer";
  private final String oiggtRpst = "rpst";
  private final String oiggtRuct = "ruct";
  private final String oiggtTablewise = "tablewise";


  private final String osrMethodUrl = "";
  private final String osrdrDay = "";
  private final String osrdrLastWeeks = "";
  private final String osrdrLastMonth = "";
  private final String osrdrCurrentMonth = "";

  /**
   * The sd group has no yearly field; getSdYearly returns its result as a literal instead of
   * reading a field.
   */
  private final String sdMethodUrl = "wsSalonbizReports/salonbizFullReports/";
  private final String sdToday = "today";
  private final String sdLastWeek = "lastweek";
  private final String sdMonthly = "monthly";
  private final String sdLastMonth = "lastmonth";
  private final String sdLast90Days = "last90days";


  private final String sigMethodUrl = "bizStaffGraphsWs/getInernalGraph/";
  private final String sigttMonthly = "Monthly";
  private final String sigttLast90Days = "threemonths";
  private final String sigttYearly = "Yearly";

  private final String siggtPreBook = "prebook";
  /**
   * siggtAvgServiceTicket and siggtService both hold "service", and siggtAvgRetailTicket and
   * siggtRetail both hold "retail", so each pair of getters returns identical strings.
   */
  private final String siggtAvgServiceTicket = "service";
  private final String siggtAvgRetailTicket = "retail";
  private final String siggtRpct = "rpct";
  private final String siggtReBook = "rebook";
  private final String siggtRetail = "retail";
  private final String siggtColor = "color";
  private final String siggtBooked = "percentbooked";
  private final String siggtService = "service";
  private final String siggtRpst = "rpst";
  private final String siggtRuct = "ruct";
  private final String siggtServiceandretail = "serviceandretail";

  /**
   * Unlike the other non-empty request paths here, this one has no trailing slash.
   */
  private final String ssrMethodUrl = "StaffServiceAndRetailreportsWs/getServiceAndRetailreports";
  /**
   * These keywords use underscores and different spellings from the sd ones, for example
   * "last_month" against "lastmonth", so the two sets are not interchangeable as strings.
   */
  private final String ssrdrDay = "day";
  private final String ssrdrLastWeeks = "lastweeks";
  private final String ssrdrLastMonth = "last_month";
  private final String ssrdrCurrentMonth = "current_month";

  /**
   * Only two tile titles are stored as fields; the retail title comes straight from a literal in
   * getStaffRetailTileTitleText.
   */
  private final String staffPrebookTileTitleText = "Prebook";
  private final String staffAvgServiceTktTileTitleText = "Avg. Service Tkt";


  /**
   * Starts null and is assigned by the first getInstance call; every later call returns that same
   * object.
   */
  private static SalonBizConstants instance = null;

  /**
   * Creating an object first runs the superclass field initializers, which call every overridden
   * getter in this class before this body runs.
   */
  private SalonBizConstants() {

  }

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

  @Override
  public String getSiggtRuct() {
    return siggtRuct;
  }

  @Override
  public String getSiggtServiceandretail() {
    return siggtServiceandretail;
  }

  /**
   * Has no backing field and is not captured by the superclass, so it is evaluated only when a
   * caller asks for it.
   */
  @Override
  public String getSdYearly() {
    return "";
  }
  @Override
  public String getStaffPrebookTileTitleText() {
    return staffPrebookTileTitleText;
  }

  @Override
  public String getStaffRetailTileTitleText() {
    // The value is a literal, so it does not depend on how far construction has progressed.
    return "Retail";
  }

  @Override
  public String getStaffAvgServiceTktTileTitleText() {
    return staffAvgServiceTktTileTitleText;
  }

  /**
   * Creates the object on the first call and stores it in instance. Later calls skip creation and
   * return the stored object, so all callers share one set of values, and the superclass copies
   * are built only when that object is created.
   */
  public static SalonBizConstants getInstance() {
    if (instance == null) {
      instance = new SalonBizConstants();
    }
    return instance;
  }
}
