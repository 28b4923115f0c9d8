/*
 * Maps MediaType2 to and from its integer code; as a raw-type listener, its Enum and Object
 * methods cast and delegate to the typed overloads.
 */
package app.core2;

import app.core.model.enums.MediaType2;
import com.drarerio.android.serialize.parser.OnEnumIntegerParseListener;

public class MediaTypeParser implements OnEnumIntegerParseListener {

    public MediaTypeParser(CoreApplication application) {
    }

    public Integer getValue(MediaType2 enumeration) {
        return enumeration.getCode();
    }

    @Override
    public Integer getValue(Enum enumeration) {
        // Passing any other enum type throws ClassCastException.
        return getValue((MediaType2) enumeration);
    }

    @Override
    public MediaType2 getEnum(Object value) {
        return getEnum((Integer) value);
    }

    /**
     * Codes outside 0 to 4 return null, unlike the gesture parser's ERROR fallback.
     */
    @Override
    public MediaType2 getEnum(Integer value) {
        int code = value;

        for (MediaType2 mediaType : MediaType2.values()) {
            if (mediaType.getCode() == code) {
                return mediaType;
            }
        }

        return null;
    }

}
