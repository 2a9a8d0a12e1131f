/*
 * Booking reply holding the serviceproviders list, which starts empty, so the getter returns an
 * empty list when the key is absent.
 */
package com.cybetor.models.booking.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BookingServiceProvidersResponse extends BaseBookingResponse
{
	@SerializedName("serviceproviders")
	List<BookingServiceProvider> serviceProviders = new ArrayList<>();

	public List<BookingServiceProvider> getServiceProviders()
	{
		return serviceProviders;
	}
}
