package app.databinding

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

/** Every layout the mapper knows inflates through DataBindingUtil to its binding, with its views found. */
@RunWith(RobolectricTestRunner::class)
class BoundLayoutsTest {
    @Test fun everyBoundLayoutInflatesWithItsViews() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(activity)
        val mapper = DataBinderMapperImpl()
        var bound = 0
        for (field in R.layout::class.java.fields) {
            val layoutId = field.getInt(null)
            val name = activity.resources.getResourceEntryName(layoutId)
            if (mapper.a(name + "_0") == 0 && mapper.a("layout/" + name + "_0") == 0) continue
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, FrameLayout(activity), false)
            assertNotNull(name, binding)
            assertTrue(name, DataBindingUtil.bind<ViewDataBinding>(binding.root) === binding)
            for (f in binding.javaClass.fields) {
                if (View::class.java.isAssignableFrom(f.type) && !java.lang.reflect.Modifier.isStatic(f.modifiers)) {
                    assertNotNull("$name.${f.name}", f.get(binding))
                }
            }
            bound++
        }
        assertEquals(76, bound)
    }

    @Test fun pendingBindingsSetTheBoundValue() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val binding = DataBindingUtil.inflate<app.ui.binding.ListMessageBinding>(
            LayoutInflater.from(activity), R.layout.fragment_dialog_quiz_milestones, null, false)
        binding.executePendingBindings()
        assertEquals(activity.getString(R.string.message_b038), binding.message.text.toString())
    }
}
