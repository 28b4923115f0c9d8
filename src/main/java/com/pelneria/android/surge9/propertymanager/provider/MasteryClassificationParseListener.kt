/*
 * Converts MasteryClassification to and from the integer stored in SQL columns;
 * PropertyManagerProvider registers it with DbMapper. Writing stores the enum's value field as an
 * Int. Reading treats the stored integer as a position in values(). Null input and integers at or
 * past the end of that array fall back to Undetermined.
 */
package com.pelneria.android.surge9.propertymanager.provider

import com.pelneria.android.surge9.common.model.constant.MasteryClassification
import com.drarerio.android.serialize.parser.OnEnumIntegerParseListener

/**
 * Implements custom enum parsing for the MasteryClassification enum and SQL int types.
 */
class MasteryClassificationParseListener : OnEnumIntegerParseListener<MasteryClassification> {

    override fun getValue(e: MasteryClassification?): Int? {
        val masteryClassification = e as MasteryClassification?
        return masteryClassification?.value?.toInt()
    }

    override fun getEnum(integer: Int?): MasteryClassification {
        val masteryClassification = MasteryClassification.Undetermined
        // With three constants, a stored 1 yields values()[1], while a stored 5 fails the size
        // check and returns Undetermined.
        return if (integer != null && integer < MasteryClassification.values().size) {
            MasteryClassification.values()[integer!!]
        } else {
            masteryClassification
        }
    }
}
