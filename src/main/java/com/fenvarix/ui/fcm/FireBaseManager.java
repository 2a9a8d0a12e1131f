/*
 * Wraps Firebase Authentication, Realtime Database and Storage for a chat feature scoped to the
 * current salon. Construction runs initFirebaseUser, which caches the auth instance, the signed-in
 * user, the database instance and salonId; most path builders read salonId or firebaseUser, so a
 * user must be signed in before they are called. Salon data nests as
 * salonId/users/{uid}/credentials|conversations|groups and
 * salonId/groups/{groupId}/details|members, while message threads sit at the top-level
 * conversations/{location}. Listener methods keep what they attach in fields or per-key maps so
 * the stop methods can detach them, and results arrive asynchronously through OnResponse
 * callbacks.
 */
package com.fenvarix.ui.fcm;

import android.text.TextUtils;

import com.cybetor.base.BaseActivity;
import com.cybetor.models.User;
import com.cybetor.models.chat.ChatItem;
import com.cybetor.models.fcm.ChatMessage;
import com.cybetor.models.fcm.ChatUser;
import com.cybetor.models.fcm.Conversation;
import com.cybetor.models.fcm.GroupConversation;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("ConstantConditions")
public class FireBaseManager extends RequestManager {

    /**
     * Both signIn and signUp pass this constant, so an account is identified by its email alone.
     */
    private static final String PASSWORD = "YOUR_FIREBASE_PASSWORD";
    /**
     * Null while nobody is signed in; refreshed from FirebaseAuth by each initFirebaseUser call
     * and set directly after a successful sign-in.
     */
    public FirebaseUser firebaseUser;
    /**
     * Copied from UserManager.getMySalon() by initSalon; every salon-scoped path (users, groups,
     * conversationsImported) is built under this key.
     */
    public String salonId = "";
    FirebaseAuth firebaseAuth;
    FirebaseDatabase firebaseDatabase;
    /**
     * Listener on the signed-in user's conversation index, kept so stopChatConversationsListening
     * can detach it.
     */
    ChildEventListener chatsChildEventListener;
    /**
     * Listener on the salon's groups node, attached by listenToConversations.
     */
    ChildEventListener groupChatsChildEventListener;
    /**
     * A single slot shared by one-to-one and group message threads, so starting either kind of
     * thread overwrites the reference to the previous one.
     */
    ChildEventListener messagesChildEventListener;
    /**
     * Keyed by conversation location, so listenToLastMessage can swap out an earlier listener on
     * the same path and stopChatConversationsListening can detach all of them.
     */
    private final Map<String, ValueEventListener> lastMessageListeners = new HashMap<>();
    /**
     * Same role as lastMessageListeners, keyed by group id for group threads.
     */
    private final Map<String, ValueEventListener> groupLastMessageListeners = new HashMap<>();

    public FireBaseManager(BaseActivity activityContext) {
        super(activityContext);
        initFirebaseUser();
    }

    public FireBaseManager(BaseActivity activityContext, boolean hasProgress, boolean hasAlert) {
        super(activityContext, hasProgress, hasAlert);
        initFirebaseUser();
    }

    /**
     * Re-reads the current user and salon on every call, so callers such as isUserSignIn and
     * updateUserOnFCM see changes made after construction.
     */
    public void initFirebaseUser() {
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();
        initFirebaseDatabase();
        initSalon();
    }

    private void initFirebaseDatabase() {
        firebaseDatabase = FirebaseDatabase.getInstance();
    }

    /**
     * Refreshes first, so the answer reflects the present auth state rather than the one captured
     * by the constructor.
     */
    public boolean isUserSignIn() {
        initFirebaseUser();
        return firebaseUser != null;
    }

    public void signOut() {
        if (firebaseAuth != null) {
            firebaseAuth.signOut();
        }
    }

    /**
     * Used only as a holder for child key constants; no element is ever annotated with it.
     */
    public @interface Path {
        String MESSAGE_PICS = "messagePics";
        String CONVERSATIONS = "conversations";
        String CREDENTIALS = "credentials";
        String DETAILS = "details";
        String GROUPS = "groups";
        String MEMBERS = "members";
        String USERS = "users";
    }

