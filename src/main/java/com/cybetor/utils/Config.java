/*
 * Builds the endpoint URL strings the app calls, each by joining a base prefix with a fixed path
 * and the caller's ids, paging values or time-type segment, appended as given. baseUrl() takes the
 * base URL stored in UserManager and falls back to the current salon's integration constants,
 * baseReportsUrl() takes UserManager's reports URL or a fixed fallback, and booking URLs always
 * start from BASE_URL_ONLINE_BOOKING. A few report URLs instead start from prefixes saved in
 * preferences, read through getNewOrOldReportsPrefixUrl. No URL is cached, so each call reads the
 * prefix again and a changed UserManager value applies from the next call.
 */
package com.cybetor.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cybetor.ui.managers.UserManager;

public class Config {

    /**
     * Preference keys for the reports prefixes that getNewOrOldReportsPrefixUrl and the two
     * package-private readers at the end look up through Globals.loadPreferences.
     */
    public interface ResponseKeys {

        String NEW_REPORTS_URL = "new_reports_url";
        String SERVER_URL = "server_url";
    }

    public interface RequestKeys {

        String IS_LOGIN_MASTER_STAFF_APP = "is_login_master_staff_app";
     }

    /**
     * Fixed prefix for the booking endpoints, which do not read UserManager and so stay the same
     * whatever base URL the user has. Like the other prefixes it ends in "/" because the appended
     * paths do not start with one.
     */
    public static final String BASE_URL_ONLINE_BOOKING = "https://booking-api.example/";

    public static final String currency = "$";

   public static String BASE_URL = "https://main-api.example/";

    /**
     * Compile-time feature flags: because they are static final booleans, code that branches on
     * them has a constant condition, and a change takes effect only on rebuild.
     */
    public static final boolean GROUP_CHAT = false;

    public static final boolean STAFF_CAN_REWARD_BADGE = true;

    /**
     * When UserManager holds no base URL (TextUtils.isEmpty is true for both null and ""), the URL
     * comes from the current salon, so getMySalon() and its integration constants must be non-null
     * at that point. UserManager.getBaseUrl() is read twice, once for the test and once for the
     * result.
     */
    public static String baseUrl() {

        if (TextUtils.isEmpty(UserManager.getBaseUrl()))
            return UserManager.getMySalon().getIntegrationTypeConstants().getBaseUrl();

        return UserManager.getBaseUrl();

    }

    /**
     * Same two-step lookup as baseUrl(), but the fallback is a fixed reports host, so this method
     * does not depend on a current salon being set.
     */
    public static String baseReportsUrl() {

        if (TextUtils.isEmpty(UserManager.getBaseReportsUrl()))
            return "http://reports-api.example/";

        return UserManager.getBaseReportsUrl();

    }

    public static String urlSalonEvents(String eventModuleId) {
        return baseUrl() + "wsprovider/staff_events_list/" + eventModuleId + "/";
    }

    public static String urlSalonModules(String salonId) {

        return baseUrl() + "wssaloninfo/get_salon_modules/" + salonId + "/";

    }

    public static String urlSalonDocuments(String salonId) {

        return baseUrl() + "wsprovider/salon_documents/" + salonId + "/";

    }

    /**
     * Unlike urlSalonModules, the path ends on the staff id with no trailing slash, so the shape
     * of each path must match its endpoint exactly.
     */
    public static String urlStaffClients(String salonId, String staffId) {

        return baseUrl() + "wssaloninfo/clients_based_on_staff/" + salonId + "/" + staffId;

    }

    public static String urlSalonTrainingVideo() {

        return baseUrl() + "wsprovider/staff_videos/";

    }

    public static String urlSendMessage(String salonId) {

        return baseUrl() + "wssaloninfo/send_staff_message_to_client/" + salonId + "/";

    }

    public static String urlGetNotes(String salonId, String staffId) {

        return baseUrl() + "wsprovider/list_staff_note/" + salonId + "/" + staffId;

    }

    public static String urlDeleteNote(String noteId) {

        return baseUrl() + "wsprovider/staff_note_delete/" + noteId;

    }

    public static String urlUpdateNote(String noteId) {

        return baseUrl() + "wsprovider/update_staff_note/" + noteId;

    }

    public static String urlAddNote(String salonId, String staffId) {

        return baseUrl() + "wsprovider/add_staff_note/" + salonId + "/" + staffId;

    }

