/*
 * Service entry from a booking reply, mapped from JSON by Gson and passed between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, with the nested price stored as its own Parcelable. CREATOR rebuilds
 * instances through that constructor.
 */
package com.cybetor.models.booking.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingService implements Parcelable
{
	@SerializedName("service_iid")
	@Expose
	public String serviceIid;

	@SerializedName("service_cdescript")
	@Expose
	public String serviceCdescript;

	@SerializedName("service_ccode")
	@Expose
	public String serviceCcode;

	@SerializedName("service_desc")
	@Expose
	public String serviceDesc;

	@SerializedName("service_classname")
	@Expose
	public String serviceClassname;

	@SerializedName("service_subclassname")
	@Expose
	public String serviceSubclassname;

	@SerializedName("service_price")
	@Expose
	public BookingServicePrice servicePrice;

	/**
	 * Local selection flag with no JSON name; it is not written to the Parcel, so it is false
	 * again after unparceling.
	 */
	public boolean isSelected = false;

	protected BookingService(Parcel in)
	{
		serviceIid = in.readString();
		serviceCdescript = in.readString();
		serviceCcode = in.readString();
		serviceDesc = in.readString();
		serviceClassname = in.readString();
		serviceSubclassname = in.readString();
		// Uses the price class's own loader so the nested Parcelable can be created; a null price
		// written by writeParcelable reads back as null.
		servicePrice = in.readParcelable(BookingServicePrice.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(serviceIid);
		dest.writeString(serviceCdescript);
		dest.writeString(serviceCcode);
		dest.writeString(serviceDesc);
		dest.writeString(serviceClassname);
		dest.writeString(serviceSubclassname);
		dest.writeParcelable(servicePrice, flags);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<BookingService> CREATOR = new Creator<BookingService>()
	{
		@Override
		public BookingService createFromParcel(Parcel in)
		{
			return new BookingService(in);
		}

		@Override
		public BookingService[] newArray(int size)
		{
			return new BookingService[size];
		}
	};

	/**
	 * Returns the service_cdescript value, not service_desc.
	 */
	public String getServiceDescription()
	{
		return serviceCdescript;
	}

	public String getServiceId()
	{
		return serviceIid;
	}
}
