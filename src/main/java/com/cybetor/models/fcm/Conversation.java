/*
 * One-to-one chat entry identified by the other user's id and a location. It carries the ChatUser
 * and last message through a Parcel and reports an individual chat type.
 */
package com.cybetor.models.fcm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybetor.models.chat.ChatType;
import com.google.firebase.database.PropertyName;

public class Conversation extends BaseChatItem implements Parcelable
{
	public String opponentId = "";
	@PropertyName("location")
	public String locationId = "";
	public ChatUser user;
	
	public static final Creator<Conversation> CREATOR = new Creator<Conversation>()
	{
		@Override
		public Conversation createFromParcel(Parcel in)
		{
			return new Conversation(in);
		}
		
		@Override
		public Conversation[] newArray(int size)
		{
			return new Conversation[size];
		}
	};
	
	public Conversation()
	{
		super();
	}
	
	/**
	 * The read order must match the write order in writeToParcel.
	 */
	protected Conversation(Parcel in)
	{
		opponentId = in.readString();
		locationId = in.readString();
		user = in.readParcelable(ChatUser.class.getClassLoader());
		lastMessage = in.readParcelable(ChatMessage.class.getClassLoader());
	}
	
	/**
	 * The opponent id is taken from the user's Firebase id.
	 */
	public Conversation(ChatUser user)
	{
		this.user = user;
		opponentId = user.userIdFcm;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(opponentId);
		dest.writeString(locationId);
		dest.writeParcelable(user, flags);
		dest.writeParcelable(lastMessage, flags);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public ChatType getChatType()
	{
		return ChatType.INDIVIDUAL;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof Conversation)
		{
			Conversation conv = (Conversation) obj;
			// Both opponent ids must be non-empty. Then the opponent and the location must both
			// match, so the same opponent at two locations gives two conversations.
			if(!TextUtils.isEmpty(conv.opponentId) && !TextUtils.isEmpty(opponentId))
			{
				return conv.opponentId.equals(opponentId) && (conv.locationId.equals(locationId));
			}
		}
		return false;
	}
}
