/*
 * Defines the contract for a set of strings that a concrete subclass supplies by overriding the
 * abstract getters, and also holds five public static name strings. Each private instance field is
 * filled by calling its matching abstract getter as a field initializer. These initializers run
 * during this class's part of construction, before any subclass field initializer or constructor
 * body, and each call is dispatched to the subclass override. Overrides must therefore return
 * values that do not depend on subclass fields being assigned; SalonBizConstants does this by
 * returning compile-time constants. toString reports the copies captured then rather than fresh
 * getter results.
 */
package com.cybetor.interfaces;

/**
 * Abstract, so every instance is a subclass object; the getter calls below reach that subclass's
 * overrides even though its own initialization has not started yet.
 */
public abstract class IntegrationTypeConstants {
  /**
   * These five names are static compile-time constants, so they are usable without an instance,
   * and any class that reads them gets the literal value compiled in.
   */
  public static final String MINDBODY = "Mindbody";
  public static final String IRIS = "Salon Iris";
  public static final String MILLENNIUM = "Millennium";
  public static final String SALONBIZ = "Salonbiz";
  public static final String MIKAL = "Mikal";

  /**
   * Field initializers run in textual order as part of this class's constructor, from top to
   * bottom. If an override reads a subclass field that is not a constant variable, it sees null
   * here, and because these fields are final that null is kept for the object's whole life.
   */
  private final String baseUrl = getBaseUrl();

  private final String odMethodUrl = getOdMethodUrl();

  private final String odToday = getOdToday();
  private final String odLastWeek = getOdLastWeek();
  private final String odMonthly = getOdMonthly();
  private final String odLastMonth = getOdLastMonth();
  private final String odLast90Days = getOdLast90Days();
  private final String odYearly = getOdYearly();

  private final String oigMethodUrl = getOigMethodUrl();
  private final String oigttMonthly = getOigttMonthly();
  private final String oigttLast90Days = getOigttLast90Days();
  private final String oigttYearly = getOigttYearly();
  private final String oiggtService = getOiggtService();
  private final String oiggtRetail = getOiggtRetail();
  private final String oiggtTotalRevenue = getOiggtTotalRevenue();
  private final String oiggtColor = getOiggtColor();
  private final String oiggtRpct = getOiggtRpct();
  private final String oiggtGiftCards = getOiggtGiftCards();
  private final String oiggtRebook = getOiggtRebook();
  private final String oiggtPercentbooked = getOiggtPercentbooked();
  private final String oiggtNewcustomer = getOiggtNewcustomer();
  private final String oiggtExistingcustomer = getOiggtExistingcustomer();
  private final String oiggtRpst = getOiggtRpst();
  private final String oiggtRuct = getOiggtRuct();
  private final String oiggtTablewise = getOiggtTablewise();

  /**
   * Captured the same way as the groups above; whatever the subclass returns at construction time,
   * empty or not, is stored unchanged.
   */
  private final String osrMethodUrl = getOsrMethodUrl();
  private final String osrdrDay = getOsrdrDay();
  private final String osrdrLastWeeks = getOsrdrLastWeeks();
  private final String osrdrLastMonth = getOsrdrLastMonth();
  private final String osrdrCurrentMonth = getOsrdrCurrentMonth();

  private final String sdMethodUrl = getSdMethodUrl();
  private final String sdToday = getSdToday();
  private final String sdLastWeek = getSdLastWeek();
  private final String sdMonthly = getSdMonthly();
  private final String sdLastMonth = getSdLastMonth();
  private final String sdLast90Days = getSdLast90Days();


  private final String sigMethodUrl = getSigMethodUrl();
  private final String sigttMonthly = getSigttMonthly();
  private final String sigttLast90Days = getSigttLast90Days();
  private final String sigttYearly = getSigttYearly();
  private final String siggtPreBook = getSiggtPreBook();
  private final String siggtRpct = getSiggtRpct();
  private final String siggtColor = getSiggtColor();
  private final String siggtReBook = getSiggtReBook();
  private final String siggtBooked = getSiggtBooked();
  private final String siggtRetail = getSiggtRetail();
  private final String siggtAvgServiceTicket = getSiggtAvgServiceTicket();
  private final String siggtAvgRetailTicket = getSiggtAvgRetailTicket();
  private final String siggtService = getSiggtService();
  private final String siggtRpst = getSiggtRpst();
  private final String siggtRuct = getSiggtRuct();
  private final String siggtServiceandretail = getSiggtServiceandretail();

