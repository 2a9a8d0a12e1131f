/*
 * Booking reply listing openings and their counts; the list defaults to empty, while both counts
 * stay null when their keys are absent.
 */
package com.cybetor.models.booking.response;

import com.cybetor.models.booking.models.Opening;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OpeningResponse extends BaseBookingResponse
{
	@SerializedName("num_openings")
	@Expose
	public Integer numOpenings;

	@SerializedName("num_services")
	@Expose
	public Integer numServices;

	@SerializedName("openings")
	@Expose
	public List<Opening> openings = new ArrayList<>();
}