    /**
     * The "Monthly" period is fixed in the path, so this endpoint cannot be asked for any other
     * period through this method.
     */
    public static String urlCommissionBasedRetailPerServiceReports() {

        return baseReportsUrl() + "wsserviceandretailreportstest/retailPerServiceReportsNewWS/Monthly";
    }

    public static String urlTeamBasedRetailPerServiceReports() {

        return baseReportsUrl() + "wsserviceandretailreportstest/retailServiceReportsBasedOnSkillSetNewWs/Monthly";
    }

    /**
     * Unlike the other report URLs, the prefix comes from preferences rather than
     * baseReportsUrl(), and the path comes from the salon's integration constants, so getMySalon()
     * must return a salon here. The Activity is used only to read the preferences.
     */
    public static String urlCommissionBasedPrebookData(Activity activityContext) {

        return getNewOrOldReportsPrefixUrl(activityContext) + UserManager.getMySalon().getIntegrationTypeConstants().getSigMethodUrl();

    }

    public static String urlCommissionBasedRpctData() {

        // Relative path without a base url
        return "wsserviceandretailreports/wsAvgRpctServiceTicketPerStylist/";

    }

    public static String urlBizReports() {

        return baseReportsUrl() + "wsSalonbizReports/salonBizFullReports/";
    }

    public static String urlBizReportsRebook() {

        return baseReportsUrl() + "wsSalonbizReports/wsRebookHistoryReports/";
    }

    public static String urlBizReportsRpct() {

        return baseReportsUrl() + "wsSalonbizReports/wsRpctHistoryReports/";
    }

    public static String urlBizReportsColor() {

        return baseReportsUrl() + "wsSalonbizReports/wsColorHistoryReports/";
    }

    public static String urlBizReportsBooked() {

        return baseReportsUrl() + "wsSalonbizReports/wsPercentBookedHistoryReports/";
    }

    public static String urlBizServiceAndRetail() {

        return baseReportsUrl() + "wsSalonbizReports/wsRetailServiceHistoryReports/";
    }

    /**
     * The time type becomes the last path segment with no trailing slash, e.g. "Weekly" gives
     * ".../salonbizOwnerFullReports/Weekly". The same pattern holds for the dashboard graph URLs
     * that follow.
     */
    public static String urlDashboardReport(String timeType) {

        return baseReportsUrl() + "wsSalonbizOwnerReports/salonbizOwnerFullReports/" + timeType;
    }

    public static String urlDashboardRetailGraphReport(String timeType) {
        return baseReportsUrl() + "wsSalonbizOwnerReports/wsRetailHistoryReports/" + timeType;

    }

    public static String urlDashboardServiceGraphReport(String timeType) {
        return baseReportsUrl() + "wsSalonbizOwnerReports/wsServiceHistoryReports/" + timeType;

    }

    public static String urlDashboardGiftCardGraphReport(String timeType) {
        return baseReportsUrl() + "wsSalonbizOwnerReports/wsGiftcardsHistoryReports/" + timeType;

    }

    public static String urlDashboardNewGuestGraphReport(String timeType) {
        return baseReportsUrl() + "wsSalonbizOwnerReports/wsNewCustomersHistoryReports/" + timeType;

    }

    public static String urlDashboardRepeatedGuestGraphReport(String timeType) {
        return baseReportsUrl() + "wsSalonbizOwnerReports/wsExistingCustomersHistoryReports/" + timeType;

    }

    public static String urlDashboardRpctGraphReport(String timeType) {
        return baseReportsUrl() + "wsSalonbizOwnerReports/wsRpctHistoryReports/" + timeType;

    }

    public static String urlDashboardBookedGraphReport(String timeType) {
        return baseReportsUrl() + "wsSalonbizOwnerReports/wsPercentBookedHistoryReports/" + timeType;

    }

    /**
     * The names ending in "Mill" or "Mil" point at the wsserviceandretailreportstest paths on the
     * same reports prefix rather than the wsSalonbizOwnerReports paths.
     */
    public static String urlDashboardBookedGraphReportMill(String timeType) {
        return baseReportsUrl() + "wsserviceandretailreportstest/getPercentBookedForOwner/" + timeType;

    }

    public static String urlDashboardRebookGraphReport(String timeType) {
        return baseReportsUrl() + "wsSalonbizOwnerReports/wsRebookHistoryReports/" + timeType;
    }

