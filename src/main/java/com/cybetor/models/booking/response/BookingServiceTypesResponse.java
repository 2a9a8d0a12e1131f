/*
 * Booking reply holding the servicetypes list, which stays null when that key is absent.
 */
package com.cybetor.models.booking.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingServiceTypesResponse extends BaseBookingResponse
{
	@SerializedName("servicetypes")
	List<BookingServiceType> serviceTypes;

	public List<BookingServiceType> getServiceTypes()
	{
		return serviceTypes;
	}
}
