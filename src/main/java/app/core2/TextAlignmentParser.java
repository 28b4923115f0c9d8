/*
 * Maps TextAlignment to and from the integer its getValue() reports, for the JSON mapper.
 */
package app.core2;

import com.drarerio.android.serialize.parser.OnEnumIntegerParseListener;
import com.drarerio.product.player.data.constant.TextAlignment;

public class TextAlignmentParser implements OnEnumIntegerParseListener<TextAlignment> {
    public TextAlignmentParser(CoreApplication application) {

    }

    @Override
    public Integer getValue(TextAlignment enumeration) {
        return enumeration.getValue();
    }

    @Override
    public TextAlignment getEnum(Integer value) {
        int code = value;

        TextAlignment[] alignments = TextAlignment.values();
        // Left is the result whenever no constant's value matches the code.
        TextAlignment align = TextAlignment.Left;
        // The break keeps the first match if two constants share a value.
        for(TextAlignment candidate : alignments){
            if(candidate.getValue() == code) {
                align = candidate;
                break;
            }
        }

        return align;
    }
}
