/*
 * Base for chat list entries that carry a last message and an unread count. Sorting puts the entry
 * with the newer last message first.
 */
package com.cybetor.models.fcm;

import android.support.annotation.NonNull;

import com.cybetor.models.chat.ChatItem;

public abstract class BaseChatItem implements ChatItem, Comparable<BaseChatItem>
{
	public ChatMessage lastMessage;
	public int        unreadCount = 0;
	
	@Override
	public int compareTo(@NonNull BaseChatItem chatItem)
	{
		// Returns -1 whenever either side has no last message, so entries without messages sort
		// ahead and the ordering is not symmetric for them.
		if(lastMessage != null && chatItem.lastMessage != null)
			return chatItem.lastMessage.compareTo(lastMessage);
		else
			return -1;
	}
}
