/*
 * Implements the listener as a raw type, so the Enum and Object methods cast to GestureType and
 * Integer and delegate to the typed overloads.
 */
package app.core2;

import app.core.model.enums.GestureType;
import com.drarerio.android.serialize.parser.OnEnumIntegerParseListener;

public class GestureTypeParser implements OnEnumIntegerParseListener {

    public GestureTypeParser(CoreApplication application) {
    }

    public Integer getValue(GestureType enumeration) {
        return enumeration.getCode();
    }

    @Override
    public Integer getValue(Enum enumeration) {
        return getValue((GestureType) enumeration);
    }

    /**
     * A value that is not an Integer throws ClassCastException here.
     */
    @Override
    public GestureType getEnum(Object value) {
        return getEnum((Integer) value);
    }

    /**
     * Unknown codes such as 9 fall back to ERROR rather than null.
     */
    @Override
    public GestureType getEnum(Integer value) {
        int code = value;

        for (GestureType gestureType : GestureType.values()) {
            if (gestureType.getCode() == code) {
                return gestureType;
            }
        }

        return GestureType.ERROR;
    }

}