    public static String urlDashboardColorGraphReport(String timeType) {
        return baseReportsUrl() + "wsSalonbizOwnerReports/wsColorHistoryReports/" + timeType;

    }



    /**
     * Counterpart of urlDashboardReport on the wsserviceandretailreportstest paths, with the same
     * time-type segment at the end.
     */
    public static String urlDashboardReportMil(String timeType) {
        return baseReportsUrl() + "wsserviceandretailreportstest/ownerReportsCron/" + timeType;
    }

    public static String urlDashboardRetailGraphReportMil(String timeType) {
        return baseReportsUrl() + "wsserviceandretailreportstest/wsRetailSalesDataByRangeForOwner/" + timeType;

    }

    /**
     * The "Mikal" graph URLs start from baseUrl(), not baseReportsUrl(), so they follow the user's
     * main base URL and the salon fallback.
     */
    public static String urlDashboardRetailGraphReportMikal(String timeType) {
        return baseUrl() + "mikal-reports/MikalOwnerGraphsWs/getRetailSaleGraphWs/" + timeType;

    }

    // Service graph
    public static String urlDashboardServiceGraphMikal(String timeType) {
        return baseUrl() + "mikal-reports/MikalOwnerGraphsWs/getServiceSaleGraphWs/" + timeType;

    }

    // Gift graph
    public static String urlDashboardGiftCardGraphMikal(String timeType) {
        return baseUrl() + "mikal-reports/MikalOwnerGraphsWs/getGiftSaleGraphWs/" + timeType;

    }

    // Rpct graph
    public static String urlDashboardRpctCardGraphMikal(String timeType) {
        return baseUrl() + "mikal-reports/MikalOwnerGraphsWs/getRPCTGraphWs/" + timeType;

    }

    // Color card graph
    public static String urlDashboardColorCardGraphMikal(String timeType) {
        return baseUrl() + "mikal-reports/MikalOwnerGraphsWs/getColorPercentageGraphWs/" + timeType;

    }

// Total sales graph
    public static String urlDashboardTotalCardGraphMikal(String timeType) {
        return baseUrl() + "mikal-reports/MikalOwnerGraphsWs/getTotalSalesGraphWs/" + timeType;

    }


    public static String urlDashboardServiceGraphReportMil(String timeType) {
        return baseReportsUrl() + "wsserviceandretailreportstest/wsServiceSalesDataByRangeForOwner/" + timeType;

    }

    public static String urlDashboardGiftCardGraphReportMil(String timeType) {
        return baseReportsUrl() + "wsserviceandretailreportstest/wsGCDataByRangeForOwner/" + timeType;

    }

    public static String urlDashboardNewGuestGraphReportMil(String timeType) {
        return baseReportsUrl() + "wsserviceandretailreportstest/wsNewGuestDataByRangeForOwner/" + timeType;

    }

    public static String urlDashboardRepeatedGuestGraphReportMil(String timeType) {
        return baseReportsUrl() + "wsserviceandretailreportstest/wsRepeatedGuestDataByRangeForOwner/" + timeType;

    }

    public static String urlDashboardRpctGraphReportMil(String timeType) {
        return baseReportsUrl() + "wsserviceandretailreportstest/wsRpctDataByRangeForOwner/" + timeType;

    }

    public static String urlDashboardPrebookGraphReportMil(String timeType) {
        return baseReportsUrl() + "wsserviceandretailreportstest/wsPrebookDataByRangeForOwner/" + timeType;

    }

    public static String urlDashboardColorGraphReportMil(String timeType) {
        return baseReportsUrl() + "wsserviceandretailreportstest/wsColorPercentageDataByRangeForOwner/" + timeType;

    }

    /**
     * Table totals on the wsSalonbizOwnerReports path; urlDashboardTotalReportsMill below is the
     * wsserviceandretailreportstest counterpart.
     */
    public static String urlDashboardTotalReports(String timeType) {
        return baseReportsUrl() + "wsSalonbizOwnerReports/wsTableWiseTotalReports/" + timeType;

    }

    public static String urlDashboardTotalReportsMill(String timeType) {
        return baseReportsUrl() + "wsserviceandretailreportstest/getTotalSalesForOwner/" + timeType;

    }


    /**
     * The four specials URLs carry no ids in the path, so whatever identifies the salon or the
     * special has to go in the request itself.
     */
    public static String urlOwnerAddSpecial() {
        return baseUrl() + "wsowner/specialsAdd";
    }

