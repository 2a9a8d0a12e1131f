/*
 * Shows a one-to-one chat thread and keeps it current. onCreate reads the opponent and chat type
 * from the launching intent (as written by navigate), picks the salon and sender ids, and starts a
 * first history load. While the screen is resumed, a timer repeats that newest-page load.
 * loadHistory merges or prepends pages into the adapter list, and loadMore asks for older pages.
 * onSendClick and sendMessage post a message off the main thread and add a local copy once the
 * server accepts it; subclasses override loadHistory and sendMessage and reuse the rest.
 */
package com.fenvarix.ui.screens.owner.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledActivity;
import com.cybetor.models.appointments.locations.response.AppointmentLocationInfo;
import com.cybetor.models.chat.ChatType;
import com.cybetor.models.chat.Message;
import com.cybetor.models.chat.MessageSentRequest;
import com.cybetor.models.chat.MessageSentResponse;
import com.cybetor.models.chat.MessagesHistoryRequest;
import com.cybetor.models.chat.MessagesHistoryResponse;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Config;
import com.network.Request;
import com.network.RequestTask;
import com.network.background.Task;
import com.network.background.TaskManager;
import com.fenvarix.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class MessagesActivity extends BaseRecycledActivity<Message, MessagesAdapter> {

    /**
     * Salon and sender ids sent with every history and send request; both are filled in onCreate
     * and read by subclasses.
     */
    public String salonId = "";
    String opponentId = "";
    public String currentUserId = "";
    ChatType chatType;
    public String opponentName = "";
    public String opponentImage = "";

    Timer timer;
    protected EditText mMessage;
    TextView mLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_messages);
        Intent intent = getIntent();
        opponentId = intent.getStringExtra("OpponentId");
        opponentName = intent.getStringExtra("Name");
        opponentImage = intent.getStringExtra("Image");
        // ChatType travels as its string form (see navigate) and is parsed back here, so a missing
        // or unknown string makes valueOf throw.
        chatType = ChatType.valueOf(intent.getStringExtra("ChatType"));


        showBackArrow();
        setTitle(opponentName);

        mMessage = bindEdit(R.id.edit_message);
        mLoadMore = bindText(R.id.text_load_more);

        gone(mLoadMore);

        // When the launcher passes location info, its salon and staff ids are used as the sender
        // context; otherwise the logged-in user's salon and staff id are used.
        AppointmentLocationInfo info = getIntent().getParcelableExtra(
                AppointmentLocationInfo.class.getSimpleName());
        if (info != null) {
            salonId = info.salonId;
            currentUserId = info.staffId;
        } else {
            salonId = UserManager.getMySalon().getSalonId();
            currentUserId = UserManager.getCurrentUser().staffId;
        }

        // Starts with an empty list so the first loadHistory sees zero items and installs the
        // fetched page as a fresh list.
        setVerticalAdapter(new ArrayList<>());
        refresh();
    }

    public String getOpponentId() {
        return opponentId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the field after cancel lets the next onResume build a fresh Timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // Poll for new messages every five seconds while the screen is visible
    private void startTimer() {
        // A cancelled Timer cannot take new tasks, so each resume creates a new one; the first run
        // comes after one second.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                refresh();
            }
        }, 1000, 5000);
    }

    public void refresh() {
        // Offset 0 asks for the newest page; both onCreate and the polling timer come through
        // here.
        loadHistory(0);
    }

    /**
     * Offset is the number of messages already shown and is used for paging. The item count is
     * captured before the request, and the callback picks a path from it: an empty list is
     * replaced by the sorted page; offset 0 with items present merges the page and scrolls down
     * only when addAllIfNotExist returns true; any other offset places the page before the current
     * items and jumps to the top. For example, loadMore with 20 items listed sends offset 20.
     */
    public void loadHistory(int offset) {
        MessagesHistoryRequest request = new MessagesHistoryRequest(salonId, currentUserId, opponentId);

        RequestManager manager = new RequestManager(this);
        final int itemsSize = getItems().size();
        manager.setShowProgress(false);
        manager.getChatMessagesHistory(offset, request, new OnResponse<MessagesHistoryResponse>() {
            @Override
            public void onResponse(MessagesHistoryResponse response) {
                if (response.status) {
                    Collections.sort(response.messages);
                    if (itemsSize == 0) {
                        setVerticalAdapter(response.messages);
                        scrollToBottom();
                    } else {
                        if (offset == 0) {
                            if (addAllIfNotExist(response.messages)) {
                                scrollToBottom();
                            }
                        } else {
                            addMoreItemsBeforeExisting(response.messages);
                            recyclerView.scrollToPosition(0);
                        }
                    }
                    // The load-more label depends on the item count captured before the request,
                    // so it appears once 10 or more messages were already listed.
                    if (itemsSize >= 10) {
                        showLoadMore();
                    }
                } else {
                    // A response with a false status hides the label.
                    hideLoadMore();
                }
            }
        });

    }

    public void loadMore(View view) {
        // The current item count becomes the offset, so the next page starts after what is already
        // shown.
        loadHistory(items.size());
    }

    protected void hideLoadMore() {
        gone(mLoadMore);
    }

    protected void showLoadMore() {
        visible(mLoadMore);
    }

    public void onSendClick(View view) {
        // Whitespace-only input trims to empty and is ignored. The box is cleared before sending,
        // and onSendFailed restores the text if the request throws.
        String msg = mMessage.getText().toString().trim();
        if (!msg.isEmpty()) {
            mMessage.setText("");
            showToast("sending..");
            sendMessage(msg);
        }
    }

    /**
     * Builds the request and a local copy of the message, then runs the post on a TaskManager
     * background task. The reply is parsed there and handled on the main thread: its message text
     * is always toasted, and only on a true status does the local copy receive the server's id and
     * join the list through onNewMessage.
     */
    protected void sendMessage(final String msg) {
        MessageSentRequest request = new MessageSentRequest(salonId,
                currentUserId, opponentId, msg);
        final Message temMsg = new Message();
        temMsg.salonId = salonId;
        temMsg.senderId = currentUserId;
        temMsg.receiverId = opponentId;
        temMsg.message = msg;

        String url = Config.urlChatSendMessage();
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
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only an IOException reaches this path; onSendFailed switches to the main
                    // thread itself.
                    onSendFailed(msg);
                }
            }
        });
    }

    /**
     * Runs on the main thread: the send failed, so the error is shown and the cleared text is put
     * back unless something new was typed.
     */
    protected void onSendFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.error_try_again);
                if (mMessage.getText().length() == 0) {
                    mMessage.setText(msg);
                }
            }
        });
    }

    protected void scrollToBottom() {
        int size = getItems().size();
        // The guard avoids scrolling to position -1 when the list is empty.
        if (size > 0) {
            recyclerView.scrollToPosition(size - 1);
        }
    }

    protected void onNewMessage(Message msg) {
        addOrUpdateItem(msg);
    }

    @Override
    protected MessagesAdapter newAdapter() {
        MessagesAdapter adapter = new MessagesAdapter();
        // Opponent name and image are handed to the adapter only for INDIVIDUAL chats; otherwise
        // the adapter keeps its empty-string defaults.
        if (chatType == ChatType.INDIVIDUAL) {
            adapter.setOpponentImage(opponentImage);
            adapter.setOpponentName(opponentName);
        }
        return adapter;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    /**
     * Writes the extras that onCreate reads. ChatType goes as toString so valueOf can parse it
     * back, and a null info makes onCreate fall back to the current user's ids.
     */
    public static void navigate(Activity activity,
                                String opponentId,
                                String name, String image, ChatType chatType,
                                AppointmentLocationInfo info) {
        Intent intent = new Intent(activity, MessagesActivity.class);
        intent.putExtra("OpponentId", opponentId);
        intent.putExtra("Name", name);
        intent.putExtra("Image", image);
        intent.putExtra("ChatType", chatType.toString());
        intent.putExtra(AppointmentLocationInfo.class.getSimpleName(), info);
        activity.startActivity(intent);
    }
}
