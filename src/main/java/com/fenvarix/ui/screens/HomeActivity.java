package com.fenvarix.ui.screens;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.base.BaseReload;
import com.cybetor.constants.Constants;
import com.cybetor.managers.WearHandheldDataManager;
import com.cybetor.models.User;
import com.cybetor.models.clients.Client;
import com.cybetor.models.fcm.Conversation;
import com.cybetor.models.fcm.GroupConversation;
import com.cybetor.models.notifications.Notification;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.network.ImageUtils;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.components.CircleImageView;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.google.android.gms.wearable.DataMap;
import com.google.firebase.auth.FirebaseAuth;
import com.network.Request;
import com.fenvarix.MySettings;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.StaffLogin;
import com.fenvarix.gallery.ImageGridFragment;
import com.fenvarix.prescription.Prescription;
import com.fenvarix.ui.fcm.FireBaseManager;
import com.fenvarix.ui.fcm.ui.FCMChatsActivity;
import com.fenvarix.ui.profile.ProfileActivity;
import com.fenvarix.ui.screens.appointments.AppointmentsActivity;
import com.fenvarix.ui.screens.appointments.locations.LocationAppointmentsFragment;
import com.fenvarix.ui.screens.badges.BadgesActivity;
import com.fenvarix.ui.screens.badges.StaffBadgesActivity;
import com.fenvarix.ui.screens.booking.AppointmentServicesFragment;
import com.fenvarix.ui.screens.booking.StaffServicesActivity;
import com.fenvarix.ui.screens.notes.NotesActivity;
import com.fenvarix.ui.screens.owner.alerts.AlertsTabsActivity;
import com.fenvarix.ui.screens.owner.chat.ChatsActivity;
import com.fenvarix.ui.screens.owner.dashboard.OwnerSectionFragment;
import com.fenvarix.ui.screens.owner.dashboard.OwnerSectionScoreCardFragment;
import com.fenvarix.ui.screens.owner.reviews.AppReviewsActivity;
import com.fenvarix.ui.screens.owner.specials.SpecialsActivity;
import com.fenvarix.ui.screens.owner.switches.SwitchStaffDirectory;
import com.fenvarix.ui.screens.reports.biz.BizReportsFragment;
import com.fenvarix.ui.screens.reports.commission.CommissionReportsFragment;
import com.fenvarix.ui.screens.reports.dynamic.StaffReportsSectionFragment;
import com.fenvarix.ui.screens.reports.team.TeamReportsFragment;
import com.fenvarix.ui.screens.salon.SalonActivity;
import com.fenvarix.ui.screens.salon.notifications.NotificationsActivity;
import com.fenvarix.ui.screens.smu.SocialMediaUploadFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen after login. It hosts the drawer, swaps the central fragment, keeps the chat badge
 * and the wearable in step with the login state, and hides drawer items per user role and per
 * salon.
 */
