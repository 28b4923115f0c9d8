/*
 * Maps Direction to and from its integer code for the JSON mapper.
 */
package app.core2;

import app.core.model.enums.Direction;
import com.drarerio.android.serialize.parser.OnEnumIntegerParseListener;

public class DirectionParser implements OnEnumIntegerParseListener<Direction> {

    public DirectionParser(CoreApplication application) {

    }

    @Override
    public Integer getValue(Direction enumeration) {
        return enumeration.code;
    }

    /**
     * Returns the first constant whose code matches; codes outside 0 to 3 yield null, so callers
     * get no default direction.
     */
    @Override
    public Direction getEnum(Integer value) {
        int code = value;

        for(Direction type : Direction.values()){
            if(type.code == code) {
                return type;
            }
        }

        return null;
    }
}
