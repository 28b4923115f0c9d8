/*
 * Declares an empty service class that only holds a Context.
 */
package app.competency.unlock

import android.content.Context
import app.core.ContextHolder

class QuizAwardService(context: Context) : ContextHolder(context) {

}
