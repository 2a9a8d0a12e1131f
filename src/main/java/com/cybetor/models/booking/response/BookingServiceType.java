/*
 * Service category from a booking reply, mapped by Gson and passed as a Parcelable. The Parcel
 * constructor reads the three strings in the order writeToParcel writes them.
 */
package com.cybetor.models.booking.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BookingServiceType implements Parcelable
{
	@SerializedName("category_iid")
	String categoryId;

	@SerializedName("category_cclassname")
	String categoryClassName;

	@SerializedName("category_cabbreviation")
	String categoryAbbreviation;

	protected BookingServiceType(Parcel in)
	{
		categoryId = in.readString();
		categoryClassName = in.readString();
		categoryAbbreviation = in.readString();
	}

	/**
	 * Gives only the class name, so anything that renders items through toString shows that name;
	 * a null name returns null.
	 */
	@Override
	public String toString()
	{
		return categoryClassName;
	}

	public static final Creator<BookingServiceType> CREATOR = new Creator<BookingServiceType>()
	{
		@Override
		public BookingServiceType createFromParcel(Parcel in)
		{
			return new BookingServiceType(in);
		}

		@Override
		public BookingServiceType[] newArray(int size)
		{
			return new BookingServiceType[size];
		}
	};

	public String getCategoryId()
	{
		return categoryId;
	}

	public String getCategoryClassName()
	{
		return categoryClassName;
	}

	public String getCategoryAbbreviation()
	{
		return categoryAbbreviation;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The order here must match the Parcel constructor; reordering either side swaps the values on
	 * read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(categoryId);
		dest.writeString(categoryClassName);
		dest.writeString(categoryAbbreviation);
	}


}