    public static String urlOwnerUpdateSpecial() {
        return baseUrl() + "wsowner/specialsUpdate";
    }

    public static String urlOwnerDeleteSpecial() {
        return baseUrl() + "wsowner/specialsDelete";
    }

    public static String urlOwnerSpecialsList() {
        return baseUrl() + "wsowner/specialsList";
    }

    /**
     * The page size 10 is fixed in the path and offset is the start index, e.g. salon "5" and
     * offset 20 give ".../wsowner/reviewsList/5/10/20".
     */
    public static String urlOwnerAppReviewsList(String salonId, int offset) {

        return baseUrl() + "wsowner/reviewsList/" + salonId + "/10/" + offset;
    }

    public static String urlOwnerAppReviewUpdateDelete() {

        return baseUrl() + "wsowner/reviewUpdateDelete";
    }

    public static String urlOwnerAlerts() {

        return baseUrl() + "wsowner/alertsHistory";
    }

    /**
     * Staff and client alerts share one endpoint and differ only in the last segment, "Staff" or
     * "Customer".
     */
    public static String urlSendStaffAlert() {

        return baseUrl() + "wsowner/sendAlerts/Staff";
    }

    public static String urlSendClientAlert() {

        return baseUrl() + "wsowner/sendAlerts/Customer";
    }

    public static String urlRecentChats() {
        return baseUrl() + "wsowner/myConversationsWithLastOneMessage";
    }


    public static String urlChatOtherStaff() {
        return baseUrl() + "wsowner/otherStaffs/";
    }

    /**
     * The page size here is also fixed at 10 and only the offset varies; no salon or staff id is
     * in the path.
     */
    public static String urlChatConversationHistory(int offset) {
        return baseUrl() + "wsowner/readConversation/10/" + offset;
    }

    public static String urlChatSendMessage() {
        return baseUrl() + "wsowner/insertMessage";
    }


    public static String urlRecentChatsUnreadCount()

    {
        return baseUrl() + "wsowner/unreadCounts";

    }


    /**
     * Built from baseUrl(), so while no base URL is stored it needs the salon fallback to be
     * available.
     */
    public static String switchLoging() {

        return baseUrl() + "wsprovider/switchLogin";

    }


    public static String urlAppointmentsTodayOnwardsFuture(String staffId) {
        return baseUrl() + "wsprovider/future_appointments_for_salon_mbs/" + staffId;
    }

    /**
     * All booking URLs append the salon id with no trailing slash to the fixed booking prefix.
     */
    public static String urlBookingServiceTypes(String salonId) {
        return BASE_URL_ONLINE_BOOKING + "API/servicetypes/" + salonId;
    }


    public static String urlBookingServices(String salonId) {
        return BASE_URL_ONLINE_BOOKING + "API/services/" + salonId;
    }

    public static String urlBookingServiceProviders(String salonId) {
        return BASE_URL_ONLINE_BOOKING + "API/serviceproviders/" + salonId;
    }


    public static String urlBookingOpenings(String salonId) {
        return BASE_URL_ONLINE_BOOKING + "API/scanforopening/" + salonId;
    }


    public static String urlBookingOpeningsReschdule(String salonId) {
        return BASE_URL_ONLINE_BOOKING + "API/client_scanforopening/" + salonId;
    }


    public static String urlBookingAppointment(String salonId) {
        return BASE_URL_ONLINE_BOOKING + "API/bookingconfirmation/" + salonId;
    }


    /**
     * Unlike the other booking URLs, this one uses the online_booking_api path rather than API on
     * the same prefix.
     */
    public static String urlNewClentSignUp(String salonId) {
        return BASE_URL_ONLINE_BOOKING + "online_booking_api/userregister/" + salonId;
    }


    public static String urlBadges() {

        return baseUrl() + "wsbadges/badgesList/";

    }


    public static String urlRewardBadge() {

        return baseUrl() + "wsbadges/rewardBadge/";

    }


    public static String urlLogin() {
        return baseUrl() + "wsprovider/staff_client_login";
    }

    public static String urlLocationBasedStaff() {
        return baseUrl() + "wsprovider/multiSalonsStaffInfo";
    }


    public static String logout() {
        return baseUrl() + "wsprovider/staff_logout";
    }


