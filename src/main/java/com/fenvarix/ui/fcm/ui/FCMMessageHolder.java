package com.fenvarix.ui.fcm.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.fcm.ChatMessage;
import com.cybetor.models.fcm.MessageType;
import com.cybetor.network.ImageUtils;
import com.cybetor.utils.TimeUtils;
import com.fenvarix.R;

/**
 * One Firebase chat message: text, a photo (its storage URL) or a location ("lat:lng"). The
 * current user's messages sit on the right; the others' on the left with the sender's picture, and
 * in a group chat also the sender's name.
 */
public class FCMMessageHolder extends BaseRecycledHolder<ChatMessage> {

    private final boolean isGroupChat;
    LinearLayout mRow = bindLinear(R.id.layout_message);
    LinearLayout mBubble = bindLinear(R.id.layout_bubble);
    ImageView mImage = bindImage(R.id.image_user);
    ImageView mPhoto = bindImage(R.id.image_photo);
    TextView mName = bindText(R.id.text_name);
    TextView mMessage = bindText(R.id.text_message);
    TextView mTime = bindText(R.id.text_time);

    public FCMMessageHolder(View itemView, boolean isGroupChat) {
        super(itemView);
        this.isGroupChat = isGroupChat;
    }

    @Override
    public void bind(ChatMessage message) {
        boolean mine = message.isCurrentUserSender;
        mRow.setGravity(mine ? Gravity.END : Gravity.START);
        mBubble.setBackgroundResource(mine ? R.drawable.chat_bubble_out : R.drawable.chat_bubble_in);
        mImage.setVisibility(mine ? View.GONE : View.VISIBLE);
        mName.setVisibility(!mine && isGroupChat && message.user != null ? View.VISIBLE : View.GONE);
        if (!mine) {
            ImageUtils.load(context, message.user != null ? message.user.image : null, mImage, R.drawable.chat_user);
            if (message.user != null) {
                mName.setText(message.user.name);
            }
        }
        boolean photo = message.messageType() == MessageType.IMAGE;
        mPhoto.setVisibility(photo ? View.VISIBLE : View.GONE);
        mMessage.setVisibility(photo ? View.GONE : View.VISIBLE);
        switch (message.messageType()) {
            case IMAGE:
                // A storage download URL, not a backend one.
                Glide.with(context).load(message.content).into(mPhoto);
                break;
            case LOCATION:
                mMessage.setText(context.getString(R.string.location_s, message.lat() + ", " + message.longitude()));
                break;
            default:
                mMessage.setText(message.content);
        }
        // The timestamp is in seconds.
        mTime.setText(TimeUtils.formatDate(message.timeStamp * 1000, "MMM dd, hh:mm a"));
    }
}
