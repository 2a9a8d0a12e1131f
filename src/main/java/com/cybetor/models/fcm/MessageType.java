/*
 * Message kinds paired with their stored strings. IMAGE is stored as "photo". Parsing ignores
 * case, and empty or unknown strings become TEXT.
 */
package com.cybetor.models.fcm;

import android.text.TextUtils;

public enum MessageType
{
	TEXT("text"),
	IMAGE("photo"),
	VIDEO("video"), LOCATION("location");
	String type = "text";
	
	MessageType(String type)
	{
		this.type = type;
	}
	
	public static MessageType toMessageType(String type)
	{
		if(!TextUtils.isEmpty(type))
		{
			if(type.equalsIgnoreCase("location"))
				return LOCATION;
			else if(type.equalsIgnoreCase("photo"))
				return IMAGE;
			else
				return type.equalsIgnoreCase("video") ? VIDEO : TEXT;
		}
		else
			return TEXT;
	}
	
	@Override
	public String toString()
	{
		return type;
	}
}
