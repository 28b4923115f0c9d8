/*
 * Branding of an entity read from JSON: id, active flag, image id, title visibility, and five
 * Colour values for title text, button text, button background, and correct and incorrect states.
 * It is Parcelable. Boxed fields go through writeValue and colours through writeParcelable, and
 * both carry null through the round trip.
 */
package com.pelneria.android.surge9.script.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

public class EntityBranding implements Parcelable {

	@JSONProperty
	public Long id;

	@JSONProperty
	public Boolean active;

	@JSONProperty
	public Long imageId;

	@JSONProperty
	public Boolean hideTitle;

	@JSONProperty(type = JSONVariableType.Object)
	public Colour titleTextColor;

	@JSONProperty(type = JSONVariableType.Object)
	public Colour buttonTextColor;

	@JSONProperty(type = JSONVariableType.Object)
	public Colour buttonBackgroundColor;

	@JSONProperty(type = JSONVariableType.Object)
	public Colour correctColor;

	@JSONProperty(type = JSONVariableType.Object)
	public Colour incorrectColor;

	/**
	 * These getters return the nullable wrappers unchanged, so callers must handle null
	 * themselves.
	 */
	public Boolean getActive() {
		return active;
	}

	public Colour getButtonBackgroundColor() {
		return buttonBackgroundColor;
	}

	public Colour getButtonTextColor() {
		return buttonTextColor;
	}

	public Colour getCorrectColor() {
		return correctColor;
	}

	public Boolean getHideTitle() {
		return hideTitle;
	}

	public Long getImageId() {
		return imageId;
	}

	public Colour getIncorrectColor() {
		return incorrectColor;
	}

	public Colour getTitleTextColor() {
		return titleTextColor;
	}

	//
	// Parcelable implementation
	//
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (id, imageId, hideTitle, active, then the five colours) differs from
		// declaration order, and the Parcel constructor must read in exactly this order.
		dest.writeValue(this.id);
		dest.writeValue(this.imageId);
		dest.writeValue(this.hideTitle);
		dest.writeValue(this.active);
		// Each Colour is written through its own writeToParcel, with the flags passed on.
		dest.writeParcelable(this.titleTextColor, flags);
		dest.writeParcelable(this.buttonTextColor, flags);
		dest.writeParcelable(this.buttonBackgroundColor, flags);
		dest.writeParcelable(this.correctColor, flags);
		dest.writeParcelable(this.incorrectColor, flags);
	}

	/**
	 * Empty constructor; every field starts null.
	 */
	public EntityBranding() {
	}

	public EntityBranding(Parcel in) {
		// readValue returns Object, so each value is cast back to the type writeValue wrote at the
		// same position.
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.imageId = (Long) in.readValue(Long.class.getClassLoader());
		this.hideTitle = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.active = (Boolean) in.readValue(Boolean.class.getClassLoader());
		// Colour's class loader lets readParcelable find Colour.CREATOR.
		this.titleTextColor = in.readParcelable(Colour.class.getClassLoader());
		this.buttonTextColor = in.readParcelable(Colour.class.getClassLoader());
		this.buttonBackgroundColor = in.readParcelable(Colour.class.getClassLoader());
		this.correctColor = in.readParcelable(Colour.class.getClassLoader());
		this.incorrectColor = in.readParcelable(Colour.class.getClassLoader());
	}

	/**
	 * Lets a Parcel rebuild an EntityBranding through the Parcel constructor.
	 */
	public static final Parcelable.Creator<EntityBranding> CREATOR = new Parcelable.Creator<EntityBranding>() {
		@Override
		public EntityBranding createFromParcel(Parcel source) {
			return new EntityBranding(source);
		}

		@Override
		public EntityBranding[] newArray(int size) {
			return new EntityBranding[size];
		}
	};
}