public class HomeActivity extends BaseActivity
    implements NavigationView.OnNavigationItemSelectedListener {
    android.support.v4.widget.DrawerLayout drawer;
    android.support.design.widget.NavigationView navigationView;
    ActionBarDrawerToggle toggle;
    TextView mUnreadChats;
    /**
     * Drawer item that should show as checked; 0 until a fragment has been chosen, and onResume
     * skips it then.
     */
    int currentItemId;
    /**
     * Fragment the timer and the reload action act on; every changeAs... method replaces it.
     */
    BaseReload reportsFragment;
    FireBaseManager manager;
    boolean isFirebaseSignIn = false;
    /**
     * Shared by chat listeners and notifications, so the badge shows unread chats plus unread
     * notifications; listenToUpdates resets it to the unread notifications.
     */
    int unreadChats = 0;
    int unreadNotifications = 0;
    final Handler fcmRetryHandler = new Handler();
    final Runnable fcmRetry = this::initFCM;
    User user;
    Menu menu;
    /**
     * True between onCreate or onResume and onStop; gates the timer reload so hidden reports are
     * not refetched.
     */
    boolean isScreenActive;
    WearHandheldDataManager communicationManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        isScreenActive = true;
        mUnreadChats = bindText(R.id.text_unread_chats);
        communicationManager = new WearHandheldDataManager();
        communicationManager.connect(this);
        user = UserManager.getCurrentUser();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The salon id must be loaded before refreshUrls, which builds the request URLs from it.
        Globals.SALON_ID= Globals.loadPreferences(getApplicationContext(),"salon_id");
        Globals.refreshUrls();
        requestPermission();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawer = (android.support.v4.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        toggle =
            new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Dashboard users start on the owner fragment; others start on reports when the salon
        // allows them, else on appointments.
        if (!user.showDashboard()) {
            navigationView.getMenu().findItem(R.id.nav_owner).setVisible(false);
            if (showReports()) {
                changeAsReportsFragment();
            } else {
                changeAsAppointments();
            }
        } else {
            changeAsOwnerFragment();
        }

        // A switched user gets "switch back" in place of log out and loses chat, because the
        // session belongs to another staff member.
        if (UserManager.getCurrentUser().isSwitched()) {
            navigationView.getMenu().findItem(R.id.nav_log_out).setTitle(R.string.switch_back);
            navigationView.getMenu().findItem(R.id.nav_chat).setVisible(false);
        }

        User currentUser = UserManager.getCurrentUser();
        if (currentUser.isSwitched()) {
            navigationView.getMenu().findItem(R.id.nav_settings).setVisible(false);
        } else {
            navigationView.getMenu().findItem(R.id.nav_settings).setVisible(true);
        }

        if (!UserManager.getMySalon().isShowPrescription()) {
            navigationView.getMenu().findItem(R.id.nav_products).setVisible(false);
        }

        View headerView = navigationView.getHeaderView(0);
        TextView textName = (TextView) headerView.findViewById(R.id.textName);
        TextView textDesignation = (TextView) headerView.findViewById(R.id.textDesignation);
        CircleImageView imageViewProfile = (CircleImageView) headerView.findViewById(R.id.imageProfile);

        // Tapping the header icon repeats the same start-screen choice as onCreate.
        ImageView imagehome=(ImageView)headerView.findViewById(R.id.imagehome);
        imagehome.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                drawer.closeDrawer(Gravity.LEFT);
                if (!user.showDashboard()) {
                    navigationView.getMenu().findItem(R.id.nav_owner).setVisible(false);
                    if (showReports()) {
                        changeAsReportsFragment();
                    } else {
                        changeAsAppointments();
                    }
                } else {
                    changeAsOwnerFragment();
                }
            }
        });

        textName.setText(Globals.loadPreferences(getApplicationContext(),"name"));
        textDesignation.setText(Globals.loadPreferences(getApplicationContext(),"designation"));

        String url=Globals.loadPreferences(getApplicationContext(),"image");
        ImageUtils.load(this,url, imageViewProfile, R.drawable.logo);
        Utils.setLeftDrawerValue("Dashboard");
        navigationView.getMenu().findItem(R.id.nav_booking).setVisible(UserManager.getMySalon().showOnlineBooking);

        Utils.log("UserManager.getMySalon().getSalonId() : " + UserManager.getMySalon().getSalonId());
        Utils.log("Constants.Salons.CHARLES_IFERGAN.matches(UserManager.getMySalon().getSalonId()) : " + Constants.Salons.CHARLES_IFERGAN.isMatchesLoggedInSalon());
        // With no stylists the directory has nothing to show, so its entry is hidden.
        if (UserManager.getStylists().size() == 0) {
            navigationView.getMenu().findItem(R.id.nav_directory).setVisible(false);
        }

        if (UserManager.getCurrentUser().isSwitched()) {
            navigationView.getMenu().findItem(R.id.nav_switch).setVisible(false);
        }

        // Shown as a fixed label, not read from the package.
        String version = "v1.0(1)";
        navigationView.getMenu().findItem(R.id.nav_version).setTitle(version);
        enableFiveMinTimer();
        sendLoginEvent();

        // When the wearable writes a LoginRequest other than "0", the login data is sent again on
        // the start-activity path.
        communicationManager.setDataItemResponse(dataItem -> {
            DataMap dataMap = WearHandheldDataManager.toDataMap(dataItem);
            if (dataMap.getString("LoginRequest") != null) {
                if (!dataMap.getString("LoginRequest").equals("0")) {
                    sendLoginDataMessage("/start-activity");
                }
            }
        });

        performNotificationAction(getIntent());
        Utils.log(this, "UserManager.getLoginResponse().salonId : " + UserManager.getLoginResponse().salonId);
        Utils.log(this, "Constants.Salons.URBAN_MUSE.getSalonIds() : " + Constants.Salons.URBAN_MUSE.getSalonIds());
        Utils.log(this, "getPackageName() : " + getPackageName());
        Utils.log(this, "Constants.Salons.URBAN_MUSE.getSalonPackageName() : " + Constants.Salons.URBAN_MUSE.getSalonPackageName());
        Utils.log(this, "Constants.Salons.RIVER_SONG.getSalonPackageName() : " + Constants.Salons.RIVER_SONG.getSalonPackageName());

        Utils.log(this, "UserManager.getLoginResponse().getShowNotes() : " + UserManager.getLoginResponse().getShowNotes());
        Utils.log(this, "UserManager.getLoginResponse().getShowPortfolio() : " + UserManager.getLoginResponse().getShowPortfolio());
        navigationView.getMenu().findItem(R.id.nav_my_badges).setVisible(UserManager.getMySalon().showBadges);
        navigationView.getMenu().findItem(R.id.nav_smu).setVisible(UserManager.getCurrentUser().showSocialMedia);
        // Notes and portfolio are shown only when the login response flag is exactly "1".
        navigationView.getMenu().findItem(R.id.nav_my_notes).setVisible(UserManager.getLoginResponse().getShowNotes().equals("1"));
        navigationView.getMenu().findItem(R.id.nav_portfolio).setVisible(UserManager.getLoginResponse().getShowPortfolio().equals("1"));
        // Salon-specific rules run last, so they override the role and flag visibility set above.
        // For AVANT, settings are shown only to an owner or manager who is not switched, replacing
        // the earlier switched check.
        if (Constants.Salons.URBAN_MUSE.isMatchesLoggedInSalon()) {
            navigationView.getMenu().findItem(R.id.nav_salon).setTitle("Spa");
        } else if (Constants.Salons.RIVER_SONG.isMatchesLoggedInSalon()) {
            navigationView.getMenu().findItem(R.id.nav_salon).setTitle("Company");
        } else if (Constants.Salons.CHARLES_IFERGAN.isMatchesLoggedInSalon()) {
            navigationView.getMenu().findItem(R.id.nav_portfolio).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_my_badges).setVisible(false);
        } else if (Constants.Salons.AVANT.isMatchesLoggedInSalon()) {
            navigationView.getMenu().findItem(R.id.nav_my_notes).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_booking).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_share).setVisible(false);
            Utils.log("UserManager.getCurrentUser().isOwnerOrManager() : " + UserManager.getCurrentUser().isOwnerOrManager());
            if (UserManager.getCurrentUser().isOwnerOrManager() && !UserManager.getCurrentUser().isSwitched()) {
                navigationView.getMenu().findItem(R.id.nav_settings).setVisible(true);
            } else {
                navigationView.getMenu().findItem(R.id.nav_settings).setVisible(false);
            }
        } else if (Constants.Salons.RADURA.isMatchesLoggedInSalon()) {
            navigationView.getMenu().findItem(R.id.nav_my_notes).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_products).setVisible(false);
        } else if (Constants.Salons.TEN_FRIENDS.isMatchesLoggedInSalon()) {
            navigationView.getMenu().findItem(R.id.nav_my_notes).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_share).setVisible(false);
        } else if (Constants.Salons.HAND_AND_STONE.isMatchesLoggedInSalon()) {
            navigationView.getMenu().findItem(R.id.nav_salon).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_products).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_portfolio).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_my_badges).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_share).setVisible(false);
        } else if (Constants.Salons.WHITE_ORCHID_SPA.isMatchesLoggedInSalon()) {
            navigationView.getMenu().findItem(R.id.nav_my_notes).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_products).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_salon).setTitle("Spa");
        } else if (Constants.Salons.SLOCO.isMatchesLoggedInSalon()) {
            navigationView.getMenu().findItem(R.id.nav_portfolio).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_salon).setTitle("Spa");
        }
    }

    /**
     * A count of 0 hides the badge instead of showing "0".
     */
    public void setUnreadChats(int unreadChats) {
        if (unreadChats == 0) {
            mUnreadChats.setVisibility(View.GONE);
        } else {
            mUnreadChats.setVisibility(View.VISIBLE);
            mUnreadChats.setText(String.valueOf(unreadChats));
        }
    }

    private void sendLoginEvent() {
        sendLoginDataMessage("/login-data");
    }

    private void sendLogoutEvent() {
        sendLoginDataMessage("/logout-data");
    }

    /**
     * The wearable receives the whole login response as JSON under the given path.
     */
    private void sendLoginDataMessage(String path) {
        communicationManager.sendMessageEvent(path, ParseManager.toJson(UserManager.getLoginResponse()));
    }

    private void initFCM() {
        // Retry sign-in every 5 s while screen is active
        initFCM(isSuccess -> {
            isFirebaseSignIn = isSuccess;
            if (isSuccess) {
                manager.initFirebaseUser();
                listenToUpdates();
            } else if (isScreenActive) {
                fcmRetryHandler.removeCallbacks(fcmRetry);
                fcmRetryHandler.postDelayed(fcmRetry, 5000);
            }
        });
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        performNotificationAction(intent);
    }

    /**
     * Chat pushes carry isFcmChatPush; this runs for both launch and reuse intents so a tap always
     * opens the chats.
     */
    private void performNotificationAction(Intent intent) {
        if (intent != null) {
            boolean isFcmChatPush = intent.getBooleanExtra("isFcmChatPush", false);
            if (isFcmChatPush) {
                onChatClicked();
            }
        }
    }

    /**
     * Returns true when the user is already signed in and listeners are attached. Returns false
     * when sign-in has only been started; onResponse gets the outcome later. An exception while
     * attaching listeners still returns true.
     */
    private boolean initFCM(OnResponse<Boolean> onResponse) {
        manager = new FireBaseManager(this, false, false);
        isFirebaseSignIn = manager.isUserSignIn();
        try {
            Utils.log(this, "isFirebaseSignIn : " + isFirebaseSignIn);
            if (!isFirebaseSignIn) {
                manager.signInElseSignUp(user.email, onResponse);
                return false;
            }
            listenToUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reloads only while the screen is visible; reportsFragment is set in onCreate, before the
     * first tick.
     */
    @Override protected void onTimerTick(RequestManager requestManager) {
        if (isScreenActive) {
            reportsFragment.reload(requestManager);
        }
    }

    public void changeFragment(Fragment fragment) {
        changeFragment(R.id.frameContentLayout, fragment);
        navigationView.setCheckedItem(currentItemId);
    }

    /**
     * Without report access the owner falls back to appointments and the dashboard entry is
     * hidden. Only stylist owners keep the reports entry.
     */
    private void changeAsOwnerFragment() {
        if (!showReports()) {
            changeAsAppointments();
            navigationView.getMenu().findItem(R.id.nav_dashboard).setVisible(false);
        } else {
            reportsFragment = OwnerSectionFragment.newInstance();
            changeFragment(reportsFragment);
            currentItemId = R.id.nav_dashboard;
            if (!user.isStylistOwner()) {
                navigationView.getMenu().findItem(R.id.nav_reports).setVisible(false);
            }
        }
    }

    private void changeAsOwnerScoreCardFragment() {
        reportsFragment = OwnerSectionScoreCardFragment.newInstance();
        changeFragment(reportsFragment);
        currentItemId = R.id.nav_score_card;
    }

    /**
     * Appointments users have no reports, so the entry is hidden every time this view is chosen.
     */
    private void changeAsAppointments() {
        navigationView.getMenu().findItem(R.id.nav_reports).setVisible(false);
        reportsFragment = new LocationAppointmentsFragment();
        changeFragment(reportsFragment);
        currentItemId = R.id.nav_all_appts;
    }

    /**
     * An empty "new_reports_url" preference selects the older reports. Millennium salons get
     * commission or team reports by their commission flag; other salons get business reports. Any
     * non-empty value selects the server-driven staff reports.
     */
    private void changeAsReportsFragment() {
        Utils.log(this, "Inside changeAsReportsFragment()");
        Utils.log(this, "Globals.loadPreferences(this,\"new_reports_url\").length() : " + Globals.loadPreferences(this, "new_reports_url").length());
        if (Globals.loadPreferences(this, "new_reports_url").length() == 0) {
            if (UserManager.getMySalon().isMillennium()) {
                Utils.log(this, "UserManager.getMySalon().isCommissionBased() :" + UserManager.getMySalon().isCommissionBased());
                if (UserManager.getMySalon().isCommissionBased()) {
                    reportsFragment = CommissionReportsFragment.newInstance();
                } else {
                    reportsFragment = TeamReportsFragment.newInstance();
                }
            } else {
                reportsFragment = new BizReportsFragment();
            }
        } else {
            reportsFragment = StaffReportsSectionFragment.newInstance();
        }
        changeFragment(reportsFragment);
        currentItemId = R.id.nav_reports;
    }

    private boolean showReports() {
        return UserManager.getMySalon().showReports();
    }

    /**
     * Re-attaches Firebase listeners each time, pairing with onPause, which stops them. The chat
     * action view is cleared first so the unread marker reflects only fresh data.
     */
    @Override protected void onResume() {
        super.onResume();
        isScreenActive = true;
        if (currentItemId != 0) {
            navigationView.setCheckedItem(currentItemId);
        }
        Utils.log(this, "onResume()");
        MenuItemCompat.setActionView(navigationView.getMenu().findItem(R.id.nav_chat), null);
        fcmRetryHandler.removeCallbacks(fcmRetry);
        initFCM();
        getNotifications();
    }

    /**
     * Closes an open drawer first. A switched user is reset to the original account and the
     * activity finishes before the default back handling runs.
     */
    @SuppressWarnings("StatementWithEmptyBody") @Override public void onBackPressed() {
        android.support.v4.widget.DrawerLayout drawer =
            (android.support.v4.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                if (UserManager.getCurrentUser().isSwitched()) {
                    SwitchStaffDirectory.resetUser(this);
                    finish();
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * The appointments view has no reload action, so it is hidden when that fragment is current.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        this.menu = menu;
        if (reportsFragment instanceof LocationAppointmentsFragment) {
            menu.findItem(R.id.action_reload).setVisible(false);
        }
        return true;
    }

    public void hideMenu() {
        if (menu != null) {
            menu.findItem(R.id.action_notifications).setVisible(false);
            menu.findItem(R.id.action_reload).setVisible(false);
        }
    }

    public void showMenu() {
        if (menu != null) {
            menu.findItem(R.id.action_notifications).setVisible(true);
            menu.findItem(R.id.action_reload).setVisible(true);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Reload is consumed here; the notifications case falls through to the default
            // handling after starting the activity.
            case R.id.action_reload:
                reportsFragment.reload();
                return true;
            case R.id.action_notifications:
                startActivity(NotificationsActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.nav_chat:
                onChatClicked();
                break;
            case R.id.nav_dashboard:
                Utils.setLeftDrawerValue("Dashboard");
                // Rebuilds only when the dashboard is not already current, so re-tapping it keeps
                // the fragment's state.
                if (!(reportsFragment instanceof OwnerSectionFragment)) {
                    changeAsOwnerFragment();
                } else {
                    if (currentItemId != R.id.nav_dashboard) {
                        changeAsOwnerFragment();
                    }
                }
                break;
            case R.id.nav_score_card:
                Utils.log(this, "Score Card Clicked.");
                changeAsOwnerScoreCardFragment();
                break;
            case R.id.nav_reports:
                Utils.setLeftDrawerValue("Reports");
                // Dashboard users always get a fresh reports fragment; others rebuild only when
                // reports are not already on screen.
                if (UserManager.getCurrentUser().showDashboard()) {
                    changeAsReportsFragment();
                } else {
                    if (currentFragment != reportsFragment) {
                        changeAsReportsFragment();
                    }
                }
                break;
            case R.id.nav_all_appts:
                // Without report access only owners and managers may open the appointments list;
                // other staff get no response.
                if (showReports()) {
                    startActivity(AppointmentsActivity.class);
                } else {
                    if (user.isOwnerOrManager())
                        startActivity(AppointmentsActivity.class);
                }
                break;
            case R.id.nav_booking:
                // Owners and managers book inside this screen; staff use a separate activity.
                if (user.isOwnerOrManager()) {
                    changeFragmentAsBooking();
                } else {
                    startActivity(StaffServicesActivity.class);
                }
                break;
            case R.id.nav_alerts:
                startActivity(AlertsTabsActivity.class);
                break;
            case R.id.nav_specials:
                startActivity(SpecialsActivity.class);
                break;
            case R.id.nav_directory:
                if(UserManager.getStylists().size()>0){
                    startActivity(StaffBadgesActivity.class);
                }else {
                    showAlert(R.string.no_access_for_staff_directory);
                }
                break;
            case R.id.nav_profile:
                startActivity(ProfileActivity.class);
                break;
            case R.id.nav_app_reviews:
                startActivity(AppReviewsActivity.class);
                break;
            case R.id.nav_smu:
                changeFragmentAsSocialMediaUpload();
                break;
            case R.id.nav_portfolio:
                ImageGridFragment.navigate(this);
                break;
            case R.id.nav_salon:
                startActivity(SalonActivity.class,
                    navigationView.getMenu().findItem(R.id.nav_salon).getTitle().toString());
                break;
            case R.id.nav_share:
                // Runtime permissions apply from API 23; older versions share at once.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                        new ShareMyProfile().execute();
                    } else {
                        requestStoragePermission();
                    }
                } else {
                    new ShareMyProfile().execute();
                }
                break;
            case R.id.nav_products:
                startActivity(Prescription.class);
                break;
            case R.id.nav_settings:
                startActivity(MySettings.class);
                break;
            case R.id.nav_my_notes:
                startActivity(NotesActivity.class);
                break;
            case R.id.nav_my_badges:
                startActivity(BadgesActivity.class);
                break;
            case R.id.nav_switch:
                startActivity(SwitchStaffDirectory.class);
                break;
            // Firebase sign-out runs at once in both branches, before the server logout callback
            // arrives. On success the stored login is kept but marked logged out, and the wearable
            // is told.
            case R.id.nav_log_out:
                if (UserManager.getCurrentUser().isSwitched()) {
                    SwitchStaffDirectory.resetUser(this);
                    finish();
                } else {
                    BaseRequest request = new BaseRequest(UserManager.getMySalon().salonId,
                        UserManager.getCurrentUser().staffId);
                    new RequestManager(this, true, true).logout(request, baseResponse -> {
                        UserManager.getLoginResponse().isLogin = false;
                        sendLogoutEvent();
                        UserManager.setLoginResponse(UserManager.getLoginResponse(), true);
                        startActivity(StaffLogin.class);
                        finish();
                    });
                }
                FirebaseAuth.getInstance().signOut();
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Without a login response there is no session, so the screen closes. Chat version "2.0" uses
     * Firebase chats and needs a signed-in user; any other version uses the older chat screen.
     */
    private void onChatClicked() {
        if (UserManager.getLoginResponse() == null) {
            finish();
        } else {
            Utils.log(this, "getLoginResponse().chatVersion : " + UserManager.getLoginResponse().chatVersion);
            if (UserManager.getLoginResponse().chatVersion.equals("2.0")) {
                if (isFirebaseSignIn) {
                    startActivity(FCMChatsActivity.class);
                } else {
                    // When already signed in, initFCM returns true and the chats open here.
                    // Otherwise they open from the callback after a successful sign-in.
                    if (initFCM(isSingInSuccessful -> {
                        if (isSingInSuccessful) {
                            isFirebaseSignIn = true;
                            startActivity(FCMChatsActivity.class);
                        }
                    })) {
                        startActivity(FCMChatsActivity.class);
                    }
                }
            } else {
                startActivity(ChatsActivity.class);
            }
        }
    }

    public void changeFragmentAsBooking() {
        changeFragment(AppointmentServicesFragment.newInstance());
        currentItemId = R.id.nav_booking;
    }

    public void changeFragmentAsBooking(String fromDate) {
        changeFragment(AppointmentServicesFragment.newInstance(fromDate));
        currentItemId = R.id.nav_booking;
    }

    public void changeFragmentAsBooking(Client client) {
        changeFragment(AppointmentServicesFragment.newInstance(client));
        currentItemId = R.id.nav_booking;
    }

    public void changeFragmentAsSocialMediaUpload() {
        changeFragment(new SocialMediaUploadFragment());
        currentItemId = R.id.nav_smu;
    }

    private void share() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("salon_id", Globals.SALON_ID);
        params.put("staff_id", Globals.loadPreferences(this, "staff_id"));
        Request r = Request.postRawRequest(Globals.SHARE_MY_PROFILE, params);
        RequestManager rm = new RequestManager(this);
        rm.getSharedProfileData(r);
    }

    /**
     * Writes the bitmap to the shared image store, which needs the storage permissions, and
     * returns a Uri other apps can read.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path =
            MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "profile_pic.png", "");
        return path == null ? null : Uri.parse(path);
    }

    /**
     * The profile link travels as text; the photo is attached only when a Uri exists.
     */
    void ShareProfileApp(String URL, Uri photoUri) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        if (photoUri != null) sharingIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Globals.appName());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, URL);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            }
        }
    }

    /**
     * After an earlier denial, a non-cancelable explanation is shown before asking again. Code 102
     * ties the reply to onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new android.support.v7.app.AlertDialog.Builder(this).setTitle("Inform and request")
                .setCancelable(false)
                .setMessage("You need to enable storage permissions to access this application")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(HomeActivity.this,
                            new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            }, 102);
                    }
                })
                .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                },
                102);
        }
    }

    /**
     * A grant needs no action here, because share checks both permissions again when tapped.
     */
    @Override public void onRequestPermissionsResult(int reqCode, String[] perm, int[] grantRes) {
        super.onRequestPermissionsResult(reqCode, perm, grantRes);
        switch (reqCode) {
            case 102:
                if (grantRes.length > 0 && grantRes[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        communicationManager.disconnect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fcmRetryHandler.removeCallbacks(fcmRetry);
        manager.stopChatConversationsListening();
    }

    @Override protected void onStop() {
        super.onStop();
        isScreenActive = false;
    }

    /**
     * Resets the badge, then counts each conversation at most once. unreadCount 0 marks a
     * conversation not yet counted, and the message listener stops once an unread message is seen.
     */
    public void listenToUpdates(){
        unreadChats = unreadNotifications;
        setUnreadChats(unreadChats);
        Utils.log(this,"unreadChats : " + unreadChats);
        if (isFirebaseSignIn) {
            manager.listenToConversations(new ArrayList<>(), chatItem -> {
                if (chatItem instanceof Conversation) {
                    Conversation conversation = (Conversation) chatItem;
                    manager.listenToLastMessage(conversation.locationId, lastMsg -> {
                        lastMsg.isCurrentUserSender =
                            lastMsg.fromId.equals(manager.firebaseUser.getUid());
                        conversation.lastMessage = lastMsg;
                        // A message is unread only if it is unread and came from someone else.
                        if (!lastMsg.isRead && !lastMsg.isCurrentUserSender) {
                            if (conversation.unreadCount == 0) {
                                conversation.unreadCount++;
                                unreadChats++;
                                setUnreadChats(unreadChats);
                                MenuItemCompat.setActionView(navigationView.getMenu().findItem(R.id.nav_chat),
                                        R.layout.layout_chat_unread);
                            }
                            manager.stopMessageConversationsListening(conversation.locationId);
                        }
                    });
                }
                if (chatItem instanceof GroupConversation) {
                    GroupConversation conversation = (GroupConversation) chatItem;
                    // Group listeners are attached only for groups not yet counted.
                    if (conversation.unreadCount == 0) {
                        manager.listenToGroupLastMessage(conversation.id, lastMsg -> {
                            lastMsg.isCurrentUserSender =
                                lastMsg.fromId.equals(manager.firebaseUser.getUid());
                            conversation.lastMessage = lastMsg;
                            // In a group, the last message counts as unread when its JSON lacks
                            // the current user's uid and the user did not send it.
                            if (!lastMsg.msgJson.contains(manager.firebaseUser.getUid()) && !lastMsg.isCurrentUserSender) {
                                if (conversation.unreadCount == 0) {
                                    lastMsg.isRead = true;
                                    conversation.unreadCount++;
                                    unreadChats++;
                                    setUnreadChats(unreadChats);
                                    navigationView.getMenu()
                                            .findItem(R.id.nav_chat)
                                            .setActionView(R.layout.layout_chat_unread);
                                }
                                manager.stopMessageConversationsListening(conversation.id);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Each unread notification adds 1 to the shared badge and marks the salon entry. With 2 unread
     * chats and 3 unread notifications the badge shows 5.
     */
    private void getNotifications() {
        BaseRequest baseRequest = new BaseRequest(UserManager.getMySalon().salonId);
        new RequestManager(this,false,false).getNotifications(baseRequest,notificationsList -> {
            unreadChats -= unreadNotifications;
            unreadNotifications = 0;
            for (Notification notification : notificationsList) {
                if (!notification.isRead()) {
                    unreadChats++;
                    unreadNotifications++;
                    MenuItemCompat.setActionView(navigationView.getMenu().findItem(R.id.nav_salon),
                            R.layout.layout_chat_unread);
                }
            }
            setUnreadChats(unreadChats);
        });
    }

    /**
     * Downloads the profile photo and asks the server for a share link off the main thread, then
     * opens the share chooser.
     */
    class ShareMyProfile extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;
        Bitmap profilePic;

        @Override protected void onPreExecute() {
            super.onPreExecute();
            pd = Globals.createProgressDialog(HomeActivity.this);
            pd.show();
        }

        @Override protected String doInBackground(Void... params) {
            try {
                // A failed download leaves profilePic null; the link request still goes ahead.
                URL url = new URL(Request.serverUrl(UserManager.getCurrentUser().image));
                URLConnection connection = url.openConnection();
                try (InputStream in = connection.getInputStream()) {
                    profilePic = BitmapFactory.decodeStream(in);
                } finally {
                    if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            HashMap<String, String> params1 = new HashMap<String, String>();
            params1.put("salon_id", Globals.SALON_ID);
            params1.put("staff_id", Globals.loadPreferences(HomeActivity.this, "staff_id"));
            String res = ServerMethod.postParams(Globals.SHARE_MY_PROFILE, params1);
            Globals.Log("Share My profile Response:" + res);
            return res;
        }

        /**
         * The reply must be JSON with "status" and "URL". A status of "true" in any case shares,
         * but only when both storage permissions are held; any other status shows an error.
         */
        @Override protected void onPostExecute(String res) {
            super.onPostExecute(res);
            pd.cancel();
            try {
                JSONObject jObj = new JSONObject(res);
                String status = jObj.getString("status");
                String sUrl = "Hi,\n\nPlease Check out my profile page \n\n" + jObj.getString("URL");
                if (status.equalsIgnoreCase("true")) {
                    if (isReadStoragePermissionGranted() && isWriteStoragePermissionGranted()) {
                        ShareProfileApp(sUrl, profilePic != null ? getImageUri(profilePic) : null);
                    }
                } else {
                    Globals.showAlert(HomeActivity.this, "Share My Profile",
                        "Error occured please try again later");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Globals.showAlert(HomeActivity.this, "Share My Profile",
                    "Error occured please try again later");
            }
        }
    }
}