    public static String urlGroupList() {

        return baseUrl() + "wsowner/groupsList";
    }


    public static String urlSendGroupMessage
    () {
        return baseUrl() + "wsowner/sendGroupMessage";
    }


    /**
     * Unlike the fixed page size of 10 used elsewhere, the caller picks the page size here, as a
     * String, before the numeric offset.
     */
    public static String urlReadGroupConversation(String limit, int offset) {
        return baseUrl() + "wsowner/readGroupConversation/" + limit + "/" + offset;
    }


    public static String urlLastGroupMessage() {
        return baseUrl() + "wsowner/myGroupConversationsWithLastOneMessage";
    }


    /**
     * The staff id is a path segment, while productUrl follows "?product=" as a query value and is
     * appended exactly as passed.
     */
    public static String urlDeleteProduct(String staffId, String productUrl) {

        return baseUrl() + "wsprovider/staff_product_delete/" + staffId + "?product=" + productUrl;
    }


    public static String urlEditProfile(String staffId) {
        return baseUrl() + "wsprovider/staff_edit/" + staffId;
    }


    /**
     * Both ids are path segments in the order salon, event module; urlUpdateEvent adds the event
     * id as a third segment.
     */
    public static String urlAddEvent(String salon_id, String eventModuleId) {

        return baseUrl() + "wsowner/staff2_events_add/" + salon_id + "/" + eventModuleId;
    }

    public static String urlUpdateEvent(String salon_id, String eventModuleId, String eventId) {

        return baseUrl() + "wsowner/staff2_events_edit/" + salon_id + "/" + eventModuleId + "/" + eventId;
    }


    public static String urlFormulas() {

        return baseUrl() + "wsprovider/WsGetClientFormulas";
    }

    public static String urlAddFormula() {

        return baseUrl() + "wsprovider/WsAddClientFormula";
    }


    /**
     * The add, edit and delete hours paths are each spelled differently, so each one must be kept
     * as written to reach its endpoint.
     */
    public static String urlDeleteHours(String timingId) {
        return baseUrl() + "wsprovider/staff_timimg_delete/" + timingId;

    }


    public static String urlUpdateHours(String timingId) {
        return baseUrl() + "wsprovider/staff_timing_edit/" + timingId;
    }


    public static String urlAddHours(String staffId) {
        return baseUrl() + "wsprovider/staff_timimng_add/" + staffId;
    }


    public static String urlSMU() {

        return baseUrl() + "wssocial_media_upload/upload_social_media";

    }


    public static String postPushUrl() {

        return baseUrl() + "wsowner/sendPushNotificationToReceivers";
    }


    /**
     * Dashboard counterpart of the "Mikal" graph URLs, also built on baseUrl().
     */
    public static String urlDashboardMikel(String timeType) {

        return baseUrl() + "mikal-reports/MikalOwnerDashboardWs/getOwnerDashboardWs/" + timeType;
    }


    public static String notificationsUrl() {
        return baseUrl() + "wsprovider/wsstaff2_notifications";
    }


    public static String urlAllConversations() {
        return baseUrl() + "wsowner/readAllMyConversations";
    }


    /**
     * True when no new reports prefix is saved; callers can use it to see whether
     * getNewOrOldReportsPrefixUrl will fall back to the server URL. The code calls isEmpty() on
     * the loaded value, so it expects a non-null String.
     */
    public static boolean isNewReportsUrlEmpty(Context activityContext) {
        return Globals.loadPreferences(activityContext, ResponseKeys.NEW_REPORTS_URL).isEmpty();
    }

    public static String getNewOrOldReportsPrefixUrl(Context activityContext) {

        String newReportsUrl = Globals.loadPreferences(activityContext, ResponseKeys.NEW_REPORTS_URL);
        if (newReportsUrl.isEmpty()) {
            // Bring old url
            newReportsUrl = Globals.loadPreferences(activityContext, ResponseKeys.SERVER_URL);
        }
        return newReportsUrl;
    }


    /**
     * Raw readers for each preference key with no fallback, visible only inside this package.
     */
    static String getNewReportsPrefixUrl(Context activityContext) {
        return Globals.loadPreferences(activityContext, ResponseKeys.NEW_REPORTS_URL);
    }

    static String getOldReportsPrefixUrl(Context activityContext) {
        return Globals.loadPreferences(activityContext, ResponseKeys.SERVER_URL);
    }


}
