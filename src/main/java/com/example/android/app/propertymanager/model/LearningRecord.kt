/*
 * Holds one learning record that is read from and written to JSON through the JSONProperty
 * annotations, with the date annotated as UTC. compareTo puts records with a positive id first, in
 * ascending id order. Records without a positive id are ordered by date, oldest first, with dated
 * records ahead of undated ones.
 */
package com.example.android.app.propertymanager.model

import com.drarerio.android.serialize.annotation.JSONProperty
import com.drarerio.android.serialize.annotation.JSONVariableType
import java.util.Date

class LearningRecord : Comparable<LearningRecord> {
    @JSONProperty
    var id: Long = 0

    @JSONProperty
    var appId: Int? = 0

    @JSONProperty(dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS", dateFormatsAlt = ["yyyy-MM-dd'T'HH:mm:ss"], dateTimeZoneId = "UTC", type = JSONVariableType.Date)
    var date: Date? = null

    @JSONProperty
    var latitude: Double? = null

    @JSONProperty
    var longitude: Double? = null

    @JSONProperty
    var key1: String? = null

    @JSONProperty
    var key2: String? = null

    @JSONProperty
    var key3: String? = null

    @JSONProperty
    var key4: String? = null

    @JSONProperty
    var value: String? = null

    @JSONProperty
    var userEmail: String? = null

    @JSONProperty(useDefault = true)
    var organizationID: Long = 0

    @JSONProperty(useDefault = true)
    var userID: Long = 0

    @JSONProperty
    var organizationName: String? = null

    @JSONProperty
    var deviceType: String? = null

    @JSONProperty
    var deviceOS: String? = null

    @JSONProperty
    var appVersion: String? = null

    @JSONProperty
    var appName: String? = null

    override fun compareTo(other: LearningRecord): Int {
        // Example: ids 0 and -3 dated 10:00 and 09:00 give a positive result, so the 09:00 record
        // sorts first.
        if (this.id <= 0 && other.id <= 0) {
            if (this.date == null && other.date == null)
                return 0
            else if (this.date == null || other.date == null)
                return if (this.date != null) -1 else 1
            return this.date!!.time.compareTo(other.date!!.time)
        }
        if (this.id > 0 && other.id > 0) {
            // Example: ids 7 and 3 give 4, so the record with id 3 sorts first.
            return (this.id - other.id).toInt()
        }
        // A record with a positive id sorts before one whose id is zero or negative.
        if (this.id > 0) {
            return -1
        }

        return 1
    }
}
