/*
 * Connects a LoaderManager to a CoursePagerFragment. It builds a SectionLoader for the fragment's
 * course and section. When the load ends, it flags the fragment as loaded, pauses the visible
 * slide and removes the loader.
 */
package app.controller.courses

import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.course.model.Lesson

class CourseLoaderCallbacks(private val fragment: CoursePagerFragment): LoaderManager.LoaderCallbacks<Void> {

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Void> {
        return CoursePagerFragment.SectionLoader(fragment.context!!, fragment.course!!, fragment.sectionNum)
    }

    override fun onLoadFinished(loader: Loader<Void>, data: Void?) {
        fragment.loaded = true

        val f = fragment.pagerAdapter.getSlideFragment(fragment.pager.currentItem)!!
        f.pauseSlideAudio()
        // The section at sectionNum must be a Lesson or this cast throws, and its id is the loader
        // id that gets destroyed.
        LoaderManager.getInstance(fragment).destroyLoader((fragment.course!!.sections[fragment.sectionNum] as Lesson).id)
    }

    override fun onLoaderReset(loader: Loader<Void>) {
    }
}
