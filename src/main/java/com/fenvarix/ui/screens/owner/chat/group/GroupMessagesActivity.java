/*
 * Reuses the chat screen for group threads, taking the group id from the OpponentId extra. History
 * loading and sending are overridden to call the group endpoints. Polling, paging, scrolling,
 * failure handling and adapter setup come from MessagesActivity. Fetched group messages are
 * converted into Message objects so the inherited list and adapter handle them, and a sent
 * GroupMessage is added through the same onNewMessage path.
 */
package com.fenvarix.ui.screens.owner.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cybetor.models.appointments.locations.response.AppointmentLocationInfo;
import com.cybetor.models.chat.ChatType;
import com.cybetor.models.chat.Message;
import com.cybetor.models.chat.MessageSentResponse;
import com.cybetor.models.chat.group.GroupMessage;
import com.cybetor.models.chat.group.GroupMessageSentRequest;
import com.cybetor.models.chat.group.GroupMessagesHistoryRequest;
import com.cybetor.models.chat.group.GroupMessagesHistoryResponse;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.utils.Config;
import com.network.Request;
import com.network.RequestTask;
import com.network.background.Task;
import com.network.background.TaskManager;
import com.fenvarix.R;
import com.fenvarix.ui.screens.owner.chat.MessagesActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMessagesActivity extends MessagesActivity {

    String groupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must be set before super.onCreate, because the parent's onCreate calls refresh,
        // which dispatches to the overridden loadHistory and needs groupId for its request.
        groupId = getIntent().getStringExtra("OpponentId");
        super.onCreate(savedInstanceState);
        // getOpponentId returns the same OpponentId extra the parent read, so this reassignment
        // keeps the value set above.
        groupId = getOpponentId();
    }

    @Override
    public void loadHistory(final int offset) {
        GroupMessagesHistoryRequest request = new GroupMessagesHistoryRequest(salonId, groupId);

        RequestManager manager = new RequestManager(this);
        final int itemsSize = getItems().size();
        manager.setShowProgress(false);
        manager.getGroupChatMessagesHistory(offset, request, new OnResponse<GroupMessagesHistoryResponse>() {
            @Override
            public void onResponse(GroupMessagesHistoryResponse response) {
                if (response.status) {
                    // Each GroupMessage is wrapped by the Message constructor, and the list is
                    // sorted before use, as the parent does with its page.
                    List<Message> list = new ArrayList<>();
                    for (GroupMessage msg : response.messages) {
                        list.add(new Message(msg));
                    }
                    Collections.sort(list);
                    if (itemsSize == 0) {
                        setVerticalAdapter(list);
                        scrollToBottom();
                    } else {
                        if (offset == 0) {
                            if (addAllIfNotExist(list)) {
                                scrollToBottom();
                            }
                        } else {
                            addMoreItemsBeforeExisting(list);
                            recyclerView.scrollToPosition(0);
                        }
                    }
                    // Unlike the parent, the label here depends on the size of the page just
                    // received, so a page of 10 or more items shows it.
                    if (list.size() >= 10) {
                        showLoadMore();
                    }
                } else {
                    hideLoadMore();
                }
            }
        });

    }

    /**
     * Writes the same extras as MessagesActivity.navigate but targets this class; the name, image
     * and ChatType are still read by the parent's onCreate.
     */
    public static void navigate(Activity activity,
                                String opponentId,
                                String name, String image, ChatType chatType,
                                AppointmentLocationInfo info) {
        Intent intent = new Intent(activity, GroupMessagesActivity.class);
        intent.putExtra("OpponentId", opponentId);
        intent.putExtra("Name", name);
        intent.putExtra("Image", image);
        intent.putExtra("ChatType", chatType.toString());
        intent.putExtra(AppointmentLocationInfo.class.getSimpleName(), info);
        activity.startActivity(intent);
    }

    @Override
    protected void sendMessage(final String msg) {
        GroupMessageSentRequest request = new GroupMessageSentRequest(salonId,
                currentUserId, msg, groupId);
        final GroupMessage temMsg = new GroupMessage();
        temMsg.staffId = currentUserId;
        temMsg.salonId = salonId;
        temMsg.groupId = groupId;
        temMsg.message = msg;

        String url = Config.urlSendGroupMessage();
        final Request req = Request.postRawRequest(url, request.toData());

        TaskManager.getInstance().execute(new Task() {
            @Override
            protected void runInBackground() {
                try {
                    String response = RequestTask.processRequest(req);
                    final MessageSentResponse messageResponse = ParseManager.parse(response, MessageSentResponse.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(messageResponse.message);
                            if (messageResponse.status) {
                                mMessage.setText("");

                                temMsg.id = messageResponse.messageId;

                                onNewMessage(temMsg);

                                scrollToBottom();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    onSendFailed(msg);
                }
            }
        });
    }
}
