package app.progress.course

import android.content.Context
import app.core.ContextHolder

/** Works out how far a course's sections are done; holds the context the progress is read in. */
class CourseProgressCalculator(context: Context) : ContextHolder(context)
