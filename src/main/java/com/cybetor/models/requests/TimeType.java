/*
 * Period labels read from the current salon's integration constants when the type is first
 * initialized; later salon changes do not update them.
 */
package com.cybetor.models.requests;

import com.cybetor.ui.managers.UserManager;

public @interface TimeType {
    String OD_TODAY = UserManager.getMySalon().getIntegrationTypeConstants().getOdToday();
    String SD_TODAY = UserManager.getMySalon().getIntegrationTypeConstants().getSdToday();

    String LAST_WEEK = UserManager.getMySalon().getIntegrationTypeConstants().getOdLastWeek();
    String LAST_MONTH = UserManager.getMySalon().getIntegrationTypeConstants().getOdLastMonth();
    String LAST_NINETY_DAYS = UserManager.getMySalon().getIntegrationTypeConstants().getOdLast90Days();


    /**
     * QUARTERLY is the same string as LAST_NINETY_DAYS, so the two cannot be told apart by value,
     * while LAST90DAYS comes from a different constant.
     */
    String QUARTERLY = LAST_NINETY_DAYS;
    String LAST90DAYS = UserManager.getMySalon().getIntegrationTypeConstants().getOigttLast90Days();
    String MONTHLY = UserManager.getMySalon().getIntegrationTypeConstants().getOigttMonthly();
    String YEARLY = UserManager.getMySalon().getIntegrationTypeConstants().getOigttYearly();
    String THREEMONTHS = "threemonths";
}
