/*
 * Booking reply that adds the appointment id, which stays 0 when the key is absent.
 */
package com.cybetor.models.booking.response;

import com.google.gson.annotations.SerializedName;

public class BookingResponse extends BaseBookingResponse
{
	@SerializedName("AppointmentId")
	public Integer appointmentId = 0;
}
