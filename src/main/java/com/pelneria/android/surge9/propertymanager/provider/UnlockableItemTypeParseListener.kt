/*
 * Converts UnlockableItemType to and from SQL string columns for DbMapper. Reading maps null to
 * Unknown and passes any other string to the enum's parser. Writing returns the enum's value, or
 * null for a null enum.
 */
package com.pelneria.android.surge9.propertymanager.provider

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.drarerio.android.serialize.parser.OnEnumStringParseListener

/**
 * Implements custom enum parsing for the UnlockableItemType enum and SQL string types.
 */
class UnlockableItemTypeParseListener : OnEnumStringParseListener<UnlockableItemType> {

    override fun getEnum(s: String?): UnlockableItemType {
        return if (s == null) UnlockableItemType.Unknown else UnlockableItemType.parser.fromValue(s)
    }

    override fun getValue(e: UnlockableItemType?): String? {
        val itemType = e as UnlockableItemType?
        return itemType?.value
    }
}
