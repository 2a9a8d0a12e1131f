/*
 * Binds each ChatMessage to an FCMMessageHolder row inflated from a single item layout, and passes
 * the group flag given at construction to every holder it creates.
 */
package com.fenvarix.ui.fcm.ui;

import android.view.ViewGroup;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.fcm.ChatMessage;
import com.fenvarix.R;

public class FCMMessagesAdapter extends BaseRecycledAdapter<ChatMessage, FCMMessageHolder> {


    /**
     * Set once from the constructor; onCreateViewHolder hands it to every new holder, so it must
     * be right before the first row is created.
     */
    public boolean isGroupChat = false;

    public FCMMessagesAdapter(boolean isGroupChat) {

        this.isGroupChat = isGroupChat;
    }


    @Override
    protected void onBindHolder(FCMMessageHolder holder, ChatMessage item, int position) {
        if (!item.isGroupMessage) {
        }
        holder.bind(item);
    }

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new FCMMessageHolder(inflate(R.layout.activity_chat_messages_item, parent), this.isGroupChat);
    }
}
