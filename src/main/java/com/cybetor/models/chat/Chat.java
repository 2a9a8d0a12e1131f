package com.cybetor.models.chat;

import com.google.gson.annotations.SerializedName;

public class Chat implements ChatItem
{

	@SerializedName("chat_id")
	Integer id = 0;

	@SerializedName("message")
	public String lastMessage = "";

	@SerializedName("name")
	public String opponentName = "";

	@SerializedName("senderId")
	public String senderId;

	@SerializedName("sentOn")
	public String sendOn = "";

	@SerializedName("image")
	public String image;

	/**
	 * Held as a string, defaulting to "0".
	 */
	@SerializedName("unReadCount")
	public String unreadCount = "0";


	/**
	 * Equal only when the other chat has a non-null senderId matching this one; chat_id plays no
	 * part.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof Chat)
		{
			Chat chat = (Chat) o;
			if (chat.senderId != null)
				return chat.senderId.equals(senderId);
		}

		return false;
	}

	public String getName()
	{
		return opponentName;
	}

	@Override
	public ChatType getChatType()
	{
		return ChatType.INDIVIDUAL;
	}
}
