/*
 * Holds the product list from a products response and can be written to and read from an Android
 * Parcel. The parcel gets a presence flag, then the count, then each product record.
 */
package io.fenteno.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PLYProductsResponse(
    @Json(name = "products") val products : List<PLYProduct>? = listOf()
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only the flag 0; two products write 1, then 2, then both product
        // records.
        products?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { product ->
                product.writeToParcel(dest, 0)
            }
        } ?: kotlin.run {
            dest.writeInt(0)
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<PLYProductsResponse> {
        /**
         * Reads in exactly the order writeToParcel writes; a flag of 0 gives a null list, not the
         * empty default.
         */
        override fun createFromParcel(parcel: Parcel) = PLYProductsResponse(if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val products = mutableListOf<PLYProduct>()
            for (i in 0 until size) {
                products.add(PLYProduct.CREATOR.createFromParcel(parcel))
            }
            products
        } else null)

        override fun newArray(size: Int) = arrayOfNulls<PLYProductsResponse>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PLYProductsResponse> = Creator()
    }
}
