/*
 * Gson-mapped base for booking replies, carrying a numeric status and a message.
 */
package com.cybetor.models.booking.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseBookingResponse
{
	@SerializedName("status")
	@Expose
	public int status = 0;

	@SerializedName("message")
	@Expose
	public String message = "";

	public int getStatus()
	{
		return status;
	}

	public boolean isSuccess()
	{
		// Zero, the default when status is absent, and negative values both count as failure.
		return status > 0;
	}

	public String getMessage()
	{
		return message;
	}
}
