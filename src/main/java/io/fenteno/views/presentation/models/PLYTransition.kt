/*
 * Describes how a screen is shown: a transition type, an optional height percentage and optional
 * background colors, decoded from JSON with snake_case keys and passed between Android components
 * as a Parcelable. writeToParcel and Creator.createFromParcel must handle fields in the same
 * order, and each nullable field is preceded by an int flag, 1 when present and 0 when null.
 */
package io.fenteno.views.presentation.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PLYTransition(
    val type: PLYTransitionType = PLYTransitionType.FULLSCREEN,
    @SerialName("height_percentage") val heightPercentage: Float? = null,
    @SerialName("background_colors") val backgroundColors: Colors? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PLYTransition> = Creator()
    }

    class Creator : Parcelable.Creator<PLYTransition> {
        override fun createFromParcel(parcel: Parcel): PLYTransition {
            // The type travels as its enum constant name, so valueOf throws on a name that no
            // constant has.
            val type = PLYTransitionType.valueOf(parcel.readString()!!)
            val heightPercentage = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readFloat()
            }
            val backgroundColors = if (parcel.readInt() == 0) {
                null
            } else {
                Colors.CREATOR.createFromParcel(parcel)
            }
            return PLYTransition(type, heightPercentage, backgroundColors)
        }

        override fun newArray(size: Int): Array<PLYTransition?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        // For example, 0.5 writes 1 and then 0.5, while null writes only 0.
        heightPercentage?.let {
            dest.writeInt(1)
            dest.writeFloat(it)
        } ?: run {
            dest.writeInt(0)
        }
        backgroundColors?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: run {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
