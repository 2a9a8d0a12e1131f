/*
 * Group chat entry identified by id, with a member list and loosely typed owner and custom-group
 * values. It parcels and compares these values as strings.
 */
package com.cybetor.models.fcm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybetor.models.chat.ChatType;

import java.util.List;

public class GroupConversation extends BaseChatItem implements Parcelable
{
	public String      id = "";
	public String      name;
	public List<ChatUser> members;
	public Object ownerId;
	public Object customGroup;
	
	public static final Creator<GroupConversation> CREATOR = new Creator<GroupConversation>()
	{
		@Override
		public GroupConversation createFromParcel(Parcel in)
		{
			return new GroupConversation(in);
		}
		
		@Override
		public GroupConversation[] newArray(int size)
		{
			return new GroupConversation[size];
		}
	};
	
	public GroupConversation()
	{
		super();
	}
	
	/**
	 * ownerId and customGroup come back as Strings whatever type they had before parcelling, since
	 * writeToParcel stores their toString or "".
	 */
	protected GroupConversation(Parcel in)
	{
		id = in.readString();
		name = in.readString();
		members = in.createTypedArrayList(ChatUser.CREATOR);
		ownerId = in.readString();
		customGroup = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(name);
		dest.writeTypedList(members);
		if(ownerId != null)
			dest.writeString(ownerId.toString());
		else
			dest.writeString("");
		
		if(customGroup != null)
			dest.writeString(customGroup.toString());
		else
			dest.writeString("");
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public String getOwnerId()
	{
		return ownerId == null ? "" : ownerId.toString();
	}
	
	public boolean isCustomGroup()
	{
		// True only when the value prints as "1", so both the string "1" and the integer 1 count;
		// null, "0" and "" give false.
		return  customGroup == null ? false : customGroup.toString().equals("1");
	}
	
	/**
	 * A null owner reads as "", so it matches only an empty id.
	 */
	public boolean isGroupOwner(String currentUserFcmId) { return getOwnerId().equals(currentUserFcmId); }
	
	@Override
	public ChatType getChatType()
	{
		return ChatType.GROUP;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof GroupConversation)
		{
			GroupConversation group = (GroupConversation) obj;
			// Groups are equal by non-empty id; an empty id equals nothing.
			if(!TextUtils.isEmpty(group.id))
				return group.id.equals(id);
		}
		return false;
	}
}
