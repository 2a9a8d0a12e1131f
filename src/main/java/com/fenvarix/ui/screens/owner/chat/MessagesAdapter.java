/*
 * Binds chat messages to MessageHolder rows inflated from the chat item layout. For messages not
 * flagged as group messages, it attaches the opponent image and name set by
 * MessagesActivity.newAdapter before binding; group messages are bound unchanged.
 */
package com.fenvarix.ui.screens.owner.chat;

import android.view.ViewGroup;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.chat.Message;
import com.fenvarix.R;

public class MessagesAdapter extends BaseRecycledAdapter<Message, MessageHolder>  {

    String opponentName = "";
    String opponentImage = "";
    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    public void setOpponentImage(String opponentImage) {
        this.opponentImage = opponentImage;
    }

    @Override
    protected void onBindHolder(MessageHolder holder,
                                Message message,
                                int position) {
        // This writes the opponent name into the Message object itself, not only into the holder,
        // so the model keeps the value after binding.
        if (!message.isGroupMessage) {
            holder.opponentImage = opponentImage;
            message.opponentName = opponentName;
        }
        holder.bind(message);
    }

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(inflate(R.layout.activity_chat_messages_item, parent));
    }
}
