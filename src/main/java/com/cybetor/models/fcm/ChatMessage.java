/*
 * Chat message model that is read from Firebase, passed between Android components as a
 * Parcelable, and turned into string-keyed maps for sending. The three map methods share one
 * pattern. Each walks the fields that BaseRequest.getAllFields returns for the runtime class and
 * skips static, transient and volatile fields. Each also skips fields whose value is null or whose
 * toString is empty. Keys come from @PropertyName where one is present, otherwise from the Java
 * field name.
 */
package com.cybetor.models.fcm;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cybetor.models.requests.BaseRequest;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Firebase ignores stored properties that have no matching field here, instead of failing the
 * read.
 */
@IgnoreExtraProperties
public class ChatMessage implements Parcelable, Comparable<ChatMessage>
{
	public        String key;
	@PropertyName("content")
	public        String  content;
	@PropertyName("fromID")
	public        String  fromId;
	@PropertyName("toID")
	public        String  toId;
	@PropertyName("timestamp")
	public        long    timeStamp;
	@PropertyName("type")
	public        String  type        = MessageType.TEXT.toString();
	@PropertyName("isRead")
	public        boolean isRead      = false;
	@Exclude
	public        boolean isGroupMessage =false;
	@Exclude
	public boolean isCurrentUserSender = false;
	@Exclude
	public        ChatUser user;
	public String msgJson;
	
	public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>()
	{
		@Override
		public ChatMessage createFromParcel(Parcel in)
		{
			return new ChatMessage(in);
		}
		
		@Override
		public ChatMessage[] newArray(int size)
		{
			return new ChatMessage[size];
		}
	};
	
	public ChatMessage()
	{
	}
	
	/**
	 * The fields are read in exactly the order writeToParcel writes them; changing one side
	 * without the other shifts every later value.
	 */
	protected ChatMessage(Parcel in)
	{
		key = in.readString();
		content = in.readString();
		fromId = in.readString();
		toId = in.readString();
		timeStamp = in.readLong();
		type = in.readString();
		isRead = in.readByte() != 0;
		isGroupMessage = in.readByte() != 0;
		isCurrentUserSender = in.readByte() != 0;
		user = in.readParcelable(ChatUser.class.getClassLoader());
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(key);
		dest.writeString(content);
		dest.writeString(fromId);
		dest.writeString(toId);
		dest.writeLong(timeStamp);
		dest.writeString(type);
		dest.writeByte((byte) (isRead ? 1 : 0));
		dest.writeByte((byte) (isGroupMessage ? 1 : 0));
		dest.writeByte((byte) (isCurrentUserSender ? 1 : 0));
		dest.writeParcelable(user, flags);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public MessageType messageType()
	{
		return MessageType.toMessageType(type);
	}
	
	@Override
	public int compareTo(@NonNull ChatMessage o)
	{
		// Timestamps are in seconds and scaled to milliseconds, so this orders by timeStamp: 100
		// against 200 gives a negative result.
		return new Date(timeStamp * 1000).compareTo(new Date(o.timeStamp * 1000));
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Messages are equal only when the other message has a non-empty key and the keys match. A
		// message with an empty key equals nothing.
		if(obj instanceof ChatMessage)
		{
			ChatMessage msg = (ChatMessage) obj;
			if(!TextUtils.isEmpty(msg.key))
				return msg.key.equals(key);
		}
		return false;
	}
	
	/**
	 * Expects content shaped as "lat:long". For example "12.5:77.1" gives lat "12.5" and longitude
	 * "77.1"; content without a colon makes longitude throw.
	 */
	public String[] latLongs() { return content.split(":"); }
	
	public String lat() { return latLongs()[0]; }
	
	public String longitude() { return latLongs()[1]; }
	
	/**
	 * Builds the map under the property names. For example timeStamp is stored as "timestamp",
	 * fromId as "fromID", and the unannotated key field as "key".
	 */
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
				if(field.getAnnotation(Exclude.class) != null)
					continue;
				Object fieldValue = field.get(this);
				// Booleans always pass this check because false prints as "false". Empty content
				// or an empty type is dropped.
				if(fieldValue == null || fieldValue.toString().isEmpty()) continue;
				PropertyName name  = field.getAnnotation(PropertyName.class);
				String       key   = "";
				if(name != null)
					key = name.value();
				if(TextUtils.isEmpty(key))
					key = field.getName();
				result.put(key, fieldValue);
			}
		}
		catch(Exception e)
		{
			// Any reflection failure ends the loop early, and the entries collected so far are
			// still returned.
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean isContainsKey(String keyToMap)
	{
		List<Field>             props  = BaseRequest.getAllFields(getClass());
		try
		{
			for(Field field : props)
			{
				field.setAccessible(true);
				if(Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || Modifier.isVolatile(field.getModifiers()))
					continue;
				Object fieldValue = field.get(this);
				if(fieldValue == null || fieldValue.toString().isEmpty()) continue;
				String key = field.getName();
				if(key.equalsIgnoreCase(keyToMap))
					return true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Same walk as toFcmPropertiesData, but a field is kept only when its property name is listed
	 * exactly, with case mattering, in keysToMap.
	 */
	public HashMap<String, Object> toMap(List<String> keysToMap)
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
				if(fieldValue == null || fieldValue.toString().isEmpty()) continue;
				String  key       = "";
				Exclude isExclude = field.getAnnotation(Exclude.class);
				PropertyName name  = field.getAnnotation(PropertyName.class);
				if(name != null)
					key = name.value();
				if(TextUtils.isEmpty(key))
					key = field.getName();
				// Only keys that are not excluded and are listed in keysToMap go into the map.
				if(isExclude == null && keysToMap.contains(key))
				{
					result.put(key, fieldValue);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
