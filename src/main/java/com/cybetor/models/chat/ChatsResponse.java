/*
 * Chat list reply with two lists of Chat, one from lastOneMessages and one from unreadCounts, both
 * empty when absent.
 */
package com.cybetor.models.chat;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChatsResponse extends BaseResponse
{
	@SerializedName("lastOneMessages")
	public List<Chat> chats = new ArrayList<>();

	@SerializedName("unreadCounts")
	public List<Chat> unreadChats = new ArrayList<>();
}