  private final String ssrMethodUrl = getSsrMethodUrl();
  private final String ssrdrDay = getSsrdrDay();
  private final String ssrdrLastWeeks = getSsrdrLastWeeks();
  private final String ssrdrLastMonth = getSsrdrLastMonth();
  private final String ssrdrCurrentMonth = getSsrdrCurrentMonth();

  /**
   * The three tile-title getters are called last, after every other captured value has been filled
   * in.
   */
  private final String staffPrebookTileTitleText = getStaffPrebookTileTitleText();
  private final String staffRetailTileTitleText = getStaffRetailTileTitleText();
  private final String staffAvgServiceTktTileTitleText = getStaffAvgServiceTktTileTitleText();

  /**
   * Each getter below with a matching field above is invoked once per object during construction.
   * An exception thrown by an override would abort creation of the whole object, so overrides need
   * to return without depending on later setup.
   */
  public abstract String getBaseUrl();

  public abstract String getOdMethodUrl();

  public abstract String getOdToday();

  public abstract String getOdLastWeek();

  public abstract String getOdMonthly();

  public abstract String getOdLastMonth();

  public abstract String getOdLast90Days();

  public abstract String getOdYearly();

  public abstract String getOigMethodUrl();

  public abstract String getOigttMonthly();

  public abstract String getOigttLast90Days();

  public abstract String getOigttYearly();

  public abstract String getOiggtService();

  public abstract String getOiggtRetail();

  public abstract String getOiggtTotalRevenue();

  public abstract String getOiggtColor();

  public abstract String getOiggtRpct();

  public abstract String getOiggtGiftCards();

  public abstract String getOsrMethodUrl();

  public abstract String getOsrdrDay();

  public abstract String getOsrdrLastWeeks();

  public abstract String getOsrdrLastMonth();

  public abstract String getOsrdrCurrentMonth();

  public abstract String getSdMethodUrl();

  public abstract String getSdToday();

  public abstract String getSdLastWeek();

  public abstract String getSdMonthly();

  public abstract String getSdLastMonth();

  public abstract String getSdLast90Days();

  public abstract String getSigMethodUrl();

  public abstract String getSigttMonthly();

  public abstract String getSigttLast90Days();

  public abstract String getSigttYearly();

  public abstract String getSiggtPreBook();

  public abstract String getSiggtRpct();

  public abstract String getSiggtColor();

  public abstract String getSiggtReBook();

  public abstract String getSiggtBooked();

  public abstract String getSiggtRetail();

  public abstract String getSiggtAvgServiceTicket();

  public abstract String getSiggtAvgRetailTicket();

  public abstract String getSsrMethodUrl();

  public abstract String getSsrdrDay();

  public abstract String getSsrdrLastWeeks();

  public abstract String getSsrdrLastMonth();

  public abstract String getSsrdrCurrentMonth();

  public abstract String getStaffPrebookTileTitleText();

  public abstract String getStaffRetailTileTitleText();

  public abstract String getStaffAvgServiceTktTileTitleText();

  public abstract String getOiggtRebook();

  public abstract String getOiggtPercentbooked();

  public abstract String getOiggtNewcustomer();

  public abstract String getOiggtExistingcustomer();

  public abstract String getOiggtRpst();

  public abstract String getOiggtRuct();

  public abstract String getOiggtTablewise();

  public abstract String getSiggtService();

  public abstract String getSiggtRpst();

  public abstract String getSiggtRuct();

  public abstract String getSiggtServiceandretail();


  /**
   * Declared separately from the others and has no captured field in this class, so it is never
   * called during construction.
   */
  public abstract String getSdYearly();

