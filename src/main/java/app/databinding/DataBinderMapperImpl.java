/*
 * Turns a layout resource id and a tagged root view into the matching ViewDataBinding object, and
 * turns a layout tag string back into its layout resource id. Class initialization fills layoutIds
 * with a compact index from 1 to 76 for each layout. The single-view a() looks the id up, checks
 * the root view's tag against the one string expected for that index, and then either constructs
 * one binding class or throws. LayoutIdLookup holds the reverse map from tag strings to layout
 * ids, which a(String) reads. Three tables cover the same 76 layouts and must change together: the
 * index map, the switch cases and the tag map.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.swissvbs.asco.reinforce.R;

import app.ui.binding.ActivityStateBindingImpl;
import app.ui.binding.AudioRecorderBinding;
import app.ui.binding.AwardBinding;
import app.ui.binding.AwardsItemBinding;
import app.ui.binding.BadgeItemBinding;
import app.ui.binding.ChangePasswordFragmentBinding;
import app.ui.binding.CategoryHeaderBinding;
import app.ui.binding.ChecklistItemBinding;
import app.ui.binding.CoachingSessionItemBindingImpl;
import app.ui.binding.CommentDialogBinding;
import app.ui.binding.CompetenciesBinding;
import app.ui.binding.CompetencyListBindingImpl;
import app.ui.binding.ConstraintListFragmentBinding;
import app.ui.binding.CountdownBinding;
import app.ui.binding.CourseDetailBinding;
import app.ui.binding.CourseStatusBinding;
import app.ui.binding.DialogButtonBarBinding;
import app.ui.binding.DownloadRowBinding;
import app.ui.binding.EmptyListBinding;
import app.ui.binding.FlashcardDeckBindingImpl;
import app.ui.binding.FlashcardDeckBindingImpl2;
import app.ui.binding.FlashcardFragmentBinding;
import app.ui.binding.FlashcardProgressBinding;
import app.ui.binding.FragmentAreaBindingImpl;
import app.ui.binding.IconContainerBindingImpl;
import app.ui.binding.JourneyBinding;
import app.ui.binding.JourneyCompletedBinding;
import app.ui.binding.JourneyMetricsBinding;
import app.ui.binding.LeaderboardListBinding;
import app.ui.binding.ListFragmentBinding;
import app.ui.binding.ListFragmentBinding2;
import app.ui.binding.ListFragmentBinding3;
import app.ui.binding.ListMessageBinding;
import app.ui.binding.ListWithProgressBindingImpl;
import app.ui.binding.LoadingTitleBinding;
import app.ui.binding.LoginBindingImpl;
import app.ui.binding.MasteryBinding;
import app.ui.binding.MemberItemBinding;
import app.ui.binding.MemberItemBinding2;
import app.ui.binding.MemberMetricsBinding;
import app.ui.binding.MentorContactBinding;
import app.ui.binding.OnboardingCardBinding;
import app.ui.binding.PlayHeaderBindingImpl;
import app.ui.binding.PrimerBinding;
import app.ui.binding.PrimerStatusBinding;
import app.ui.binding.ProfileBinding;
import app.ui.binding.ProgressCardBindingImpl;
import app.ui.binding.ProgressContentBinding;
import app.ui.binding.ProgressItemBinding;
import app.ui.binding.ProgressListBindingImpl;
import app.ui.binding.ProgressRecyclerBinding;
import app.ui.binding.ProgressSectionsBinding;
import app.ui.binding.ProgressTextBinding;
import app.ui.binding.QuizItemBinding;
import app.ui.binding.QuizQuestionBinding;
import app.ui.binding.QuizResultBindingImpl;
import app.ui.binding.QuizResultBinding2;
import app.ui.binding.RecyclerFragmentBinding;
import app.ui.binding.RecyclerRefreshBindingImpl;
import app.ui.binding.RegisterFormBindingImpl;
import app.ui.binding.ReinforceJourneyBindingImpl;
import app.ui.binding.ResourceBinding;
import app.ui.binding.ResourceItemBinding;
import app.ui.binding.ResourceItemBinding2;
import app.ui.binding.ResourceItemBinding3;
import app.ui.binding.ResultCardBinding;
import app.ui.binding.ScheduleBinding;
import app.ui.binding.SectionBinding;
import app.ui.binding.SettingsBindingImpl;
import app.ui.binding.SwipeRefreshBindingImpl;
import app.ui.binding.TabsBinding;
import app.ui.binding.TabsPagerBindingImpl;
import app.ui.binding.TermsOfUseBinding;
import app.ui.binding.TitledImageBindingImpl;
import app.ui.binding.WidgetHomepageQuizBinding;
import app.ui.binding.WidgetRecyclerBinding;

import support.text.TextBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

/**
 * Apart from the two static tables, every override keeps no state, so one instance can be called
 * any number of times with no set-up call. The shown code fills both tables once, during class
 * initialization, and afterwards only reads them. A layout id unknown to layoutIds makes the
 * single-view a() return null rather than throw.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // maps layout resource ids to the internal indexes used by the switches below
  public static final SparseIntArray layoutIds = new SparseIntArray(76);

  static {
    // Indexes run densely from 1 to 76 in the same order as the switch cases. None may be 0,
    // because SparseIntArray.get returns 0 for a missing key and a() treats 0 as an unknown
    // layout. A new layout needs three things: an unused index here, a case with that index in
    // a(), and a tag entry in LayoutIdLookup. The capacity of 76 matches the entry count, and a
    // repeated key would replace the earlier index.
    layoutIds.put(R.layout.activity_main_reinforce, 1);
    layoutIds.put(R.layout.fragment_awards, 2);
    layoutIds.put(R.layout.fragment_checklist_view, 3);
    layoutIds.put(R.layout.fragment_competencies, 4);
    layoutIds.put(R.layout.fragment_competency_details, 5);
    layoutIds.put(R.layout.fragment_course_sections, 6);
    layoutIds.put(R.layout.fragment_courses, 7);
    layoutIds.put(R.layout.fragment_dialog_awards_summary, 8);
    layoutIds.put(R.layout.fragment_dialog_base, 9);
    layoutIds.put(R.layout.fragment_dialog_menu_change_password, 10);
    layoutIds.put(R.layout.fragment_dialog_menu_info, 11);
    layoutIds.put(R.layout.fragment_dialog_menu_my_team, 12);
    layoutIds.put(R.layout.fragment_dialog_menu_register, 13);
    layoutIds.put(R.layout.fragment_dialog_menu_settings, 14);
    layoutIds.put(R.layout.fragment_dialog_menu_showcases, 15);
    layoutIds.put(R.layout.fragment_dialog_progress, 16);
    layoutIds.put(R.layout.fragment_dialog_quiz_countdown, 17);
    layoutIds.put(R.layout.fragment_dialog_quiz_milestones, 18);
    layoutIds.put(R.layout.fragment_dialog_tip, 19);
    layoutIds.put(R.layout.fragment_flashcard_deck_details, 20);
    layoutIds.put(R.layout.fragment_flashcard_decks, 21);
    layoutIds.put(R.layout.fragment_flashcard_display, 22);
    layoutIds.put(R.layout.fragment_flashcard_view, 23);
    layoutIds.put(R.layout.fragment_journey, 24);
    layoutIds.put(R.layout.fragment_journey_main_reinforce, 25);
    layoutIds.put(R.layout.fragment_leaderboard_tab, 26);
    layoutIds.put(R.layout.fragment_login, 27);
    layoutIds.put(R.layout.fragment_my_team_home, 28);
    layoutIds.put(R.layout.fragment_my_team_metrics, 29);
    layoutIds.put(R.layout.fragment_my_team_metrics_details, 30);
    layoutIds.put(R.layout.fragment_onboarding_image, 31);
    layoutIds.put(R.layout.fragment_onboarding_showcases_with_text_phone, 32);
    layoutIds.put(R.layout.fragment_primer_view, 33);
    layoutIds.put(R.layout.fragment_promote_feedback, 34);
    layoutIds.put(R.layout.fragment_quiz_base_recycler, 35);
    layoutIds.put(R.layout.fragment_quiz_choices_level, 36);
    layoutIds.put(R.layout.fragment_quiz_coaching_session_list, 37);
    layoutIds.put(R.layout.fragment_quiz_details, 38);
    layoutIds.put(R.layout.fragment_quiz_question_answer, 39);
    layoutIds.put(R.layout.fragment_quiz_results, 40);
    layoutIds.put(R.layout.fragment_quiz_schedule, 41);
    layoutIds.put(R.layout.fragment_record_audio, 42);
    layoutIds.put(R.layout.fragment_resource_mentor_details, 43);
    layoutIds.put(R.layout.fragment_resources, 44);
    layoutIds.put(R.layout.fragment_showcase_cloud, 45);
    layoutIds.put(R.layout.fragment_single_leaderboard, 46);
    layoutIds.put(R.layout.fragment_terms_of_use, 47);
    layoutIds.put(R.layout.fragment_tips, 48);
    // Indexes 49 to 56 cover the homepage_ layouts, and index 50 is the last one matched by the
    // first switch in a().
    layoutIds.put(R.layout.homepage_awards_item, 49);
    layoutIds.put(R.layout.homepage_checklists_item, 50);
    layoutIds.put(R.layout.homepage_competencies_item, 51);
    layoutIds.put(R.layout.homepage_courses_item, 52);
    layoutIds.put(R.layout.homepage_flashcard_item, 53);
    layoutIds.put(R.layout.homepage_journey_item, 54);
    layoutIds.put(R.layout.homepage_primers_item, 55);
    layoutIds.put(R.layout.homepage_resources_item, 56);
    // From index 57 on, every layout is matched by the second switch in a(), which begins with the
    // list_item_ layouts.
    layoutIds.put(R.layout.list_item_coaching_session, 57);
    layoutIds.put(R.layout.list_item_coaching_session_selection, 58);
    layoutIds.put(R.layout.list_item_favorite, 59);
    layoutIds.put(R.layout.list_item_journey_congratulation, 60);
    layoutIds.put(R.layout.list_item_my_team_metrics_member_count, 61);
    layoutIds.put(R.layout.list_item_my_team_metrics_member_date, 62);
    layoutIds.put(R.layout.list_item_quiz, 63);
    layoutIds.put(R.layout.list_item_quiz_award, 64);
    layoutIds.put(R.layout.list_item_quiz_award_aggregate, 65);
    layoutIds.put(R.layout.list_item_quiz_award_category, 66);
    layoutIds.put(R.layout.list_item_recommendations, 67);
    layoutIds.put(R.layout.list_item_resource, 68);
    layoutIds.put(R.layout.list_item_section, 69);
    layoutIds.put(R.layout.list_item_showcase_full, 70);
    layoutIds.put(R.layout.list_item_unlocked, 71);
    // Indexes 72 to 76 are the widget_ layouts, and 76 is the highest value in the table, so every
    // positive index a() can read falls within 1 to 76.
    layoutIds.put(R.layout.widget_custom_recycler_content, 72);
    layoutIds.put(R.layout.widget_homepage_quiz, 73);
    layoutIds.put(R.layout.widget_quiz_main_option, 74);
    layoutIds.put(R.layout.widget_quiz_result_view, 75);
    layoutIds.put(R.layout.widget_text_progress_bar, 76);
  }

  /**
   * Builds the binding for a single root view in five steps. It translates layoutId into the local
   * index, requires a non-null tag on the view, picks the case for the index, compares the tag
   * with the one string accepted for that layout, and constructs that case's binding class from
   * the same component and view. A known layout with a wrong tag fails with
   * IllegalArgumentException rather than returning null, so null means only that layoutId is not
   * in layoutIds.
   */
  @Override
  public ViewDataBinding a(DataBindingComponent component, View view, int layoutId) {
    // For an id never put into layoutIds, SparseIntArray.get yields 0, which the next test
    // rejects. For example, the id of fragment_login gives 27 and an id absent from the table
    // gives 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Unknown layouts go straight to the final return null without the view's tag being read, so a
    // view with no tag raises no error for them.
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by every comparison. It is typed as Object, so a tag that
      // is not a String never equals the expected literal and ends in its case's
      // IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is reported before any case is chosen, so it raises the same
        // RuntimeException for all 76 layouts.
        throw new RuntimeException("view must have a tag");
      }
      // Each of cases 1 to 50 ends in a return or a throw, so control leaves this switch normally
      // only for an index from 51 to 76, which then goes to the second switch. Example: index 27
      // with tag "layout/fragment_login_0" returns a new LoginBindingImpl. The same index with
      // "layout/fragment_login_1" throws IllegalArgumentException, built from the fixed
      // fragment_login text and the received tag.
      switch(localizedLayoutId) {
        // Case 1 accepts only the exact tag "layout/activity_main_reinforce_0" and returns
        // ProgressCardBindingImpl. This case alone sets that pairing, so renaming either side
        // means changing this line too. equals is called on the literal, so the tag's own type
        // never causes an exception here.
        case  1: {
          if ("layout/activity_main_reinforce_0".equals(tag)) {
            return new ProgressCardBindingImpl(component, view);
          }
          // Without this throw, control would fall through into case 2 and test the tag against
          // fragment_awards, because a brace block does not end a switch case. The same holds for
          // the throw at the end of every other case.
          throw new IllegalArgumentException(TextBuilder.concat("The tag for activity_main_reinforce is invalid. Received: ", tag));
        }
        // Index 2 pairs fragment_awards with WidgetRecyclerBinding. As in each case, the binding
        // is constructed only after the tag matches, so no binding object is created for a
        // rejected view.
        case  2: {
          if ("layout/fragment_awards_0".equals(tag)) {
            return new WidgetRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_awards is invalid. Received: ", tag));
        }
        case  3: {
          if ("layout/fragment_checklist_view_0".equals(tag)) {
            return new ProgressSectionsBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_checklist_view is invalid. Received: ", tag));
        }
        case  4: {
          if ("layout/fragment_competencies_0".equals(tag)) {
            return new CompetenciesBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_competencies is invalid. Received: ", tag));
        }
        case  5: {
          if ("layout/fragment_competency_details_0".equals(tag)) {
            return new MasteryBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_competency_details is invalid. Received: ", tag));
        }
        case  6: {
          if ("layout/fragment_course_sections_0".equals(tag)) {
            return new ListWithProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_course_sections is invalid. Received: ", tag));
        }
        // Cases 6 and 7 build ListWithProgressBindingImpl for fragment_course_sections and
        // ProgressListBindingImpl for fragment_courses. If their indexes were swapped in layoutIds
        // alone, the tag check would throw IllegalArgumentException for both layouts rather than
        // hand either one the other's binding.
        case  7: {
          if ("layout/fragment_courses_0".equals(tag)) {
            return new ProgressListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_courses is invalid. Received: ", tag));
        }
        case  8: {
          if ("layout/fragment_dialog_awards_summary_0".equals(tag)) {
            return new AwardBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_awards_summary is invalid. Received: ", tag));
        }
        case  9: {
          if ("layout/fragment_dialog_base_0".equals(tag)) {
            return new DialogButtonBarBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_base is invalid. Received: ", tag));
        }
        // Every tag literal is the layout name between "layout/" and "_0", and LayoutIdLookup
        // holds the same literal. A change to one must be repeated in the other, or a(String) and
        // a() stop agreeing.
        case  10: {
          if ("layout/fragment_dialog_menu_change_password_0".equals(tag)) {
            return new ChangePasswordFragmentBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_menu_change_password is invalid. Received: ", tag));
        }
        case  11: {
          if ("layout/fragment_dialog_menu_info_0".equals(tag)) {
            return new CourseDetailBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_menu_info is invalid. Received: ", tag));
        }
        case  12: {
          if ("layout/fragment_dialog_menu_my_team_0".equals(tag)) {
            return new FragmentAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_menu_my_team is invalid. Received: ", tag));
        }
        case  13: {
          if ("layout/fragment_dialog_menu_register_0".equals(tag)) {
            return new RegisterFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_menu_register is invalid. Received: ", tag));
        }
        case  14: {
          if ("layout/fragment_dialog_menu_settings_0".equals(tag)) {
            return new SettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_menu_settings is invalid. Received: ", tag));
        }
        case  15: {
          if ("layout/fragment_dialog_menu_showcases_0".equals(tag)) {
            return new TabsBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_menu_showcases is invalid. Received: ", tag));
        }
        case  16: {
          if ("layout/fragment_dialog_progress_0".equals(tag)) {
            return new LoadingTitleBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_progress is invalid. Received: ", tag));
        }
        case  17: {
          if ("layout/fragment_dialog_quiz_countdown_0".equals(tag)) {
            return new CountdownBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_quiz_countdown is invalid. Received: ", tag));
        }
        case  18: {
          if ("layout/fragment_dialog_quiz_milestones_0".equals(tag)) {
            return new ListMessageBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_quiz_milestones is invalid. Received: ", tag));
        }
        case  19: {
          if ("layout/fragment_dialog_tip_0".equals(tag)) {
            return new PlayHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_dialog_tip is invalid. Received: ", tag));
        }
        // FlashcardDeckBindingImpl2 here and FlashcardDeckBindingImpl in case 53 for
        // homepage_flashcard_item are separate classes, and each case must keep its own.
        case  20: {
          if ("layout/fragment_flashcard_deck_details_0".equals(tag)) {
            return new FlashcardDeckBindingImpl2(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_flashcard_deck_details is invalid. Received: ", tag));
        }
        case  21: {
          if ("layout/fragment_flashcard_decks_0".equals(tag)) {
            return new RecyclerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_flashcard_decks is invalid. Received: ", tag));
        }
        case  22: {
          if ("layout/fragment_flashcard_display_0".equals(tag)) {
            return new FlashcardFragmentBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_flashcard_display is invalid. Received: ", tag));
        }
        case  23: {
          if ("layout/fragment_flashcard_view_0".equals(tag)) {
            return new FlashcardProgressBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_flashcard_view is invalid. Received: ", tag));
        }
        // Index 24 returns ListFragmentBinding3. ListFragmentBinding2 and ListFragmentBinding are
        // built by cases 35 and 72 for other layouts, so these three numbered names must not be
        // swapped between cases.
        case  24: {
          if ("layout/fragment_journey_0".equals(tag)) {
            return new ListFragmentBinding3(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_journey is invalid. Received: ", tag));
        }
        case  25: {
          if ("layout/fragment_journey_main_reinforce_0".equals(tag)) {
            return new ReinforceJourneyBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_journey_main_reinforce is invalid. Received: ", tag));
        }
        case  26: {
          if ("layout/fragment_leaderboard_tab_0".equals(tag)) {
            return new TabsPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_leaderboard_tab is invalid. Received: ", tag));
        }
        // Case 27 is the login layout used in the worked example above. Its binding class
        // LoginBindingImpl is created only when the root tag is exactly "layout/fragment_login_0".
        case  27: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new LoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_login is invalid. Received: ", tag));
        }
        case  28: {
          if ("layout/fragment_my_team_home_0".equals(tag)) {
            return new ProfileBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_my_team_home is invalid. Received: ", tag));
        }
        case  29: {
          if ("layout/fragment_my_team_metrics_0".equals(tag)) {
            return new JourneyMetricsBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_my_team_metrics is invalid. Received: ", tag));
        }
        case  30: {
          if ("layout/fragment_my_team_metrics_details_0".equals(tag)) {
            return new MemberMetricsBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_my_team_metrics_details is invalid. Received: ", tag));
        }
        case  31: {
          if ("layout/fragment_onboarding_image_0".equals(tag)) {
            return new OnboardingCardBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_onboarding_image is invalid. Received: ", tag));
        }
        case  32: {
          if ("layout/fragment_onboarding_showcases_with_text_phone_0".equals(tag)) {
            return new SwipeRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_onboarding_showcases_with_text_phone is invalid. Received: ", tag));
        }
        case  33: {
          if ("layout/fragment_primer_view_0".equals(tag)) {
            return new PrimerBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_primer_view is invalid. Received: ", tag));
        }
        case  34: {
          if ("layout/fragment_promote_feedback_0".equals(tag)) {
            return new CommentDialogBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_promote_feedback is invalid. Received: ", tag));
        }
        case  35: {
          if ("layout/fragment_quiz_base_recycler_0".equals(tag)) {
            return new ListFragmentBinding2(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_quiz_base_recycler is invalid. Received: ", tag));
        }
        case  36: {
          if ("layout/fragment_quiz_choices_level_0".equals(tag)) {
            return new ProgressContentBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_quiz_choices_level is invalid. Received: ", tag));
        }
        case  37: {
          if ("layout/fragment_quiz_coaching_session_list_0".equals(tag)) {
            return new ConstraintListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_quiz_coaching_session_list is invalid. Received: ", tag));
        }
        case  38: {
          if ("layout/fragment_quiz_details_0".equals(tag)) {
            return new ActivityStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_quiz_details is invalid. Received: ", tag));
        }
        case  39: {
          if ("layout/fragment_quiz_question_answer_0".equals(tag)) {
            return new QuizQuestionBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_quiz_question_answer is invalid. Received: ", tag));
        }
        // QuizResultBindingImpl is built here for fragment_quiz_results, while the similarly named
        // QuizResultBinding2 is built by case 57 for list_item_coaching_session.
        case  40: {
          if ("layout/fragment_quiz_results_0".equals(tag)) {
            return new QuizResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_quiz_results is invalid. Received: ", tag));
        }
        case  41: {
          if ("layout/fragment_quiz_schedule_0".equals(tag)) {
            return new ScheduleBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_quiz_schedule is invalid. Received: ", tag));
        }
        case  42: {
          if ("layout/fragment_record_audio_0".equals(tag)) {
            return new AudioRecorderBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_record_audio is invalid. Received: ", tag));
        }
        case  43: {
          if ("layout/fragment_resource_mentor_details_0".equals(tag)) {
            return new MentorContactBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_resource_mentor_details is invalid. Received: ", tag));
        }
        case  44: {
          if ("layout/fragment_resources_0".equals(tag)) {
            return new EmptyListBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_resources is invalid. Received: ", tag));
        }
        case  45: {
          if ("layout/fragment_showcase_cloud_0".equals(tag)) {
            return new RecyclerRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_showcase_cloud is invalid. Received: ", tag));
        }
        case  46: {
          if ("layout/fragment_single_leaderboard_0".equals(tag)) {
            return new LeaderboardListBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_single_leaderboard is invalid. Received: ", tag));
        }
        case  47: {
          if ("layout/fragment_terms_of_use_0".equals(tag)) {
            return new TermsOfUseBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_terms_of_use is invalid. Received: ", tag));
        }
        case  48: {
          if ("layout/fragment_tips_0".equals(tag)) {
            return new ProgressRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for fragment_tips is invalid. Received: ", tag));
        }
        // Index 49 gives AwardsItemBinding for homepage_awards_item, a different class from the
        // AwardBinding built by case 8 for the awards summary dialog.
        case  49: {
          if ("layout/homepage_awards_item_0".equals(tag)) {
            return new AwardsItemBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for homepage_awards_item is invalid. Received: ", tag));
        }
        // Case 50 closes the first switch. A layout given an index of 51 or more is matched only
        // by the second switch below, so its case belongs there.
        case  50: {
          if ("layout/homepage_checklists_item_0".equals(tag)) {
            return new ChecklistItemBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilder.concat("The tag for homepage_checklists_item is invalid. Received: ", tag));
        }
      }
      // indexes above 50 are resolved by a second switch
      if(localizedLayoutId > 50) {
        // Reached only for indexes 51 to 76, since each lower index has already returned or
        // thrown. Every case here follows the same accept-or-throw pattern as the first switch.
        switch(localizedLayoutId) {
          case  51: {
            if ("layout/homepage_competencies_item_0".equals(tag)) {
              return new CompetencyListBindingImpl(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for homepage_competencies_item is invalid. Received: ", tag));
          }
          case  52: {
            if ("layout/homepage_courses_item_0".equals(tag)) {
              return new CourseStatusBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for homepage_courses_item is invalid. Received: ", tag));
          }
          case  53: {
            if ("layout/homepage_flashcard_item_0".equals(tag)) {
              return new FlashcardDeckBindingImpl(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for homepage_flashcard_item is invalid. Received: ", tag));
          }
          case  54: {
            if ("layout/homepage_journey_item_0".equals(tag)) {
              return new JourneyBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for homepage_journey_item is invalid. Received: ", tag));
          }
          case  55: {
            if ("layout/homepage_primers_item_0".equals(tag)) {
              return new PrimerStatusBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for homepage_primers_item is invalid. Received: ", tag));
          }
          // Cases 56, 59 and 68 build ResourceItemBinding2, ResourceItemBinding3 and
          // ResourceItemBinding for homepage_resources_item, list_item_favorite and
          // list_item_resource. Only the number suffix tells these classes apart.
          case  56: {
            if ("layout/homepage_resources_item_0".equals(tag)) {
              return new ResourceItemBinding2(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for homepage_resources_item is invalid. Received: ", tag));
          }
          case  57: {
            if ("layout/list_item_coaching_session_0".equals(tag)) {
              return new QuizResultBinding2(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_coaching_session is invalid. Received: ", tag));
          }
          case  58: {
            if ("layout/list_item_coaching_session_selection_0".equals(tag)) {
              return new CoachingSessionItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_coaching_session_selection is invalid. Received: ", tag));
          }
          case  59: {
            if ("layout/list_item_favorite_0".equals(tag)) {
              return new ResourceItemBinding3(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_favorite is invalid. Received: ", tag));
          }
          case  60: {
            if ("layout/list_item_journey_congratulation_0".equals(tag)) {
              return new JourneyCompletedBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_journey_congratulation is invalid. Received: ", tag));
          }
          // Cases 61 and 62 return MemberItemBinding and MemberItemBinding2 for the member-count
          // and member-date rows, keeping each row layout bound to its own class.
          case  61: {
            if ("layout/list_item_my_team_metrics_member_count_0".equals(tag)) {
              return new MemberItemBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_my_team_metrics_member_count is invalid. Received: ", tag));
          }
          case  62: {
            if ("layout/list_item_my_team_metrics_member_date_0".equals(tag)) {
              return new MemberItemBinding2(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_my_team_metrics_member_date is invalid. Received: ", tag));
          }
          case  63: {
            if ("layout/list_item_quiz_0".equals(tag)) {
              return new ResultCardBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_quiz is invalid. Received: ", tag));
          }
          case  64: {
            if ("layout/list_item_quiz_award_0".equals(tag)) {
              return new IconContainerBindingImpl(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_quiz_award is invalid. Received: ", tag));
          }
          case  65: {
            if ("layout/list_item_quiz_award_aggregate_0".equals(tag)) {
              return new QuizItemBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_quiz_award_aggregate is invalid. Received: ", tag));
          }
          case  66: {
            if ("layout/list_item_quiz_award_category_0".equals(tag)) {
              return new CategoryHeaderBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_quiz_award_category is invalid. Received: ", tag));
          }
          case  67: {
            if ("layout/list_item_recommendations_0".equals(tag)) {
              return new ResourceBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_recommendations is invalid. Received: ", tag));
          }
          case  68: {
            if ("layout/list_item_resource_0".equals(tag)) {
              return new ResourceItemBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_resource is invalid. Received: ", tag));
          }
          case  69: {
            if ("layout/list_item_section_0".equals(tag)) {
              return new SectionBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_section is invalid. Received: ", tag));
          }
          case  70: {
            if ("layout/list_item_showcase_full_0".equals(tag)) {
              return new DownloadRowBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_showcase_full is invalid. Received: ", tag));
          }
          case  71: {
            if ("layout/list_item_unlocked_0".equals(tag)) {
              return new TitledImageBindingImpl(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for list_item_unlocked is invalid. Received: ", tag));
          }
          // Index 72 returns ListFragmentBinding for widget_custom_recycler_content, the
          // unnumbered member of the three ListFragmentBinding classes.
          case  72: {
            if ("layout/widget_custom_recycler_content_0".equals(tag)) {
              return new ListFragmentBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for widget_custom_recycler_content is invalid. Received: ", tag));
          }
          case  73: {
            if ("layout/widget_homepage_quiz_0".equals(tag)) {
              return new WidgetHomepageQuizBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for widget_homepage_quiz is invalid. Received: ", tag));
          }
          case  74: {
            if ("layout/widget_quiz_main_option_0".equals(tag)) {
              return new BadgeItemBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for widget_quiz_main_option is invalid. Received: ", tag));
          }
          case  75: {
            if ("layout/widget_quiz_result_view_0".equals(tag)) {
              return new ProgressItemBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for widget_quiz_result_view is invalid. Received: ", tag));
          }
          // Case 76 is the highest index. layoutIds holds no larger value, so every positive index
          // meets a case in one of the two switches.
          case  76: {
            if ("layout/widget_text_progress_bar_0".equals(tag)) {
              return new ProgressTextBinding(component, view);
            }
            throw new IllegalArgumentException(TextBuilder.concat("The tag for widget_text_progress_bar is invalid. Received: ", tag));
          }
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId, because for each index from 1 to 76
    // some case returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding a(DataBindingComponent component, View[] views, int layoutId) {
    // The length check runs before views[0] is read, so an empty array cannot cause an
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for layouts found in layoutIds.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource id, read from LayoutIdLookup. A result
   * of 0 means both a null tag and an unknown tag. Example: "layout/fragment_login_0" gives
   * R.layout.fragment_login, which layoutIds maps to 27, and case 27 accepts that same tag, so the
   * two directions agree.
   */
  @Override
  public int a(String tag) {
    // A null tag returns 0 before the map is read.
    if (tag == null) {
      return 0;
    }
    // Under Java's class initialization rules, the first read of LayoutIdLookup.layoutIdsByTag
    // initializes that nested class, so its static block has filled the map before get runs.
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    // The null test guards the unboxing. For an absent tag such as "layout/fragment_login_1", get
    // returns null, and returning it straight as an int would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns a new single-element list on each call, holding a new instance of the base adapters
   * mapper. The list capacity of 1 matches the one element added.
   */
  @Override
  public List<DataBinderMapper> a() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is required because that class shares the simple name
    // DataBinderMapperImpl with this one. An unqualified name would construct this class instead.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the tag-to-id direction apart from layoutIds. Being a static nested class, its map is
   * built on first access, not when the outer class is initialized.
   */
  public static class LayoutIdLookup {
    /**
     * HashMap rounds an initial capacity of 76 up to a 128-slot table with a resize threshold of
     * 96 at the default load factor. The 76 puts below therefore never trigger a rehash.
     */
    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(76);
    static {
      // Each key is the exact string a() compares against for that layout. Each value is the
      // layout id that layoutIds maps to the same index, so a tag found here always leads to a
      // case that accepts it.
      layoutIdsByTag.put("layout/activity_main_reinforce_0", R.layout.activity_main_reinforce);
      layoutIdsByTag.put("layout/fragment_awards_0", R.layout.fragment_awards);
      layoutIdsByTag.put("layout/fragment_checklist_view_0", R.layout.fragment_checklist_view);
      layoutIdsByTag.put("layout/fragment_competencies_0", R.layout.fragment_competencies);
      layoutIdsByTag.put("layout/fragment_competency_details_0", R.layout.fragment_competency_details);
      layoutIdsByTag.put("layout/fragment_course_sections_0", R.layout.fragment_course_sections);
      layoutIdsByTag.put("layout/fragment_courses_0", R.layout.fragment_courses);
      layoutIdsByTag.put("layout/fragment_dialog_awards_summary_0", R.layout.fragment_dialog_awards_summary);
      layoutIdsByTag.put("layout/fragment_dialog_base_0", R.layout.fragment_dialog_base);
      layoutIdsByTag.put("layout/fragment_dialog_menu_change_password_0", R.layout.fragment_dialog_menu_change_password);
      layoutIdsByTag.put("layout/fragment_dialog_menu_info_0", R.layout.fragment_dialog_menu_info);
      layoutIdsByTag.put("layout/fragment_dialog_menu_my_team_0", R.layout.fragment_dialog_menu_my_team);
      layoutIdsByTag.put("layout/fragment_dialog_menu_register_0", R.layout.fragment_dialog_menu_register);
      layoutIdsByTag.put("layout/fragment_dialog_menu_settings_0", R.layout.fragment_dialog_menu_settings);
      layoutIdsByTag.put("layout/fragment_dialog_menu_showcases_0", R.layout.fragment_dialog_menu_showcases);
      layoutIdsByTag.put("layout/fragment_dialog_progress_0", R.layout.fragment_dialog_progress);
      layoutIdsByTag.put("layout/fragment_dialog_quiz_countdown_0", R.layout.fragment_dialog_quiz_countdown);
      layoutIdsByTag.put("layout/fragment_dialog_quiz_milestones_0", R.layout.fragment_dialog_quiz_milestones);
      layoutIdsByTag.put("layout/fragment_dialog_tip_0", R.layout.fragment_dialog_tip);
      layoutIdsByTag.put("layout/fragment_flashcard_deck_details_0", R.layout.fragment_flashcard_deck_details);
      layoutIdsByTag.put("layout/fragment_flashcard_decks_0", R.layout.fragment_flashcard_decks);
      layoutIdsByTag.put("layout/fragment_flashcard_display_0", R.layout.fragment_flashcard_display);
      layoutIdsByTag.put("layout/fragment_flashcard_view_0", R.layout.fragment_flashcard_view);
      layoutIdsByTag.put("layout/fragment_journey_0", R.layout.fragment_journey);
      layoutIdsByTag.put("layout/fragment_journey_main_reinforce_0", R.layout.fragment_journey_main_reinforce);
      layoutIdsByTag.put("layout/fragment_leaderboard_tab_0", R.layout.fragment_leaderboard_tab);
      layoutIdsByTag.put("layout/fragment_login_0", R.layout.fragment_login);
      layoutIdsByTag.put("layout/fragment_my_team_home_0", R.layout.fragment_my_team_home);
      layoutIdsByTag.put("layout/fragment_my_team_metrics_0", R.layout.fragment_my_team_metrics);
      layoutIdsByTag.put("layout/fragment_my_team_metrics_details_0", R.layout.fragment_my_team_metrics_details);
      layoutIdsByTag.put("layout/fragment_onboarding_image_0", R.layout.fragment_onboarding_image);
      layoutIdsByTag.put("layout/fragment_onboarding_showcases_with_text_phone_0", R.layout.fragment_onboarding_showcases_with_text_phone);
      layoutIdsByTag.put("layout/fragment_primer_view_0", R.layout.fragment_primer_view);
      layoutIdsByTag.put("layout/fragment_promote_feedback_0", R.layout.fragment_promote_feedback);
      layoutIdsByTag.put("layout/fragment_quiz_base_recycler_0", R.layout.fragment_quiz_base_recycler);
      layoutIdsByTag.put("layout/fragment_quiz_choices_level_0", R.layout.fragment_quiz_choices_level);
      layoutIdsByTag.put("layout/fragment_quiz_coaching_session_list_0", R.layout.fragment_quiz_coaching_session_list);
      layoutIdsByTag.put("layout/fragment_quiz_details_0", R.layout.fragment_quiz_details);
      layoutIdsByTag.put("layout/fragment_quiz_question_answer_0", R.layout.fragment_quiz_question_answer);
      layoutIdsByTag.put("layout/fragment_quiz_results_0", R.layout.fragment_quiz_results);
      layoutIdsByTag.put("layout/fragment_quiz_schedule_0", R.layout.fragment_quiz_schedule);
      layoutIdsByTag.put("layout/fragment_record_audio_0", R.layout.fragment_record_audio);
      layoutIdsByTag.put("layout/fragment_resource_mentor_details_0", R.layout.fragment_resource_mentor_details);
      layoutIdsByTag.put("layout/fragment_resources_0", R.layout.fragment_resources);
      layoutIdsByTag.put("layout/fragment_showcase_cloud_0", R.layout.fragment_showcase_cloud);
      layoutIdsByTag.put("layout/fragment_single_leaderboard_0", R.layout.fragment_single_leaderboard);
      layoutIdsByTag.put("layout/fragment_terms_of_use_0", R.layout.fragment_terms_of_use);
      layoutIdsByTag.put("layout/fragment_tips_0", R.layout.fragment_tips);
      layoutIdsByTag.put("layout/homepage_awards_item_0", R.layout.homepage_awards_item);
      layoutIdsByTag.put("layout/homepage_checklists_item_0", R.layout.homepage_checklists_item);
      // Entries from here on are the layouts with indexes 51 to 76, matched by the second switch
      // in a(). The order mirrors layoutIds, but lookups here do not depend on it.
      layoutIdsByTag.put("layout/homepage_competencies_item_0", R.layout.homepage_competencies_item);
      layoutIdsByTag.put("layout/homepage_courses_item_0", R.layout.homepage_courses_item);
      layoutIdsByTag.put("layout/homepage_flashcard_item_0", R.layout.homepage_flashcard_item);
      layoutIdsByTag.put("layout/homepage_journey_item_0", R.layout.homepage_journey_item);
      layoutIdsByTag.put("layout/homepage_primers_item_0", R.layout.homepage_primers_item);
      layoutIdsByTag.put("layout/homepage_resources_item_0", R.layout.homepage_resources_item);
      layoutIdsByTag.put("layout/list_item_coaching_session_0", R.layout.list_item_coaching_session);
      layoutIdsByTag.put("layout/list_item_coaching_session_selection_0", R.layout.list_item_coaching_session_selection);
      layoutIdsByTag.put("layout/list_item_favorite_0", R.layout.list_item_favorite);
      layoutIdsByTag.put("layout/list_item_journey_congratulation_0", R.layout.list_item_journey_congratulation);
      layoutIdsByTag.put("layout/list_item_my_team_metrics_member_count_0", R.layout.list_item_my_team_metrics_member_count);
      layoutIdsByTag.put("layout/list_item_my_team_metrics_member_date_0", R.layout.list_item_my_team_metrics_member_date);
      layoutIdsByTag.put("layout/list_item_quiz_0", R.layout.list_item_quiz);
      layoutIdsByTag.put("layout/list_item_quiz_award_0", R.layout.list_item_quiz_award);
      layoutIdsByTag.put("layout/list_item_quiz_award_aggregate_0", R.layout.list_item_quiz_award_aggregate);
      layoutIdsByTag.put("layout/list_item_quiz_award_category_0", R.layout.list_item_quiz_award_category);
      layoutIdsByTag.put("layout/list_item_recommendations_0", R.layout.list_item_recommendations);
      layoutIdsByTag.put("layout/list_item_resource_0", R.layout.list_item_resource);
      layoutIdsByTag.put("layout/list_item_section_0", R.layout.list_item_section);
      layoutIdsByTag.put("layout/list_item_showcase_full_0", R.layout.list_item_showcase_full);
      layoutIdsByTag.put("layout/list_item_unlocked_0", R.layout.list_item_unlocked);
      layoutIdsByTag.put("layout/widget_custom_recycler_content_0", R.layout.widget_custom_recycler_content);
      layoutIdsByTag.put("layout/widget_homepage_quiz_0", R.layout.widget_homepage_quiz);
      layoutIdsByTag.put("layout/widget_quiz_main_option_0", R.layout.widget_quiz_main_option);
      layoutIdsByTag.put("layout/widget_quiz_result_view_0", R.layout.widget_quiz_result_view);
      // The last of the 76 entries. A tag accepted by a() but missing from this map makes
      // a(String) return 0 for it.
      layoutIdsByTag.put("layout/widget_text_progress_bar_0", R.layout.widget_text_progress_bar);
    }
  }
}
