/*
 * Shows one chat conversation from the Firebase Realtime Database in a recycler list and sends
 * text, image and location messages into it. onCreate reads the Conversation and
 * AppointmentLocationInfo extras, builds the adapter, and refresh attaches a child listener on the
 * conversation's location; that listener adds, re-sorts or removes ChatMessage items. A send first
 * checks whether the opponent already has an entry under the user's conversations: if so, the
 * message is pushed to the known location; if not, a new location is created and recorded for both
 * users. Every send also posts a push-notification request. Picked images are uploaded to Firebase
 * Storage, and their download URL is sent; location sharing goes through a permission request, a
 * settings check and a ten-second timeout.
 */
package com.fenvarix.ui.fcm.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledActivity;
import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.models.appointments.locations.response.AppointmentLocationInfo;
import com.cybetor.models.chat.ChatType;
import com.cybetor.models.fcm.BaseChatItem;
import com.cybetor.models.fcm.ChatMessage;
import com.cybetor.models.fcm.Conversation;
import com.cybetor.models.fcm.GroupConversation;
import com.cybetor.models.fcm.MessageType;
import com.cybetor.models.fcm.PushMessageRequest;
import com.cybetor.network.ImagePicker;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.FileUtils;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.UploadTask;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.EnhancedTextBottomSheet;
import com.fenvarix.ui.fcm.CurrentLocationManager;
import com.fenvarix.ui.fcm.FireBaseManager;
import com.fenvarix.ui.profile.ViewImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FCMMessagesActivity extends BaseRecycledActivity<ChatMessage, FCMMessagesAdapter> {


    // ATTRIBUTES ---------------------------------------------------------------------------------

    private static final int DURATION_LIMIT = 15;
    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult to
     * handle the user's answer to the location settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 111;

    protected EditText mMessage;
    TextView mLoadMore;
    ImageView mSend, mCamera;
    /**
     * Taken from the AppointmentLocationInfo extra when one is passed, otherwise from UserManager;
     * salonId goes into every push-notification request.
     */
    public String salonId = "", currentUserId = "";
    /**
     * Set in onActivityResult from the picker's path. uploadFile reads it, so the upload-failure
     * retry sends the same file again.
     */
    File imageOrVideo;


    /**
     * Rebuilt by each settingsRequest call, which disconnects the previous client first; onDestroy
     * disconnects the last one.
     */
    GoogleApiClient apiClient;

    // Firebase references
    ImagePicker imagePicker;
    FireBaseManager fireBaseManager;


    /**
     * Its locationId names the message node that every read and write uses, and sendMessage
     * replaces it once the first message creates a new node.
     */
    private Conversation conversation;
    /**
     * Left null when the extra or its user is missing. Then markAsRead never writes, addOrUpdate
     * treats every message as a group message, and newAdapter treats the chat as not a group.
     */
    ChatType chatType; // Individual / Group
    /**
     * Assigned only in shareLocation, so requestSettings depends on shareLocation having run
     * first.
     */
    CurrentLocationManager currentLocationManager;

    // METHODS ------------------------------------------------------------------------------------

    public String opponentName = "", opponentImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_messages);

        fireBaseManager = new FireBaseManager(this);
        imagePicker = new ImagePicker(this);

        // Get Intent

        Intent intent = getIntent();
        // The extra key is the class's simple name; navigate writes it under the runtime class's
        // simple name.
        conversation = intent.getParcelableExtra(Conversation.class.getSimpleName());
        mCamera = bindImage(R.id.image_camera);
        mSend = bindImage(R.id.image_send);
        // The camera button opens a bottom sheet with photo and location choices, not the camera
        // directly.
        mCamera.setVisibility(View.VISIBLE);
        mCamera.setOnClickListener(this::onClickCamera);
        if (conversation != null && conversation.user != null) {
            this.opponentName = conversation.user.name;
            this.opponentImage = conversation.user.image;
            this.chatType = conversation.getChatType();
        }
        if (conversation != null) {
            conversation.unreadCount = 0;
        }
        // opponentName starts as "" and is only replaced by conversation.user.name, so it is null
        // only when that name was null.
        if (this.opponentName != null) {
            setTitle(this.opponentName);
        }


        showBackArrow();
        // Set Views
        mMessage = bindEdit(R.id.edit_message);
        mLoadMore = bindText(R.id.text_load_more);
        // Hidden at start; showLoadMore and hideLoadMore are the only toggles.
        gone(mLoadMore);

        // When an AppointmentLocationInfo is passed, its salon and staff ids take the place of the
        // signed-in user's own.
        AppointmentLocationInfo info = getIntent().getParcelableExtra(AppointmentLocationInfo.class.getSimpleName());
        if (info != null) {
            salonId = info.salonId;
            currentUserId = info.staffId;

        } else {
            salonId = UserManager.getMySalon().getSalonId();
            currentUserId = UserManager.getCurrentUser().staffId;
        }

        // chatType is set above before this line. newAdapter reads chatType to pick the group
        // layout, so this call must stay after it.
        setVerticalAdapter(new ArrayList<>());



        // Load chat history
        refresh();


    }

    /**
     * Connecting the client triggers requestSettings from onConnected. Failed or suspended
     * connections are ignored, so in those cases no settings check and no location request happen.
     */
    public void settingsRequest() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        requestSettings();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })
               .addOnConnectionFailedListener(connectionResult -> {

                })
                .build();
        apiClient.connect();
    }

    private void requestSettings() {
        // Describes the accuracy and timing (30 s interval, 5 s fastest) that the device's
        // location settings are checked against.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(locationSettingsResult -> {
            final Status status = locationSettingsResult.getStatus();
            locationSettingsResult.getLocationSettingsStates();
            // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE both ask for a fix straight away.
            // RESOLUTION_REQUIRED shows the system dialog, whose answer returns through
            // onActivityResult with REQUEST_CHECK_SETTINGS. If sending the resolution intent
            // fails, the exception is swallowed and nothing more happens.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    currentLocationManager.requestCurrentLocation();
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                    try {

                        status.startResolutionForResult(FCMMessagesActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {

                    }
                    break;


                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    currentLocationManager.requestCurrentLocation();
                    break;

            }
        });
    }

    /**
     * Starts from offset 0 and attaches a listener on whatever conversation.locationId is now,
     * which is why sendMessage calls it again after creating a new location.
     */
    public void refresh() {
        loadHistory(0);

    }


    /**
     * After the base class stores the item, the list scrolls to the last row. A message from the
     * other user is marked read only while UserManager says the user is chatting; onResume sets
     * that flag and onPause clears it.
     */
    @Override
    public void addOrUpdateItem(ChatMessage item) {
        super.addOrUpdateItem(item);
        scrollToBottom();

        // Mark message as read

        boolean isUserChatting = UserManager.isUserChatting();
        if (!item.fromId.equals(fireBaseManager.firebaseUser.getUid()) && isUserChatting) {
            markAsRead(item);
        }
    }

    /**
     * Marks a message as read
     *
     * @param item Message to be marked as read
     */
    public void markAsRead(ChatMessage item) {
        // Only individual chats track read state
        if (this.chatType == ChatType.INDIVIDUAL) {
            // Check if already read
            if (!item.isRead) {
                // Writes the isRead child of this message under the conversation's location. The
                // write is skipped when chatType is null or GROUP, or when the local copy is
                // already read.
                fireBaseManager.conversations(conversation.locationId).child(item.key).child("isRead").setValue(true);
            }
        }
    }

    /**
     * Used for added, changed and moved children alike. The message gets its group flag and sender
     * flag, and individual messages borrow the conversation's user. The list is then fully
     * re-sorted with ChatMessage.compareTo and redrawn, because a changed or moved child can land
     * out of order.
     */
    public void addOrUpdate(DataSnapshot dataSnapshot) {
        ChatMessage chatMessage = fireBaseManager.readChatMessage(dataSnapshot);

        chatMessage.isGroupMessage = (this.chatType != ChatType.INDIVIDUAL);
        // Compares with the signed-in Firebase uid, so fireBaseManager.firebaseUser must be set
        // before any snapshot arrives.
        chatMessage.isCurrentUserSender = fireBaseManager.firebaseUser.getUid().equals(chatMessage.fromId);

        if (!chatMessage.isGroupMessage) {
            // For individual messages use the conversation's user
            chatMessage.user = this.conversation.user;
        }

        // Update the message

        addOrUpdateItem(chatMessage);
        // The scroll in addOrUpdateItem runs before this sort, so it targets the last index of the
        // list as it stood before sorting.
        Collections.sort(items, ChatMessage::compareTo);
        adapter.notifyDataSetChanged();
    }

    /**
     * A fresh ChatMessage is read from the removed snapshot and handed to the base class to drop
     * the matching stored item.
     */
    public void removeMessage(DataSnapshot dataSnapshot) {
        ChatMessage chatMessage = fireBaseManager.readChatMessage(dataSnapshot);
        removeItem(chatMessage);
    }

    // UI ACTIONS ---------------------------------------------------------------------------------

    public void loadHistory(int offset) {

        // Each call attaches another ChildEventListener to the given location. Existing children
        // are delivered through onChildAdded, so the history loads through the same path as new
        // messages. onCancelled does nothing, so a cancelled listener leaves the list unchanged.
        fireBaseManager.listenToMessages(conversation.locationId, new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChild)
            {
                addOrUpdate(dataSnapshot);


            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                addOrUpdate(dataSnapshot);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                removeMessage(dataSnapshot);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                addOrUpdate(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void loadMore(View view) {
        loadHistory(items.size());
    }

    protected void hideLoadMore() {
        gone(mLoadMore);
    }

    protected void showLoadMore() {
        visible(mLoadMore);
    }

    /**
     * Whitespace-only input sends nothing. The text field is cleared only in the database write
     * callback, so the text stays in place if the write fails.
     */
    public void onSendClick(View view) {
        String msg = mMessage.getText().toString().trim();

        if (!msg.isEmpty()) {
            sendMessage(msg, MessageType.TEXT);
        }
    }

    @Override
    public void onItemClick(ChatMessage item) {
        // Only IMAGE taps, which open the content URL full screen, and LOCATION taps, which open a
        // map, do anything; other types are ignored.
        switch (item.messageType()) {
            case IMAGE:
                 ViewImageActivity.navigateWithUrl(this, item.content);
                break;
            case LOCATION:
                openMap(item.lat(), item.longitude());
                break;
        }

    }


    private void openMap(String latitude, String longitude) {
        try {
            String label = "";
            // For latitude "12.5" and longitude "-3.2", this builds
            // "geo:12.5,-3.2?q=12.5%2C-3.2()", because Uri.encode escapes the comma but keeps the
            // brackets. Any exception, including having no app to open the link, is caught and
            // printed.
            String uriBegin = "geo:" + latitude + "," + longitude;
            String query = latitude + "," + longitude + "(" + label + ")";
            String encodedQuery = Uri.encode(query);
            String uriString = uriBegin + "?q=" + encodedQuery;
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * toId is filled only when a conversation is present. type stores type.toString(). timeStamp
     * is in whole seconds, so 1700000123456 ms becomes 1700000123.
     */
    protected void sendMessage(String body, MessageType type) {

        ChatMessage message = new ChatMessage();
        message.content = body;
        message.fromId = fireBaseManager.firebaseUser.getUid();

        if (this.conversation != null) {
            message.toId = conversation.opponentId;
        }


        message.type = type.toString(); // Text / Image
        message.isRead = false;
        message.timeStamp = System.currentTimeMillis() / 1000;
        sendMessage(message);
    }


    /**
     * Checks the opponent's entry once under the no-argument userConversations(). If it exists,
     * the message is pushed under the known location. If not, conversations().push() makes a new
     * location key and the second push() adds the message inside it. The push notification below
     * is posted right away, without waiting for either database write.
     */
    public void sendMessage(final ChatMessage message) {
        fireBaseManager.userConversations().child(conversation.opponentId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    fireBaseManager.conversations().child(conversation.locationId).push().setValue(message, (databaseError, databaseReference) -> {
                        if (databaseError == null) {
                            mMessage.setText("");
                        }
                    });
                } else {
                    // The send button's click handler is removed while a new location is being
                    // created, so a second tap cannot create another one. The callback restores it
                    // whether or not the write failed.
                    mSend.setOnClickListener(null);
                    fireBaseManager.conversations().push().push().setValue(message, (databaseError, databaseReference) -> {
                        mSend.setOnClickListener(FCMMessagesActivity.this::onSendClick);
                        if (databaseError == null) {
                            mMessage.setText("");
                            // The message node's parent is the newly pushed location, so its key
                            // becomes the conversation's location id.
                            String location = databaseReference.getParent().getKey();
                            conversation.locationId = location;
                            // Re-attaches the message listener on the new location, since the
                            // earlier listener watched the old locationId.
                            refresh();
                            Map<String, Object> updatedData = new HashMap<>();
                            updatedData.put("location", location);
                            String senderId = message.fromId;
                            String receiverId = message.toId;
                            // The location is written under both users' entries so that either
                            // side's next send finds the conversation and reuses it.
                            fireBaseManager.userConversations(senderId).child(receiverId).updateChildren(updatedData);
                            fireBaseManager.userConversations(receiverId).child(senderId).updateChildren(updatedData);
                        }

                    });

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Holds the conversation user's staffId alone. Joining one element gives that id, so the
        // length is 0 only when staffId is the empty string; then the ids saved under
        // "receivers_msg" are used. Otherwise the current id, for example "42", is saved for
        // later.
        List<String> receivers = new ArrayList<>();
        receivers.add(conversation.user.staffId);


        String receiversStr = TextUtils.join(",", receivers);
        if (receiversStr.length() == 0) {
            String[] rec = Globals.loadPreferences(this, "receivers_msg").split(",");
            receivers = new ArrayList<>(Arrays.asList(rec));

        } else {
            Globals.savePreferences(this, "receivers_msg", TextUtils.join(",", receivers));
        }
        postPushMessage(message, this.conversation, receivers);
    }

    public void postPushMessage(ChatMessage message, BaseChatItem chatItem, List<String> staffIds) {
        String msg = "";
        String senderName = UserManager.getCurrentUser().name;

        if (chatItem instanceof GroupConversation) {
            GroupConversation conversation = (GroupConversation) chatItem;
            senderName = "@" + conversation.name + " " + senderName;
        }

        switch (message.messageType()) {
            case TEXT:
                msg = senderName + ": " + message.content;
                break;
            case IMAGE:
                msg = senderName + " " + getString(R.string.sent_picture);
                break;

            case LOCATION:
                msg = senderName + " " + getString(R.string.sent_location);
                break;
        }


        // The sender name passed separately is the plain user name, without the group prefix.
        fireBaseManager.postMessageForPushNotification(new PushMessageRequest(salonId, UserManager.getCurrentUser().staffId, staffIds, msg, UserManager.getCurrentUser().name));
    }

    protected void scrollToBottom() {
        int count = getItems().size();
        // The check keeps an empty list from scrolling to position -1.
        if (count > 0) {
            recyclerView.scrollToPosition(count - 1);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_location) {
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * True from the moment a fix is asked for until its callback runs; the 10-second timer reads
     * it to decide whether to report a timeout.
     */
    boolean isLocationProgressing = false;

    /**
     * A fix is requested directly only when location permission is granted. Otherwise the
     * permission is asked for, sharing again once granted, and the location settings check starts.
     */
    private void shareLocation() {
        //Use new location
        currentLocationManager = new CurrentLocationManager(this);
        // Without permission, the grant action re-runs shareLocation, which builds a fresh
        // manager. The settings check starts at once, alongside the permission request.
        if (!isLocationPermissionGranted()) {
            setOnPermissionGrantAction(permissions -> shareLocation());
            requestLocationPermission();
            settingsRequest();
        } else {

            isLocationProgressing = true;
            showProgress("Waiting for location...");
            // The response is detached after the first answer. Zero latitude or longitude counts
            // as no fix. A fix is sent as "lat:lng", for example 48.1 and 11.5 become "48.1:11.5".
            currentLocationManager.requestCurrentLocation(location -> {
                isLocationProgressing = false;
                double lat = currentLocationManager.getLatitude(), lng = currentLocationManager.getLongitude();
                currentLocationManager.setOnResponse(null);
                if (lat != 0 && lng != 0) {
                    sendMessage(lat + ":" + lng, MessageType.LOCATION);
                } else {
                    showSnackBar(R.string.unable_to_find_location_please_try_again);
                }
                dismissProgress();
            });
            // After 10000 ms with no answer, the response is detached so a late fix is not sent,
            // and the progress is dismissed.
            new Handler().postDelayed(() -> {
                if (isLocationProgressing) {
                    currentLocationManager.setOnResponse(null);
                    showSnackBar("Location request timeout! Please try again");
                    dismissProgress();

                }
            }, 10000);
        }
    }

    @Override
    protected FCMMessagesAdapter newAdapter() {
        // A null chatType counts as not a group here.
        return new FCMMessagesAdapter(chatType == ChatType.GROUP);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    /**
     * Progress is shown before streaming imageOrVideo to the storage reference, and handleResponse
     * is called on success, on failure and on a missing file. A success sends the download URL as
     * an IMAGE message; if that URL is null, nothing is sent.
     */
    private void uploadFile() {
        hideKeyboard(mMessage);
        try {
            fireBaseManager.showProgress();
            InputStream stream = new FileInputStream(imageOrVideo);
            UploadTask uploadTask = fireBaseManager.uploadFile().putStream(stream);
            uploadTask.addOnSuccessListener(taskSnapshot -> {
                // Handle successful uploads on complete
                fireBaseManager.handleResponse();
                // Get file url
                Uri downloadUrl = taskSnapshot.getDownloadUrl();
                if (downloadUrl != null) {
                    sendMessage(downloadUrl.toString(), MessageType.IMAGE);
                }
            });
            uploadTask.addOnFailureListener(uploadError -> {
                // Handle unsuccessful uploads
                fireBaseManager.handleResponse();
                showSnackBar(getString(R.string.upload_failed), getString(R.string.retry), view -> {
                    uploadFile();
                });

            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fireBaseManager.handleResponse();
            showSnackBar(getString(R.string.upload_failed));
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK returns before the picker is asked about the result. RESULT_CANCELED re-runs
        // settingsRequest, which shows the dialog again, then still falls through to the picker
        // below.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        // user clicked OK button
                        return;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        // user clicked cancel button
                        settingsRequest();
                        break;
                    default:
                        break;
                }
                break;
        }
        // The picker returns a path for its own request codes; an empty result means there is no
        // file to handle.
        String file = imagePicker.onActivityResult(this, requestCode, resultCode, data);
        if (!TextUtils.isEmpty(file)) {
            imageOrVideo = new File(file);
            if (FileUtils.isImage(file)) {
                // Uploading image
                uploadFile();
            } else if (FileUtils.isVideo(file)) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(getApplicationContext(), Uri.fromFile(imageOrVideo));
                String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
                // Duration is in millisecond so limit = duration_limit(secs) * 1000;
                if (Utils.parseLong(duration) <= (1000 + (DURATION_LIMIT * 1000))) {
                    ThumbnailUtils.createVideoThumbnail(file, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                } else {
                    imageOrVideo = null;
                    showSnackBar(getString(R.string.allowed_video_size_is_s, DURATION_LIMIT));
                }

            }
        }
    }

    public void onImageClick() {
        // All three permissions are needed. Otherwise they are requested, and onImageClick runs
        // again once they are granted.
        if (isReadStoragePermissionGranted() && isWriteStoragePermissionGranted() && isCameraPermissionGranted()) {
            showAlert(getString(R.string.choose_options), getResources().getStringArray(R.array.image_options), (dialog, which) -> {
                // Indexes follow R.array.image_options: 0 opens the gallery and 1 opens the
                // camera.
                switch (which) {
                    case 0:
                        onImageGalleryClick();
                        break;
                    case 1:
                        onImageCameraClick();
                        break;
                    default:
                        break;
                }
            });
        } else {
            requestStorageAndCameraPermission();
            setOnPermissionGrantAction(permissions -> {
                onImageClick();
            });
        }
    }

    public void onImageGalleryClick() {
        imagePicker.openGallery(this);
    }

    public void onImageCameraClick() {
        File folder = FileUtils.getCameraDirectory();
        // The name comes from the current time in milliseconds, for example chat_1700000000000.jpg
        // in the camera directory.
        String title = "chat_" + System.currentTimeMillis() + ".jpg";
        File image = new File(folder, title);
        imagePicker.openCamera(this, image);
    }

    public void onVideoClick() {
        showAlert(getString(R.string.choose_options), getResources().getStringArray(R.array.video_options), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        imagePicker.openVideoGallery(FCMMessagesActivity.this);
                        break;
                    case 1:
                        File folder = FileUtils.getCameraDirectory();
                        String title = "chat_" + System.currentTimeMillis() + ".mp4";
                        File video = new File(folder + "/" + title);
                        // Recording is capped at DURATION_LIMIT seconds, the same limit that
                        // onActivityResult checks.
                        imagePicker.openVideoCamera(FCMMessagesActivity.this, video, DURATION_LIMIT);
                        break;
                }
            }
        });
    }

    /**
     * The chosen label is matched case-insensitively against these same strings, so changing a
     * label means changing both places.
     */
    public void onClickCamera(View view) {
        List<String> options = new ArrayList<>();
        options.add("Send photo");
        options.add("Take photo");
        options.add("Send location");
        showBottomSheet(options, itemText -> {
            if (itemText.equalsIgnoreCase("Send photo")) {
                onImageGalleryClick();
            }
            if (itemText.equalsIgnoreCase("Take photo")) {
                onImageCameraClick();

            }
            if (itemText.equalsIgnoreCase("Send location")) {
                shareLocation();
            }
        });
    }

    private void showBottomSheet(List<String> data, BaseRecycledAdapter.OnItemClickListener<String> onItemClickListener) {
        new EnhancedTextBottomSheet(FCMMessagesActivity.this, data).show((View) findViewById(R.id.bottom_sheet)).addOnItemClickListener(onItemClickListener);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Messages that arrive while the activity is paused stay unread, because addOrUpdateItem
        // reads this flag.
        UserManager.setUserChatting(true);
        validateUserSignIn();
    }

    /**
     * Signs in with the current user's email only when the Firebase manager is not signed in.
     * Success initialises firebaseUser, which the uid checks in addOrUpdate and sendMessage depend
     * on; failure offers a retry that repeats this check.
     */
    private void validateUserSignIn() {
        if (!fireBaseManager.isUserSignIn()) {
            fireBaseManager.signIn(UserManager.getCurrentUser().email, task -> {
                if (task.isSuccessful()) {
                    fireBaseManager.initFirebaseUser();
                } else {
                    showSnackBar("Can't connect now!", "Retry", view -> validateUserSignIn());
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserManager.setUserChatting(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (conversation != null) {
            // Uses the current locationId, which sendMessage may have replaced after creating a
            // new conversation.
            fireBaseManager.stopMessageConversationsListening(conversation.locationId);
        }
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    /**
     * Both extras are keyed by simple class names. The conversation's key comes from its runtime
     * class, which matches the key onCreate reads only when item is exactly a Conversation.
     */
    public static void navigate(FCMChatsActivity fcmChatsActivity, Conversation item, AppointmentLocationInfo info) {
        Intent intent = new Intent(fcmChatsActivity, FCMMessagesActivity.class);
        intent.putExtra(item.getClass().getSimpleName(), item);
        intent.putExtra(AppointmentLocationInfo.class.getSimpleName(), info);
        fcmChatsActivity.startActivity(intent);
    }


}
