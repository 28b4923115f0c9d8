/*
 * Writes two showcase files where FileProviderHelper places them, each with one quiz, and checks
 * that selectShowcase changes what getCurrent, getInstance and getCurrentShowcase return, and that
 * after clearCache the instance is built again from the saved id.
 */
package app.actions

import app.activity.mapping.AppSettings
import file.provider.FileProviderHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The current showcase is the selected one, kept as AppSettings' lastAccessShowcaseId. */
@RunWith(RobolectricTestRunner::class)
class ShowcaseStoreTest {
    @Test fun selectionPicksTheCurrentShowcase() {
        val context = RuntimeEnvironment.getApplication()
        for ((id, title) in listOf(5L to "First", 6L to "Second"))
            // writeText does not create directories, so the parent directory is made first.
            FileProviderHelper.getShowcaseJSONFile(context, id).apply { parentFile!!.mkdirs() }
                .writeText("""{"id":$id,"title":"$title","quizzes":[{"id":${id * 10},"title":"Q","active":true}]}""")

        ShowcaseStore.selectShowcase(context, 5)
        assertEquals("First", ShowcaseStore.getCurrent(context)!!.showcase.title)
        ShowcaseStore.selectShowcase(context, 6)
        assertEquals(6L, ShowcaseStore.getInstance(context)!!.showcaseId)
        // Each quiz id is its showcase id times 10, so 6 gives 60.
        assertEquals(60L, ShowcaseStore.getCurrentShowcase(context)!!.quizzes.single().id)

        // a new process reads the selection back from the settings
        ShowcaseStore.clearCache()
        assertEquals(6L, AppSettings(context).lastAccessShowcaseId)
        assertEquals("Second", ShowcaseStore.getInstance(context)!!.showcase.title)
    }
}
