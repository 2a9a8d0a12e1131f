/*
 * Holds app-wide string constants and an enum of salons, each pairing an app package name with
 * zero or more salon id strings. Salons.isMatchesLoggedInSalon decides whether an entry applies by
 * first comparing the running app's package name from UserManager's context and then the logged-in
 * salon's id. UserManager must therefore already hold a context and a salon before it is called.
 */
package com.cybetor.constants;

import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Utils;

/**
 * App-wide constants: response values, intent extra keys and salon definitions.
 * 
 */

public interface Constants {

	public interface ResponseValues {

		String YES = "Yes";

		public static final String _1 = "1";
		public static final String _0 = "0";

	}

	/**
	 * Internal Use of Salon
	 *
	 */
	public enum Salons {

		/*
		 * Add New Salons Here
		 ****/

		DEMO("com.fenvarix.demoteamapp", "", ""),
		MASTER("com.fenvarix.staff"),
		URBAN_MUSE("com.fenvarix.urbanmuseteamapp", "555"),
		RIVER_SONG("com.fenvarix.riversongteamapp", "731", "732"),
		GOULDS("com.fenvarix.gouldsteam", "300", "305"),
		AVANT("com.fenvarix.avantteam", "224", "225", "226", "227", "650"),
		CHARLES_IFERGAN("com.fenvarix.salonalpha", "190", "193", "194", "215"),
		RADURA("com.fenvarix.radurasalonteamapp", "588"),
		TEN_FRIENDS("com.fenvarix.tenfriendsteam", "544", "545", "546", "547", "695"),
		HAND_AND_STONE("com.fenvarix.handandstoneteamapp", "832", "890", "941", "942", "943"),
		PANICO("com.fenvarix.panico", "624", "625", "626", "628"),
		WHITE_ORCHID_SPA("com.fenvarix.whiteorchidspateamapp", "698"),
		TRU_SALON("com.fenvarix.trusalonteam", "205", "207"),
		WARREN_TRICOMI("com.fenvarix.salonbetateamapp", "531", "532", "533", "534", "535"),

		SLOCO(null, "1048"),
		WILLIAM_JEAN_SALON(null, "838"),
		MATTHEW_MICHAELS_EXPERIENCE("com.fenvarix.salongammateam", "875");
		

		/**
		 * May be null, as for SLOCO; String.equals(null) is false, so such entries can match only
		 * by salon id.
		 */
		private final String salonPackageName;
		/**
		 * Filled from the varargs; MASTER passes none, leaving an empty array, so it can match
		 * only by package name.
		 */
		private final String[] salonIds;

		private Salons(String salonPackageName, String... salonIds) {
			this.salonPackageName = salonPackageName;
			this.salonIds = salonIds;
		}

		/**
		 * Returns the enum's own array, so element writes by a caller are seen by every later
		 * lookup.
		 */
		public String[] getSalonIds() {
			return salonIds;
		}

		public String getSalonPackageName() {
			return salonPackageName;
		}

		/** Matches by app package name first, otherwise by the logged-in salon's id. */
		public boolean isMatchesLoggedInSalon() {
			Utils.log("UserManager.getContext().getPackageName() : " + UserManager.getContext().getPackageName());
			Utils.log("getSalonPackageName() : " + getSalonPackageName());
			Utils.log(this, "UserManager.getContext().getPackageName().equals(getSalonPackageName()) : " + UserManager.getContext().getPackageName().equals(getSalonPackageName()));
			if (!UserManager.getContext().getPackageName().equals(this.getSalonPackageName())) {
				for (String currentSalonId : this.salonIds) {
					Utils.log("UserManager.getMySalon().getSalonId() : " + UserManager.getMySalon().getSalonId());
					Utils.log("currentSalonId : " + currentSalonId);
					Utils.log(this, "UserManager.getMySalon().getSalonId().equals(currentSalonId) : " + UserManager.getMySalon().getSalonId().equals(currentSalonId));
					// Example: for AVANT with the logged-in id "226", the first two ids fail and
					// the third returns true; ids compare by exact string content.
					if (UserManager.getMySalon().getSalonId().equals(currentSalonId)) {
						return true;
					}
				}
				return false;
			} else {
				return true;
			}
		}

	}

	public interface IntentExtraKeys {
		public static final String SALON_ID = "salonId";
		public static final String ACTIVITY_TITLE = "activityTitle";
	}

}
