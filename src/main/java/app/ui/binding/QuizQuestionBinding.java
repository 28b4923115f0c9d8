package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

import support.binding.BindingComponent;

public class QuizQuestionBinding extends JourneyActivityBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The slot numbers must match the casts
     * in the private constructor; if the two drift apart, the wrong view is handed to the
     * superclass or a cast fails.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progressText, 7);
        sViewsWithIds.put(R.id.text_question_container, 8);
        sViewsWithIds.put(R.id.quiz_body, 9);
        sViewsWithIds.put(R.id.image_container, 10);
        sViewsWithIds.put(R.id.question_image, 11);
        sViewsWithIds.put(R.id.questionResourceButton, 12);
        sViewsWithIds.put(R.id.hint, 13);
        sViewsWithIds.put(R.id.hintText, 14);
        sViewsWithIds.put(R.id.choicesContainer, 15);
        sViewsWithIds.put(R.id.quiz_choices, 16);
        sViewsWithIds.put(R.id.text_question_your_answer, 17);
        sViewsWithIds.put(R.id.reflection_and_coaching_session_feedback_and_review, 18);
        sViewsWithIds.put(R.id.coaching_session_response_label, 19);
        sViewsWithIds.put(R.id.text_submission_row, 20);
        sViewsWithIds.put(R.id.response_text, 21);
        sViewsWithIds.put(R.id.extra_info_text, 22);
        sViewsWithIds.put(R.id.file_submission_row, 23);
        sViewsWithIds.put(R.id.response_video_button, 24);
        sViewsWithIds.put(R.id.response_audio_button, 25);
        sViewsWithIds.put(R.id.extra_info, 26);
        sViewsWithIds.put(R.id.coaching_session_feedback_label, 27);
        sViewsWithIds.put(R.id.coaching_session_feedback, 28);
        sViewsWithIds.put(R.id.reflection_and_coaching_session_action_prompt, 29);
        sViewsWithIds.put(R.id.response_video_audio_review_text, 30);
        sViewsWithIds.put(R.id.response_video_audio_review_actions, 31);
        sViewsWithIds.put(R.id.response_video_review_button, 32);
        sViewsWithIds.put(R.id.response_audio_review_button, 33);
        sViewsWithIds.put(R.id.response_video_review_delete, 34);
        sViewsWithIds.put(R.id.text_question_input, 35);
        sViewsWithIds.put(R.id.text_question_correct_answer, 36);
        sViewsWithIds.put(R.id.text_question_correct_input, 37);
        sViewsWithIds.put(R.id.explanation_container, 38);
        sViewsWithIds.put(R.id.explanationText, 39);
        sViewsWithIds.put(R.id.feedbackHolder, 40);
        sViewsWithIds.put(R.id.questionFeedbackResourceButton, 41);
        sViewsWithIds.put(R.id.feedbackResourceTitle, 42);
        sViewsWithIds.put(R.id.play_view_layout, 43);
        sViewsWithIds.put(R.id.interactive_input, 44);
        sViewsWithIds.put(R.id.bottom_bars, 45);
        sViewsWithIds.put(R.id.readOnlyNavigationControls, 46);
        sViewsWithIds.put(R.id.quizReadOnlyPrevQuestion, 47);
        sViewsWithIds.put(R.id.answerResultLabel, 48);
        sViewsWithIds.put(R.id.quizReadOnlyNextQuestion, 49);
        sViewsWithIds.put(R.id.quiz_learner_scored_correction_buttons, 50);
        sViewsWithIds.put(R.id.quiz_correct_button, 51);
        sViewsWithIds.put(R.id.quiz_incorrect_button, 52);
        sViewsWithIds.put(R.id.quiz_next_question_button, 53);
        sViewsWithIds.put(R.id.quiz_next_question_button_space_left, 54);
        sViewsWithIds.put(R.id.answer_feedback_label, 55);
        sViewsWithIds.put(R.id.next_button, 56);
    }

    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.FrameLayout contentFrame;

    public QuizQuestionBinding(BindingComponent bindingComponent, View root) {
        // The count of 57 must cover every binding index used here: 0 to 6 are tagged views and 7
        // to 56 come from the id table, so the highest index, 56, needs at least 57 slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 57,
                sIncludes, sViewsWithIds));
    }
    private QuizQuestionBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must follow the superclass constructor's parameter list exactly. The
        // 0 is passed straight through to the superclass ahead of the views.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[48]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.FrameLayout) bindings[15]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[38]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[39]
            , (android.widget.ImageButton) bindings[26]
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.TextView) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.FrameLayout) bindings[10]
            , (com.pelneria.android.surge9.script.widget.ScalablePlayView) bindings[44]
            , (android.widget.Button) bindings[56]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[43]
            , (com.drarerio.android.widget.AppCompatProgressBar) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[41]
            , (com.drarerio.android.widget.ZoomableImageView) bindings[11]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.Button) bindings[51]
            , (android.widget.Button) bindings[52]
            , (android.widget.LinearLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[53]
            , (androidx.legacy.widget.Space) bindings[54]
            , (android.widget.Button) bindings[49]
            , (android.widget.Button) bindings[47]
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.TextView) bindings[29]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.ImageButton) bindings[33]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.ImageButton) bindings[32]
            , (android.widget.Button) bindings[34]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (android.widget.TextView) bindings[36]
            , (android.widget.EditText) bindings[37]
            , (android.widget.EditText) bindings[35]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            );
        // Tagged views have their tags cleared once they are bound, so the tag stays free for
        // other uses.
        this.headerDivider.setTag(null);
        this.progressDivider.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (android.widget.FrameLayout) bindings[5];
        this.contentFrame.setTag(null);
        this.footerDivider.setTag(null);
        this.activityProgressBar.setTag(null);
        this.backButton.setTag(null);
        // Registers this binding on the root view so it can be looked up from the view later.
        root.setTag(R.id.dataBinding, this);
        // Marks every flag dirty so the first binding pass applies the branding colors.
        e();
    }

    @Override
    public void a() {
        // Takes a snapshot of the flags and clears them under the lock, so a concurrent
        // invalidation is kept for the next pass rather than lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // apply the branding colors once after a full invalidation
        if ((dirtyFlags & 0x1L) != 0) {
            BrandingBindingAdapter.Companion.applyColor(this.headerDivider, ColorCode.C2b, null);
            BrandingBindingAdapter.Companion.applyColor(this.progressDivider, ColorCode.C2b, null);
            BrandingBindingAdapter.Companion.applyColor(this.contentFrame, ColorCode.C3b, null);
            BrandingBindingAdapter.Companion.applyColor(this.footerDivider, ColorCode.C2b, null);
            BrandingBindingAdapter.Companion.applyTint(this.activityProgressBar, ColorCode.C2b);
            BrandingBindingAdapter.Companion.applyTextColor(this.backButton, ColorCode.C3a, null, null);
        }
    }

    @Override
    public boolean d() {
        // Reports pending work whenever any flag is still set, including the initial -1 before e()
        // runs.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void e() {
        synchronized (this) {
            // Setting the flags replaces any earlier value, so 0x1 is the only bit left set.
            mDirtyFlags = 0x1L;
        }
        f();
    }

    // dirty flag
    public long mDirtyFlags = -1;
}
