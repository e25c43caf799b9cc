/*
 * Holds one schedule entry with nullable times, texts, event type and ids, and implements
 * Parcelable so it can travel in Android bundles and intents; the parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.quadanix.mobiledoctor.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Schedule(
    var startTime: Date? = null,
    var endTime: Date? = null,
    var title: String? = null,
    var content: String? = null,
    var eventType: Type? = null,
    var person: String? = null,
    var id: String? = null,
    var unGuardian: String? = null,
): Parcelable {

    /**
     * Reads the fields back in the write order; the event type comes back as a boxed ordinal, so a
     * null yields a null type and an ordinal of 1 maps to MENZHEN.
     */
    constructor(source: Parcel) : this(
        source.readSerializable() as Date?,
        source.readSerializable() as Date?,
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader)?.let { Type.values()[it as Int] },
        source.readString(),
        source.readString(),
        source.readString()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(startTime)
        dest.writeSerializable(endTime)
        dest.writeString(title)
        dest.writeString(content)
        // The ordinal is written rather than the name, so reordering the Type constants changes
        // what a parcel decodes to.
        dest.writeValue(eventType?.ordinal)
        dest.writeString(person)
        dest.writeString(id)
        dest.writeString(unGuardian)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class Type(val content: String) {
        /**
         * Gson reads and writes these lowercase strings instead of the constant names.
         */
        @SerializedName("xunzhen")
        XUNZHEN("巡诊预约"),

        @SerializedName("menzhen")
        MENZHEN("门诊预约"),

        @SerializedName("other")
        OTHER("其他"),
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Schedule> = object : Parcelable.Creator<Schedule> {
            override fun createFromParcel(source: Parcel): Schedule {
                return Schedule(source)
            }

            override fun newArray(size: Int): Array<Schedule?> {
                return arrayOfNulls(size)
            }
        }
    }
}
