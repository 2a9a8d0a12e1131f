/*
 * Staff member who can be booked for a service, filled from JSON by Gson or rebuilt from a Parcel.
 * Fields default to empty strings, and the Parcel constructor reads them in the same order
 * writeToParcel writes them.
 */
package com.cybetor.models.booking.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingServiceProvider implements Parcelable
{
	@SerializedName("employee_iid")
	@Expose
	public String employeeIid = "";

	@SerializedName("employee_ccode")
	@Expose
	public String employeeCcode = "";

	@SerializedName("firstname")
	@Expose
	public String firstname = "";

	@SerializedName("lastname")
	@Expose
	public String lastname = "";

	@SerializedName("description")
	@Expose
	public String description = "";

	@SerializedName("photo")
	@Expose
	public String photo = "";

	protected BookingServiceProvider(Parcel in)
	{
		employeeIid = in.readString();
		employeeCcode = in.readString();
		firstname = in.readString();
		lastname = in.readString();
		description = in.readString();
		photo = in.readString();
	}

	/**
	 * Builds a provider from an id alone; the other fields stay empty, so getFullName gives a
	 * single space unless the id is "0".
	 */
	public BookingServiceProvider(String providerId)
	{
		this.employeeIid = providerId;
	}

	public static final Creator<BookingServiceProvider> CREATOR = new Creator<BookingServiceProvider>()
	{
		@Override
		public BookingServiceProvider createFromParcel(Parcel in)
		{
			return new BookingServiceProvider(in);
		}

		@Override
		public BookingServiceProvider[] newArray(int size)
		{
			return new BookingServiceProvider[size];
		}
	};

	public String getFirstName()
	{
		return firstname;
	}

	public String getLastName()
	{
		return lastname;
	}

	public String getFullName()
	{
		// The id "0" gets the fixed label "Any Employee" in place of a name.
		if (employeeIid != null && employeeIid.equals("0"))
			return "Any Employee";
		// Names read back from a Parcel may be null, and a null prints as "null" in this
		// concatenation.
		return firstname + " " +lastname;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(employeeIid);
		dest.writeString(employeeCcode);
		dest.writeString(firstname);
		dest.writeString(lastname);
		dest.writeString(description);
		dest.writeString(photo);
	}
}