    /**
     * Expects getMySalon() to return a salon; because the id is copied here, a salon switch takes
     * effect only at the next initFirebaseUser.
     */
    public void initSalon() {
        salonId = UserManager.getMySalon().salonId;
    }

    /**
     * Any sign-in failure, not just a missing account, falls through to account creation. In both
     * branches the callback fires before the profile write, which is not awaited, and a failed
     * sign-up reports false.
     */
    public void signInElseSignUp(String email, OnResponse<Boolean> onResponse) {
        signIn(email, taskSignIn -> {
            if (taskSignIn.isSuccessful()) {
                // Stored at once so later path builders use the new uid.
                firebaseUser = taskSignIn.getResult().getUser();
                if (firebaseUser != null) {
                    onResponse.onResponse(true);
                    updateUserOnFCM(UserManager.getCurrentUser());
                } else {
                    onResponse.onResponse(false);
                }
            } else {
                signUp(email, taskSignUp -> {
                    onResponse.onResponse(taskSignUp.isSuccessful());
                    if (taskSignUp.isSuccessful()) {
                        // firebaseUser is not taken from the sign-up result; updateUserOnFCM picks
                        // up the new user through its own initFirebaseUser call.
                        updateUserOnFCM(UserManager.getCurrentUser());
                    }
                });
            }
        });
    }

    public void updateUserOnFCM(User user) {
        updateUserOnFCM(new ChatUser(user));
    }

    /**
     * updateChildren merges the map into credentials, so keys not in toFcmPropertiesData are kept;
     * the null listener means the write's outcome is never observed. Needs a signed-in user.
     */
    public void updateUserOnFCM(ChatUser user) {
        initFirebaseUser();
        credentials(firebaseUser.getUid()).updateChildren(user.toFcmPropertiesData(), null);
    }

    public void signIn(String email, OnCompleteListener<AuthResult> onCompleteListener) {
        Task<AuthResult> task = firebaseAuth.signInWithEmailAndPassword(email, PASSWORD);
        task.addOnCompleteListener(onCompleteListener);
    }

    public void signUp(String email, OnCompleteListener<AuthResult> onCompleteListener) {
        Task<AuthResult> task = firebaseAuth.createUserWithEmailAndPassword(email, PASSWORD);
        task.addOnCompleteListener(onCompleteListener);
    }

    /**
     * Each call yields a distinct random-UUID target under messagePics; nothing is uploaded here,
     * the caller puts the data.
     */
    public StorageReference uploadFile() {
        return storageReference().child(Path.MESSAGE_PICS).child(UUID.randomUUID().toString());
    }

    public StorageReference messagePics() {
        return storageReference().child(Path.MESSAGE_PICS);
    }

    public StorageReference storageReference() {
        return FirebaseStorage.getInstance().getReference();
    }

    /**
     * Resolves relative to the database root, so salon() puts the salon id at top level.
     */
    public DatabaseReference reference(String childId) {
        return firebaseDatabase.getReference().child(childId);
    }

    public DatabaseReference salon() {
        return reference(salonId);
    }

    public DatabaseReference users() {
        return salon().child(Path.USERS);
    }

    public DatabaseReference credentials(String userId) {
        return users().child(userId).child(Path.CREDENTIALS);
    }

    public DatabaseReference groups() {
        return salon().child(Path.GROUPS);
    }

    /**
     * Top-level path, not under the salon, unlike users and groups.
     */
    public DatabaseReference conversations() {
        return reference(Path.CONVERSATIONS);
    }

    public DatabaseReference conversations(String locationId) {
        return conversations().child(locationId);
    }

    public DatabaseReference user(String userId) {
        return users().child(userId);
    }

    public DatabaseReference userConversations(String userId) {
        return users().child(userId).child(Path.CONVERSATIONS);
    }

    public DatabaseReference userGroups(String userId) {
        return user(userId).child(Path.GROUPS);
    }

