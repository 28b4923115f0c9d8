/*
 * Gives nine MediaType constants case numbers 1 to 9 in a table indexed by ordinal(), filled once
 * during class initialization.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.script.data.constant.MediaType;

public final class MediaTypeSwitch {
    /**
     * One int slot per MediaType constant. Constants left out below, including any added to the
     * enum later, keep the default 0.
     */
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$MediaType = new int[MediaType.values().length];

    static {
        // Numbers follow the order of these lines, not the enum's declaration order. Interactive
        // is 1 and Course is 9 whatever their ordinals are.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$MediaType[MediaType.Interactive.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$MediaType[MediaType.Pdf.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$MediaType[MediaType.Video.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$MediaType[MediaType.Audio.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$MediaType[MediaType.Other.ordinal()] = 5;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$MediaType[MediaType.Web.ordinal()] = 6;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$MediaType[MediaType.Mentor.ordinal()] = 7;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$MediaType[MediaType.Image.ordinal()] = 8;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$MediaType[MediaType.Course.ordinal()] = 9;
    }
}
