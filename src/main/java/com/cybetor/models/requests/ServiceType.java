/*
 * Labels for report tiles and guest types. Plain string literals are compile-time constants and do
 * not initialize the type, but reading RETAIL, PREBOOK, RPST or STAFF_AVG_SERVIC_TKT runs every
 * salon and context lookup below once, so those must be available at that moment.
 */
package com.cybetor.models.requests;

import com.cybetor.R;
import com.cybetor.ui.managers.UserManager;

public @interface ServiceType {
    String SERVICE = "Service";
    String GIFT_CARDS = "Gift Cards";

    String RETAIL = UserManager.getMySalon().getIntegrationTypeConstants().getStaffRetailTileTitleText();
    String PREBOOK = UserManager.getMySalon().getIntegrationTypeConstants().getStaffPrebookTileTitleText();
    String RPST = UserManager.getContext().getString(R.string.rpst);
    String REBOOK = "Rebook";


    // guest type
    String NEW_GUEST = "New Guest";
    String REPEAT_GUEST = "Repeat Guest";

    String TOTAL_REVENUE = "Total Revenue";
    String STAFF_AVG_SERVIC_TKT = UserManager.getMySalon().getIntegrationTypeConstants().getStaffAvgServiceTktTileTitleText();
    String STAFF_AVG_RETAIL = "Avg. Retail";
    String RPCT = "Rpct";
    String BOOKED = "Booked";
    String COLOR = "Color";
}
