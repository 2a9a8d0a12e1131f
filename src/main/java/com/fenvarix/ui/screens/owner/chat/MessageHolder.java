package com.fenvarix.ui.screens.owner.chat;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.chat.Message;
import com.cybetor.network.ImageUtils;
import com.fenvarix.R;

/**
 * One chat message: the current user's own messages on the right, the others' on the left with
 * the sender's name and picture (the opponent's, set by the adapter, in a one-to-one chat).
 */
public class MessageHolder extends BaseRecycledHolder<Message> {

    public String opponentImage = "";

    LinearLayout mRow = bindLinear(R.id.layout_message);
    LinearLayout mBubble = bindLinear(R.id.layout_bubble);
    ImageView mImage = bindImage(R.id.image_user);
    TextView mName = bindText(R.id.text_name);
    TextView mMessage = bindText(R.id.text_message);
    TextView mTime = bindText(R.id.text_time);

    public MessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Message message) {
        boolean mine = message.isCurrentUserSender();
        mRow.setGravity(mine ? Gravity.END : Gravity.START);
        mBubble.setBackgroundResource(mine ? R.drawable.chat_bubble_out : R.drawable.chat_bubble_in);
        mImage.setVisibility(mine ? View.GONE : View.VISIBLE);
        mName.setVisibility(mine ? View.GONE : View.VISIBLE);
        if (!mine) {
            ImageUtils.load(context, message.isGroupMessage ? null : opponentImage, mImage, R.drawable.chat_user);
            mName.setText(message.opponentName);
        }
        mMessage.setText(message.message);
        // A message just sent has no sentOn until the next poll brings it from the server.
        mTime.setText(message.sentOn != null ? message.sentOn : "");
    }
}
