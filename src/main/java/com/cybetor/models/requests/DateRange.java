/*
 * Holds date-range labels read from the current salon's integration constants. As interface fields
 * they are evaluated once, when the type is first initialized, and keep those values afterwards.
 */
package com.cybetor.models.requests;

import com.cybetor.ui.managers.UserManager;

public @interface DateRange {
    String DAY = UserManager.getMySalon().getIntegrationTypeConstants().getSsrdrDay();
    String LAST_WEEKS = UserManager.getMySalon().getIntegrationTypeConstants().getSsrdrLastWeeks();
    String CURRENT_MONTH = UserManager.getMySalon().getIntegrationTypeConstants().getSsrdrCurrentMonth();
    String LAST_MONTH = UserManager.getMySalon().getIntegrationTypeConstants().getSsrdrLastMonth();
}
