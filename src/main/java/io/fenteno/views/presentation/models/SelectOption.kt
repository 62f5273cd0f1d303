/*
 * Holds a select option: an optional id, a minimum count that defaults to 1, a list of option
 * strings and a default flag, decoded from JSON and passed as a Parcelable. The Creator reads the
 * fields in exactly the order that writeToParcel writes them.
 */
package io.fenteno.views.presentation.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class SelectOption(
    val id: String? = null,
    val min: Int = 1,
    val options: List<String> = emptyList(),
    val default: Boolean = false
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectOption> = Creator()
    }

    class Creator : Parcelable.Creator<SelectOption> {
        override fun createFromParcel(parcel: Parcel): SelectOption {
            return SelectOption(
                id = parcel.readString(),
                min = parcel.readInt(),
                options = parcel.createStringArrayList()!!,
                default = parcel.readInt() != 0 // Read boolean value
            )
        }

        override fun newArray(size: Int): Array<SelectOption?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(min)
        dest.writeStringList(options)
        // The Boolean is parcelled as an int, 1 for true and 0 for false, matching the != 0 check
        // when it is read.
        dest.writeInt(if (default) 1 else 0) // Write boolean value
    }

    override fun describeContents(): Int {
        return 0
    }
}
