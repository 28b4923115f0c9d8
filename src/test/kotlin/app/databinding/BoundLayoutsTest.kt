/*
 * Checks the app's data-binding layouts under Robolectric. The first test walks every layout
 * resource by reflection on R.layout and keeps those the generated DataBinderMapperImpl answers
 * for. It inflates each of them through DataBindingUtil, requires that binding the root again
 * returns the same object and that every view field is filled, and pins the number that pass. The
 * second parses only the root tag of a fixed list of menu and screen layouts, resolves its
 * background under the menu dialog theme and requires it to be opaque. The third checks that
 * running pending bindings writes the expected text.
 */
package app.databinding

import android.graphics.PixelFormat
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser

/** Every layout the mapper knows inflates through DataBindingUtil to its binding, with its views found. */
@RunWith(RobolectricTestRunner::class)
class BoundLayoutsTest {
    @Test fun everyBoundLayoutInflatesWithItsViews() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // The theme is set before any layout is inflated, so attributes the layouts take from the
        // theme resolve.
        activity.setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(activity)
        val mapper = DataBinderMapperImpl()
        var bound = 0
        for (field in R.layout::class.java.fields) {
            // R.layout fields are static ints, so getInt(null) reads the resource id without an
            // instance.
            val layoutId = field.getInt(null)
            val name = activity.resources.getResourceEntryName(layoutId)
            // A layout is skipped when the mapper gives 0 for its name with the _0 suffix both
            // bare and with the layout/ prefix; any non-zero answer keeps it.
            if (mapper.a(name + "_0") == 0 && mapper.a("layout/" + name + "_0") == 0) continue
            // Passing a FrameLayout parent without attaching lets the root get layout parameters
            // while the view stays detached.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, FrameLayout(activity), false)
            assertNotNull(name, binding)
            // Identity (===), not equality: binding the inflated root again must hand back this
            // very binding object.
            assertTrue(name, DataBindingUtil.bind<ViewDataBinding>(binding.root) === binding)
            for (f in binding.javaClass.fields) {
                // Only non-static fields typed as a View are checked; a null one fails with the
                // layout and field name as the message.
                if (View::class.java.isAssignableFrom(f.type) && !java.lang.reflect.Modifier.isStatic(f.modifiers)) {
                    assertNotNull("$name.${f.name}", f.get(binding))
                }
            }
            bound++
        }
        // An exact count, so any layout gaining or losing a binding changes the number and fails
        // the test.
        assertEquals(76, bound)
    }

    /** The menus and the screens they stack (BaseMenuDialogFragment.openFragmentInStack, in a see-through window) cover what is beneath. */
    @Test fun stackedScreensCoverTheScreenBeneath() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // Wrapping the activity in the menu dialog theme makes theme references in the layouts
        // resolve as they would in the menu window.
        val menu = android.view.ContextThemeWrapper(activity, R.style.AppTheme_MenuDialog)
        for (layoutId in listOf(
            R.layout.fragment_dialog_menu_common, R.layout.fragment_dialog_menu_info, R.layout.fragment_dialog_menu_list_content,
            R.layout.fragment_dialog_menu_my_team, R.layout.fragment_dialog_menu_quizzes, R.layout.fragment_dialog_menu_showcases,
            R.layout.fragment_dialog_menu_showcases_summary, R.layout.fragment_dialog_menu_settings, R.layout.fragment_menu_dialog_boarding, R.layout.fragment_awards,
            R.layout.fragment_checklist_view, R.layout.fragment_coaching_session_selections, R.layout.fragment_competencies,
            R.layout.fragment_course_locked, R.layout.fragment_course_pager, R.layout.fragment_course_sections, R.layout.fragment_courses,
            R.layout.fragment_flashcard_deck_details, R.layout.fragment_flashcard_decks, R.layout.fragment_flashcard_locked,
            R.layout.fragment_flashcard_view, R.layout.fragment_journey, R.layout.fragment_leaderboard_main, R.layout.fragment_my_team_home,
            R.layout.fragment_my_team_metrics, R.layout.fragment_my_team_metrics_details, R.layout.fragment_primer_view,
            R.layout.fragment_quiz_choices_level, R.layout.fragment_quiz_coaching_session_list, R.layout.fragment_quiz_coaching_session_overview,
            R.layout.fragment_quiz_details, R.layout.fragment_quiz_locked, R.layout.fragment_quiz_question_answer, R.layout.fragment_quiz_results,
            R.layout.fragment_quiz_schedule, R.layout.fragment_quiz_statistics_history, R.layout.fragment_resource_locked,
            R.layout.fragment_resource_main, R.layout.fragment_resource_mentor_details, R.layout.fragment_resources, R.layout.fragment_tips,
            R.layout.recycler_content)) {
            // the root's background as the menu's theme resolves it (a root may hold a <fragment>, so it is read, not inflated)
            val root = menu.resources.getLayout(layoutId).apply { while (next() != XmlPullParser.START_TAG) continue }
            // Only the background attribute is resolved, from the root tag's attributes under the
            // menu theme; the TypedArray is recycled once the drawable is taken.
            val background = menu.obtainStyledAttributes(Xml.asAttributeSet(root), intArrayOf(android.R.attr.background)).run { getDrawable(0).also { recycle() } }
            // A root with no background gives null, which never equals OPAQUE, so such a layout
            // fails with its entry name as the message.
            assertEquals(menu.resources.getResourceEntryName(layoutId), PixelFormat.OPAQUE, background?.opacity)
        }
    }

    @Test fun pendingBindingsSetTheBoundValue() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // The type argument makes the result a ListMessageBinding, so its message view is
        // reachable directly.
        val binding = DataBindingUtil.inflate<app.ui.binding.ListMessageBinding>(
            LayoutInflater.from(activity), R.layout.fragment_dialog_quiz_milestones, null, false)
        // Runs the binding's pending expressions now rather than on a later frame, so the message
        // text is set before the assertion reads it.
        binding.executePendingBindings()
        assertEquals(activity.getString(R.string.message_b038), binding.message.text.toString())
    }
}
