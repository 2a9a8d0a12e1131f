/*
 * Extends User with a Firebase user id plus selection and import flags, all marked @Exclude so
 * Firebase does not map them. It parcels those extras after the User fields and treats two chat
 * users as equal when their Firebase ids match. It builds a property map by reflection, with its
 * own rules for which fields get a key.
 */
package com.cybetor.models.fcm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybetor.models.User;
import com.cybetor.models.requests.BaseRequest;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

@IgnoreExtraProperties
public class ChatUser extends User
{
	@Exclude
	public String userIdFcm = "";
	@Exclude
	public boolean isChatImported = false;
	@Exclude
	public boolean isSelected = false;
	
	public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>()
	{
		@Override
		public ChatUser createFromParcel(Parcel in)
		{
			return new ChatUser(in);
		}
		
		@Override
		public ChatUser[] newArray(int size)
		{
			return new ChatUser[size];
		}
	};
	
	public ChatUser()
	{
		super();
	}
	
	/**
	 * Reads the User fields first, then the three extras in the same order writeToParcel appends
	 * them.
	 */
	public ChatUser(Parcel in)
	{
		super(in);
		userIdFcm = in.readString();
		isSelected = in.readInt() == 1;
		isChatImported = in.readInt() == 1;
	}
	
	/**
	 * Copies only the five profile fields, so userIdFcm stays "" until set.
	 */
	public ChatUser(User user)
	{
		name = user.name;
		email = user.email;
		image = user.image;
		staffId = user.staffId;
		oneSignalId = user.oneSignalId;
	}
	
	public boolean isSelected()
	{
		return isSelected;
	}
	
	public boolean isChatImported()
	{
		return isChatImported;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Two ChatUsers still holding the default "" id compare equal.
		if(obj instanceof ChatUser)
		{
			ChatUser scUser = (ChatUser) obj;
			return scUser.userIdFcm.equals(userIdFcm);
		}
		else
			return super.equals(obj);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(userIdFcm);
		dest.writeInt(isSelected() ? 1 : 0);
		dest.writeInt(isChatImported() ? 1 : 0);
	}
	
	public HashMap<String, Object> toFcmPropertiesData()
	{
		HashMap<String, Object> result = new HashMap<>();
		List<Field>             props  = BaseRequest.getAllFields(getClass());
		try
		{
			for(Field field : props)
			{
				field.setAccessible(true);
				if(Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || Modifier.isVolatile(field.getModifiers()))
					continue;
				Object fieldValue = field.get(this);
				if(fieldValue == null)
				{
					continue;
				}
				String  key       = "";
				Exclude isExclude = field.getAnnotation(Exclude.class);
				PropertyName name  = field.getAnnotation(PropertyName.class);
				if(name != null)
					key = name.value();
				if(TextUtils.isEmpty(key) && isExclude == null)
					key = field.getName();
				if(!TextUtils.isEmpty(key))
					result.put(key, fieldValue);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
