/*
 * Push message request that carries the receiver ids, the message text and a name.
 */
package com.cybetor.models.fcm;

import android.text.TextUtils;

import com.cybetor.models.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushMessageRequest extends BaseRequest
{
	@SerializedName("staffReceiverIds")
	public String staffReceiverIds;
	@SerializedName("message")
	public String message;
	@SerializedName("name")
	public String name;
	
	public PushMessageRequest(String salonId, String staffSenderId, List<String> staffReceiverIds, String message, String name)
	{
		super(salonId, staffSenderId);
		// Receiver ids are sent as one comma-joined string, for example ["4","9"] becomes "4,9".
		this.staffReceiverIds = TextUtils.join(",", staffReceiverIds);
		this.message = message;
		this.name = name;
	}
}