  /**
   * Builds the text from the private copies captured during construction instead of calling the
   * getters again. The output therefore shows what each override returned while the object was
   * being built, even if an override would return something else later.
   */
  @Override
  public String toString() {
    // Each value is wrapped in single quotes, so an empty value prints as '' and a null one prints
    // as 'null', which makes the two cases easy to tell apart in the output.
    return "IntegrationTypeConstants{" +
        "baseUrl='" + baseUrl + '\'' +
        ", odMethodUrl='" + odMethodUrl + '\'' +
        ", odToday='" + odToday + '\'' +
        ", odLastWeek='" + odLastWeek + '\'' +
        ", odMonthly='" + odMonthly + '\'' +
        ", odLastMonth='" + odLastMonth + '\'' +
        ", odLast90Days='" + odLast90Days + '\'' +
        ", odYearly='" + odYearly + '\'' +
        ", oigMethodUrl='" + oigMethodUrl + '\'' +
        ", oigttMonthly='" + oigttMonthly + '\'' +
        ", oigttLast90Days='" + oigttLast90Days + '\'' +
        ", oigttYearly='" + oigttYearly + '\'' +
        ", oiggtService='" + oiggtService + '\'' +
        ", oiggtRetail='" + oiggtRetail + '\'' +
        ", oiggtTotalRevenue='" + oiggtTotalRevenue + '\'' +
        ", oiggtColor='" + oiggtColor + '\'' +
        ", oiggtRpct='" + oiggtRpct + '\'' +
        ", oiggtGiftCards='" + oiggtGiftCards + '\'' +
        ", oiggtRebook='" + oiggtRebook + '\'' +
        ", oiggtPercentbooked='" + oiggtPercentbooked + '\'' +
        ", oiggtNewcustomer='" + oiggtNewcustomer + '\'' +
        ", oiggtExistingcustomer='" + oiggtExistingcustomer + '\'' +
        ", oiggtRpst='" + oiggtRpst + '\'' +
        ", oiggtRuct='" + oiggtRuct + '\'' +
        ", oiggtTablewise='" + oiggtTablewise + '\'' +
        ", osrMethodUrl='" + osrMethodUrl + '\'' +
        ", osrdrDay='" + osrdrDay + '\'' +
        ", osrdrLastWeeks='" + osrdrLastWeeks + '\'' +
        ", osrdrLastMonth='" + osrdrLastMonth + '\'' +
        ", osrdrCurrentMonth='" + osrdrCurrentMonth + '\'' +
        ", sdMethodUrl='" + sdMethodUrl + '\'' +
        ", sdToday='" + sdToday + '\'' +
        ", sdLastWeek='" + sdLastWeek + '\'' +
        ", sdMonthly='" + sdMonthly + '\'' +
        ", sdLastMonth='" + sdLastMonth + '\'' +
        ", sdLast90Days='" + sdLast90Days + '\'' +
        ", sigMethodUrl='" + sigMethodUrl + '\'' +
        ", sigttMonthly='" + sigttMonthly + '\'' +
        ", sigttLast90Days='" + sigttLast90Days + '\'' +
        ", sigttYearly='" + sigttYearly + '\'' +
        ", siggtPreBook='" + siggtPreBook + '\'' +
        ", siggtRpct='" + siggtRpct + '\'' +
        ", siggtColor='" + siggtColor + '\'' +
        ", siggtReBook='" + siggtReBook + '\'' +
        ", siggtBooked='" + siggtBooked + '\'' +
        ", siggtRetail='" + siggtRetail + '\'' +
        ", siggtAvgServiceTicket='" + siggtAvgServiceTicket + '\'' +
        ", siggtAvgRetailTicket='" + siggtAvgRetailTicket + '\'' +
        ", siggtService='" + siggtService + '\'' +
        ", siggtRpst='" + siggtRpst + '\'' +
        ", siggtRuct='" + siggtRuct + '\'' +
        ", siggtServiceandretail='" + siggtServiceandretail + '\'' +
        ", ssrMethodUrl='" + ssrMethodUrl + '\'' +
        ", ssrdrDay='" + ssrdrDay + '\'' +
        ", ssrdrLastWeeks='" + ssrdrLastWeeks + '\'' +
        ", ssrdrLastMonth='" + ssrdrLastMonth + '\'' +
        ", ssrdrCurrentMonth='" + ssrdrCurrentMonth + '\'' +
        ", staffPrebookTileTitleText='" + staffPrebookTileTitleText + '\'' +
        ", staffAvgServiceTktTileTitleText='" + staffAvgServiceTktTileTitleText + '\'' +
        '}';
  }
}
