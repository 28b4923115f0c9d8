/*
 * Converts ActionType to and from its integer code for the JSON mapper.
 */
package app.core2;

import app.core.model.enums.ActionType;
import com.drarerio.android.serialize.parser.OnEnumIntegerParseListener;

public class ActionTypeParser implements OnEnumIntegerParseListener<ActionType> {

    public ActionTypeParser(CoreApplication application) {

    }

    @Override
    public Integer getValue(ActionType enumeration) {
        return enumeration.code;
    }

    /**
     * Linear scan over all constants; an unmatched code such as 2 yields Error, and a null value
     * throws NullPointerException on unboxing.
     */
    @Override
    public ActionType getEnum(Integer value) {
        int code = value;

        for(ActionType actionType : ActionType.values()){
            if(actionType.code == code) return actionType;
        }

        return ActionType.Error;
    }
}