    /**
     * Dereferences firebaseUser, so it needs a signed-in user.
     */
    public DatabaseReference userConversations() {
        return userConversations(firebaseUser.getUid());
    }

    /**
     * Salon-level map of conversation id to true, written by writeConversationImported.
     */
    public DatabaseReference conversationsImported() {
        return salon().child("conversationsImported");
    }

    /**
     * Writes the flag that loadUser later detects by text match on "chatimported=true".
     */
    public void updateUserImportedConversations(boolean isChatImported) {
        credentials(firebaseUser.getUid()).child("chatimported").setValue(isChatImported);
    }

    /**
     * Keeps only keys whose value equals Boolean true, e.g. {a: true, b: false} gives [a]. A
     * cancelled read also yields an empty list, the same as when nothing has been imported.
     */
    public void loadImportedConversations(OnResponse<List<String>> onResponse) {
        conversationsImported().addListenerForSingleValueEvent((new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> imported = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    if (child.getValue().equals(true)) {
                        imported.add(child.getKey());
                    }
                }
                onResponse.onResponse(imported);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                onResponse.onResponse(new ArrayList<>());
            }
        }));
    }

    /**
     * Answers with one of three strings: "yes" only when the node exists and holds true, "no"
     * otherwise, and "error" when the read is cancelled.
     */
    public void isConversationImported(String conversationId, OnResponse<String> onResponse) {
        conversationsImported().child(conversationId).addListenerForSingleValueEvent((new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // exists() is checked first so getValue() is not dereferenced for an absent node.
                onResponse.onResponse(dataSnapshot.exists() && dataSnapshot.getValue().equals(true) ? "yes" : "no");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                onResponse.onResponse("error");
            }
        }));
    }

    public void writeConversationImported(String conversationId) {
        conversationsImported().child(conversationId).setValue(true);

    }

    public DatabaseReference groupConversations(String groupNameId) {
        return group(groupNameId).child(Path.CONVERSATIONS);
    }

    public DatabaseReference group(String groupNameId) {
        return groups().child(groupNameId);
    }

    public void loadGroup(String id, OnResponse<GroupConversation> onResponse) {
        group(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapShot) {
                onResponse.onResponse(findGroupConversation(dataSnapShot));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                onResponse.onResponse(null);
            }
        });
    }

    /**
     * The group key is the lowercased name, e.g. "Front Desk" is looked up at "front desk". An
     * existing group gains the current user as a member if missing; otherwise a new group is
     * created. A cancelled read does nothing.
     */
    public void createGroupAndJoin(String name) {
        group(name.toLowerCase()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapShot) {
                if (dataSnapShot.exists()) {
                    GroupConversation conversation = findGroupConversation(dataSnapShot);
                    ChatUser chatUser = new ChatUser();
                    // The probe carries only userIdFcm, the same single field
                    // findGroupConversation fills for each member, so the contains check compares
                    // on that.
                    chatUser.userIdFcm = firebaseUser.getUid();
                    if (!conversation.members.contains(chatUser)) {
                        joinGroupAsCurrentUser(name.toLowerCase());
                    }
                } else {
                    createGroupCurrentUserAsMember(name);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Members are keyed by uid, so the creator appears once even if listed in users, and repeated
     * uids collapse. push() makes the key on the client, so each member's group index can be
     * written before the group node itself; details carry customGroup "1" and the creator as
     * owner.
     */
    public void createNewGroup(String name, List<ChatUser> users) {
        Map<String, Object> group = new HashMap<>();
        Map<String, Object> members = new HashMap<>();
        Map<String, Object> user = new HashMap<>();
        user.put("userId", this.firebaseUser.getUid());
        members.put(this.firebaseUser.getUid(), user);
        for (ChatUser fcmUser : users) {
            if (!fcmUser.userIdFcm.equals(this.firebaseUser.getUid())) {
                Map<String, Object> member = new HashMap<>();
                member.put("userId", fcmUser.userIdFcm);
                members.put(fcmUser.userIdFcm, member);
            }
        }
        Map<String, Object> details = new HashMap<>();
        details.put("name", name);
        details.put("customGroup", "1");
        details.put("owner", this.firebaseUser.getUid());
        group.put(Path.DETAILS, details);
        group.put(Path.MEMBERS, members);

        DatabaseReference newGroup = groups().push();

        for (Map.Entry<String, Object> fcmUserEntry : members.entrySet()) {
            addGroupForUser(newGroup.getKey(), fcmUserEntry.getKey());
        }

        newGroup.setValue(group);
    }

    /**
     * Writes the per-user index entry users/{uid}/groups/{groupId} holding location = groupId.
     */
    public void addGroupForUser(String groupId, String userIdFcm) {
        Map<String, Object> userGroup = new HashMap<>();
        userGroup.put("location", groupId);

        userGroups(userIdFcm).child(groupId).setValue(userGroup);
    }

    /**
     * Updates both sides of the membership: the group's members node and the user's group index.
     */
    public void addGroupMember(String groupId, String userIdFcm) {
        joinGroup(groupId, userIdFcm);
        addGroupForUser(groupId, userIdFcm);
    }

    /**
     * Each node is read before it is deleted, and the deletes are not awaited; setValue(null) runs
     * even if the node is absent. The callback gets true after the second read, and false if
     * either read is cancelled.
     */
    public void removeGroupMember(String groupId, String userIdFcm, OnResponse<Boolean> onResponse) {
        group(groupId).child(Path.MEMBERS).child(userIdFcm).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataSnapshot.getRef().setValue(null);
                userGroups(userIdFcm).child(groupId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        dataSnapshot.getRef().setValue(null);
                        onResponse.onResponse(true);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        onResponse.onResponse(false);
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                onResponse.onResponse(false);
            }
        });
    }

    /**
     * Overwrites the whole node at the lowercased name while details keep the name as given;
     * unlike createNewGroup there is no customGroup, owner or user group index.
     */
    public void createGroupCurrentUserAsMember(String name) {
        Map<String, Object> group = new HashMap<>();
        Map<String, Object> members = new HashMap<>();
        Map<String, Object> user = new HashMap<>();
        user.put("userId", firebaseUser.getUid());
        members.put(firebaseUser.getUid(), user);
        Map<String, Object> details = new HashMap<>();
        details.put("name", name);
        group.put(Path.DETAILS, details);
        group.put(Path.MEMBERS, members);

        groups().child(name.toLowerCase()).setValue(group);
    }

    public void joinGroupAsCurrentUser(String id) {
        joinGroup(id, firebaseUser.getUid());
    }

    /**
     * Overwrites members/{userId} with a map holding just the userId.
     */
    public void joinGroup(String id, String userId) {
        Map<String, Object> user = new HashMap<>();
        user.put("userId", userId);
        group(id).child(Path.MEMBERS).child(userId).setValue(user);
    }

    /**
     * Presence of details and members is tested by searching the snapshot's string form for the
     * key name. When details are present, name must be non-null for toString(); each member
     * becomes a ChatUser holding only its key as userIdFcm, and no members gives an empty list.
     */
    public GroupConversation findGroupConversation(DataSnapshot dataSnapshot) {
        GroupConversation groupConversation = new GroupConversation();
        groupConversation.id = dataSnapshot.getKey();
        if (dataSnapshot.toString().contains(Path.DETAILS)) {
            groupConversation.name = dataSnapshot.child(Path.DETAILS).child("name").getValue().toString();
            groupConversation.customGroup = dataSnapshot.child(Path.DETAILS).child("customGroup").getValue();
            groupConversation.ownerId = dataSnapshot.child(Path.DETAILS).child("owner").getValue();
        }
        List<ChatUser> members = new ArrayList<>();
        if (dataSnapshot.toString().contains(Path.MEMBERS))
            for (DataSnapshot snapshot : dataSnapshot.child(Path.MEMBERS).getChildren()) {
                ChatUser user = new ChatUser();
                user.userIdFcm = snapshot.getKey();
                members.add(user);

            }
        groupConversation.members = members;
        return groupConversation;
    }

    public Conversation findConversation(DataSnapshot conversationSnapShot) {
        Conversation conversation = conversationSnapShot.getValue(Conversation.class);
        // Entries in a user's conversation index are keyed by the other participant's uid.
        conversation.opponentId = conversationSnapShot.getKey();
        return conversation;
    }

    /**
     * Attaches two listeners that write into the caller's shared chatItems list and report each
     * affected item: one on the user's conversation index, one on the salon's groups. Matching
     * uses indexOf, so it depends on the items' equals.
     */
    public void listenToConversations(List<ChatItem> chatItems, OnResponse<ChatItem> onResponse) {
        listenToConversations(new ChildEventListener() {

            // The opponent's credentials load asynchronously, so updates can land out of order. An
            // entry already in the list keeps its stored object and only gets the new user; a new
            // conversation is added only if the credentials loaded to a non-null user.
            void addOrUpdateNotify(DataSnapshot conversationSnapShot) {
                Conversation conversation = findConversation(conversationSnapShot);
                loadUser(conversation.opponentId, user -> {
                    conversation.user = user;
                    int index = chatItems.indexOf(conversation);
                    if (index >= 0) {
                        Conversation exConversation = (Conversation) chatItems.get(index);
                        exConversation.user = user;

                        chatItems.set(index, exConversation);
                        onResponse.onResponse(exConversation);
                    } else {
                        if (conversation.user != null) {
                            chatItems.add(conversation);
                            onResponse.onResponse(conversation);
                        }
                    }
                });
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapShot, String previousChildKey) {
                addOrUpdateNotify(dataSnapShot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapShot, String previousChildKey) {
                addOrUpdateNotify(dataSnapShot);
            }

            @Override
            public void onChildRemoved(DataSnapshot conversationSnapShot) {
                // The removal is reported even when the conversation was never in the list.
                Conversation conversation = findConversation(conversationSnapShot);
                int index = chatItems.indexOf(conversation);
                if (index >= 0) {
                    chatItems.remove(index);
                }
                onResponse.onResponse(conversation);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapShot, String previousChildKey) {
                // A move is handled like an addition or change.
                addOrUpdateNotify(dataSnapShot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // Stored in a field so stopChatConversationsListening can detach it.
        groups().addChildEventListener(groupChatsChildEventListener = new ChildEventListener() {

            // Existing group: dropped if the current user is no longer a member, otherwise
            // replaced while keeping the previous unreadCount, and reported either way. New group:
            // a custom group is added only for members; other groups are added for members or for
            // an owner, who is joined first.
            void addOrUpdateNotify(DataSnapshot conversationSnapShot) {
                GroupConversation conversation = findGroupConversation(conversationSnapShot);
                int index = chatItems.indexOf(conversation);
                if (index >= 0) {
                    User user = UserManager.getCurrentUser();
                    ChatUser chatUser = new ChatUser(user);
                    chatUser.userIdFcm = firebaseUser.getUid();
                    if (!conversation.members.contains(chatUser)) {
                        chatItems.remove(conversation);
                    } else {
                        conversation.unreadCount = ((GroupConversation) chatItems.get(index)).unreadCount;
                        chatItems.set(index, conversation);
                    }
                    onResponse.onResponse(conversation);
                } else if (conversation != null) {
                    User user = UserManager.getCurrentUser();
                    ChatUser chatUser = new ChatUser(user);
                    chatUser.userIdFcm = firebaseUser.getUid();
                    if (conversation.isCustomGroup()) {
                        if (conversation.members.contains(chatUser)) {//add only if user is part of group
                            chatItems.add(conversation);
                            onResponse.onResponse(conversation);
                        }
                    } else {
                        if (user.isOwner() || conversation.members.contains(chatUser)) {
                            if (user.isOwner() && !conversation.members.contains(chatUser)) {
                                // This membership write changes the group node, so onChildChanged
                                // later fires for a group that is already in the list.
                                joinGroup(conversation.id, chatUser.userIdFcm);
                            }
                            chatItems.add(conversation);
                            onResponse.onResponse(conversation);
                        }
                    }
                }
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapShot, String previousChildKey) {
                addOrUpdateNotify(dataSnapShot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapShot, String previousChildKey) {
                addOrUpdateNotify(dataSnapShot);
            }

            @Override
            public void onChildRemoved(DataSnapshot conversationSnapShot) {
                GroupConversation conversation = findGroupConversation(conversationSnapShot);
                int index = chatItems.indexOf(conversation);
                if (index >= 0) {
                    chatItems.remove(index);
                }
                onResponse.onResponse(conversation);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapShot, String previousChildKey) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Both stop methods detach the shared messagesChildEventListener, so the location passed must
     * be the one it was last attached to; the field is not cleared.
     */
    public void stopMessageConversationsListening(String location) {
        if (messagesChildEventListener != null) {
            conversations().child(location).removeEventListener(messagesChildEventListener);
        }
    }

    public void stopGroupMessagesConversationsListening(String groupNameId) {
        if (messagesChildEventListener != null) {
            groupConversations(groupNameId).removeEventListener(messagesChildEventListener);
        }
    }

    /**
     * Detaches everything listenToConversations and the last-message methods attached and clears
     * the maps so later calls do not remove them again. Dereferences firebaseUser through
     * userConversations().
     */
    public void stopChatConversationsListening() {
        if (chatsChildEventListener != null) {
            userConversations().removeEventListener(chatsChildEventListener);
        }
        for (Map.Entry<String, ValueEventListener> entry : lastMessageListeners.entrySet()) {
            conversations().child(entry.getKey()).removeEventListener(entry.getValue());
        }
        lastMessageListeners.clear();
        for (Map.Entry<String, ValueEventListener> entry : groupLastMessageListeners.entrySet()) {
            groupConversations(entry.getKey()).removeEventListener(entry.getValue());
        }
        groupLastMessageListeners.clear();
        if (groupChatsChildEventListener != null) {
            groups().removeEventListener(groupChatsChildEventListener);
        }
    }

    /**
     * Stores the listener for later detaching; calling again overwrites the stored reference.
     */
    public void listenToConversations(ChildEventListener childEventListener) {
        chatsChildEventListener = childEventListener;
        userConversations().addChildEventListener(chatsChildEventListener);
    }

    /**
     * One-shot read of a whole thread; the caller's listener receives the full snapshot.
     */
    public void loadConversationMessages(String location, ValueEventListener valueEventListener) {
        conversations().child(location).addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * An empty or null location attaches nothing and leaves the stored listener unchanged.
     */
    public void listenToMessages(String location, ChildEventListener childEventListener) {
        if (!TextUtils.isEmpty(location)) {
            messagesChildEventListener = childEventListener;
            conversations().child(location).addChildEventListener(messagesChildEventListener);
        }
    }

    public List<ChatMessage> readChatMessages(DataSnapshot conversationMessageSnapShot) {
        List<ChatMessage> chatMessages = new ArrayList<>();
        for (DataSnapshot messageSnapShot : conversationMessageSnapShot.getChildren()) {
            chatMessages.add(readChatMessage(messageSnapShot));
        }
        return chatMessages;
    }

    /**
     * Besides mapping to ChatMessage, keeps the child key and the raw value's string form in
     * msgJson, falling back to an empty string if producing that string throws.
     */
    public ChatMessage readChatMessage(DataSnapshot messageSnapShot) {
        ChatMessage chatMessage = messageSnapShot.getValue(ChatMessage.class);
        chatMessage.key = messageSnapShot.getKey();
        try {
            chatMessage.msgJson = messageSnapShot.getValue().toString();
        } catch (Exception e) {
            chatMessage.msgJson = "";
        }
        return chatMessage;
    }

    /**
     * Any earlier listener on this location is removed first, so at most one is attached per
     * location. addValueEventListener returns the listener it was given, which is what gets
     * stored. Each change delivers the whole thread and the last child in iteration order is
     * reported; an empty thread gives no callback.
     */
    public void listenToLastMessage(String location, OnResponse<ChatMessage> onResponse) {
        ValueEventListener previous = lastMessageListeners.remove(location);
        if (previous != null) {
            conversations().child(location).removeEventListener(previous);
        }
        lastMessageListeners.put(location, conversations().child(location).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapShot) {

                DataSnapshot last = null;
                for (DataSnapshot messageSnapShot : dataSnapShot.getChildren()) {
                    last = messageSnapShot;
                }
                if (last != null) {
                    onResponse.onResponse(readChatMessage(last));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }));
    }

    public void listenToGroupMessages(String groupNameId, ChildEventListener childEventListener) {
        messagesChildEventListener = childEventListener;
        groupConversations(groupNameId).addChildEventListener(messagesChildEventListener);
    }

    /**
     * With a null callback nothing is attached. Otherwise it acts like listenToLastMessage for a
     * group thread, collecting all children and reporting the final one.
     */
    public void listenToGroupLastMessage(String groupNameId, OnResponse<ChatMessage> onResponse) {
        if (onResponse != null) {
            ValueEventListener previous = groupLastMessageListeners.remove(groupNameId);
            if (previous != null) {
                groupConversations(groupNameId).removeEventListener(previous);
            }
            groupLastMessageListeners.put(groupNameId, groupConversations(groupNameId).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapShot) {
                    List<DataSnapshot> snapshots = new ArrayList<>();
                    for (DataSnapshot messageSnapShot : dataSnapShot.getChildren()) {
                        snapshots.add(messageSnapShot);
                    }
                    if (snapshots.size() > 0) {
                        onResponse.onResponse(readChatMessage(snapshots.get(snapshots.size() - 1)));
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }));
        }
    }

    /**
     * The credentials map becomes a ChatUser, and isChatImported is set by a text match on the raw
     * map's string form, e.g. "{name=A, chatimported=true}" gives true. An absent node passes null
     * to the callback; a cancelled read goes to handleError and the callback is never called.
     */
    public void loadUser(String userId, OnResponse<ChatUser> userOnResponse) {
        credentials(userId).addListenerForSingleValueEvent((new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot usersSnapShot) {
                ChatUser chatUser = usersSnapShot.getValue(ChatUser.class);
                Object user = usersSnapShot.getValue();
                if (user != null) {
                    chatUser.isChatImported = user.toString().contains("chatimported=true");
                }
                userOnResponse.onResponse(chatUser);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                handleError(databaseError.toException());
            }
        }));
    }

    /**
     * Delegates unchanged to RequestManager.
     */
    @Override
    protected void handleError(Throwable throwable) {
        super.handleError(throwable);
    }

    /**
     * Maps each child the same way findConversation does, keeping the child key as opponentId.
     */
    private List<Conversation> individualChats(DataSnapshot conversationsSnapShot) {
        List<Conversation> conversations = new ArrayList<>();
        for (DataSnapshot conversationSnapShot : conversationsSnapShot.getChildren()) {
            Conversation conversation = conversationSnapShot.getValue(Conversation.class);
            conversation.opponentId = conversationSnapShot.getKey();
            conversations.add(conversation);
        }
        return conversations;
    }

    /**
     * The progress shown here is ended by handleResponse on success or handleError on cancel
     * inside loadIndividualChats.
     */
    public void loadRecentConversations(OnResponse<List<ChatItem>> onResponse) {
        showProgress();
        List<ChatItem> chatItems = new ArrayList<>();
        loadIndividualChats(chatItems, onResponse);
    }

    /**
     * Appends to the list passed in and returns that same list; a cancelled read returns a new
     * empty list instead.
     */
    private void loadIndividualChats(List<ChatItem> chatItems, OnResponse<List<ChatItem>> onResponse) {
        userConversations().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapShot) {
                chatItems.addAll(individualChats(dataSnapShot));
                onResponse.onResponse(chatItems);
                handleResponse();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                onResponse.onResponse(new ArrayList<>());
                handleError(databaseError.toException());
            }
        });
    }
}
