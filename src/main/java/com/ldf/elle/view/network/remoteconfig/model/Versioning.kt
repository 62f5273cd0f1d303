/*
 * Carries update-prompt settings read by Gson and implements Parcelable by hand so it can be
 * written to and rebuilt from an Android Parcel; writeToParcel and Creator.createFromParcel must
 * keep the same field order.
 */
package com.ldf.elle.view.network.remoteconfig.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Versioning(
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("min_os")
    val minOs: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("update_button")
    val updateButton: String? = null,
    @SerializedName("cancel_button")
    val cancelButton: String? = null,
    @SerializedName("is_update_mandatory")
    val isUpdateMandatory: Boolean = false
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up by
         * reflection when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Versioning> = Creator()
    }

    class Creator : Parcelable.Creator<Versioning> {
        /**
         * Reads the six strings in the order writeToParcel wrote them, then the flag int; a null
         * written by writeString reads back as null, matching the nullable fields.
         */
        override fun createFromParcel(parcel: Parcel): Versioning = Versioning(
            version = parcel.readString(),
            minOs = parcel.readString(),
            title = parcel.readString(),
            subtitle = parcel.readString(),
            updateButton = parcel.readString(),
            cancelButton = parcel.readString(),
            isUpdateMandatory = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<Versioning?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        dest.writeString(minOs)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(updateButton)
        dest.writeString(cancelButton)
        // The flag travels as int 1 or 0, and createFromParcel maps any non-zero value back to
        // true.
        dest.writeInt((if (isUpdateMandatory) 1 else 0))
    }
}
