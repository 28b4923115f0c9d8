/*
 * Enumerates when an answer's explanation is shown, each mode carrying an integer code, with
 * DEFAULT and getEnum both naming None.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum AnswerExplanationType implements EnumValue<AnswerExplanationType, Integer> {
    All(1),
    Selected(2),
    None(3),
    SelectedOrCorrect(4);

    public final int value;
    public static final AnswerExplanationType DEFAULT = None;

    AnswerExplanationType(int value){
        this.value = value;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public AnswerExplanationType getEnum() {
        return DEFAULT;
    }

    /**
     * All always shows and None never does; Selected needs selected, while SelectedOrCorrect
     * accepts either flag, so (false, true) shows only for All and SelectedOrCorrect.
     */
    public boolean showsExplanation(boolean selected, boolean correct) {
        return (this == All) || (selected && (this == Selected || this == SelectedOrCorrect)) || (correct && this == SelectedOrCorrect);
    }
}
