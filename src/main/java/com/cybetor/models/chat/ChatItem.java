/*
 * Lets a chat entry report whether it is an individual or a group chat.
 */
package com.cybetor.models.chat;

public interface ChatItem
{
	ChatType getChatType();
}
