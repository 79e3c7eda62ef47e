/*
 * Holds one voucher record that Gson fills from the JSON keys named in the annotations, and
 * carries it between Android components as a Parcelable. All five fields travel as strings in one
 * fixed order.
 */
package eu.selveza.elmerio.ro.rest.parking.beep

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class VoucherTypes: Parcelable {
    @SerializedName("oras_voucher")
    var city: String = ""
    @SerializedName("tip_voucher")
    var type: String = ""
    @SerializedName("info")
    var info: String = ""
    @SerializedName("pret_vanzare")
    var price: String = ""
    @SerializedName("activ")
    var active: String = ""
    /**
     * Reads the strings in the order writeToParcel writes them. The string template turns a null
     * read into the text "null" instead of keeping a null.
     */
    constructor(dest: Parcel) {
        city ="${dest.readString()}"
        type ="${dest.readString()}"
        info ="${dest.readString()}"
        price ="${dest.readString()}"
        active ="${dest.readString()}"

    }
    constructor(
        city: String,
        type: String,
        info: String,
        price: String,
        active: String
    ) {
        this.city = city
        this.type = type
        this.info = info
        this.price = price
        this.active = active
    }

    /**
     * Must stay in step with the Parcel constructor's read order, or fields come back shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(city)
        dest.writeString(type)
        dest.writeString(info)
        dest.writeString(price)
        dest.writeString(active)

    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Android finds this creator by the name CREATOR when unparceling.
     */
    companion object CREATOR: Parcelable.Creator<VoucherTypes> {
        override fun createFromParcel(parcel: Parcel): VoucherTypes {
            return VoucherTypes(
                parcel
            )
        }

        override fun newArray(size: Int): Array<VoucherTypes?> {
            return arrayOfNulls(size)
        }
    }
}
