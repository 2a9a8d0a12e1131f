/*
 * Booking reply holding a services list, matched by the field name and null when absent.
 */
package com.cybetor.models.booking.response;

import java.util.List;

public class BookingServicesResponse extends BaseBookingResponse
{
	List<BookingService> services;

	public List<BookingService> getServices()
	{
		return services;
	}
}
