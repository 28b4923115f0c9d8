/*
 * Gives the quiz screens readable names for four helpers of r.z.v. Each call passes its arguments
 * straight through and returns what the helper returns.
 */
package com.pelneria.android.surge9.app.controller.quiz

import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import r.z.v

/**
 * Readable names, used by the quiz screens, for helpers in r.z.v.
 */
object QuizUtils {
    @JvmStatic fun getSession(context: Context?) = v.c(context)
    @JvmStatic fun getString(context: Context, resId: Int): CharSequence = v.a(context, resId)
    @JvmStatic fun showMessage(view: View, text: CharSequence) = v.a(view, text)
    @JvmStatic fun createUpIcon(toolbar: Toolbar) = v.a(toolbar)
}
