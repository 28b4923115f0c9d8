/*
 * Builds and shows one error message through chained setters. Each setter returns this. The
 * setters fill shared state (error code, type, title, message, display type), and show reads it.
 * Call the setters first: show picks a display type if none was set, may replace the title and
 * message for connection errors, and then shows a toast, inline error, snackbar or dialog.
 */
package app.ui.notice

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.mapping.completion.MessageDisplay
import app.net.error.ApiException
import app.net.error.ErrorType
import app.progress.ConfirmDialog
import com.pelneria.android.surge9.content.constant.ErrorCode
import com.swissvbs.asco.reinforce.R
import r.z.v
import java.util.Locale

class ErrorDialogHelper {
    /**
     * Null means show derives the display from errorCode, then stores it, so later show calls
     * reuse that choice.
     */
    private var displayType: MessageDisplay? = null
    private var errorCode: String? = null
    private var errorType: ErrorType? = null
    var title: CharSequence? = null
        private set
    var message: CharSequence? = null
        set

    /**
     * ApiException titles are looked up from its error code. For any other exception the default
     * title is applied if given; if not, the current title stays.
     */
    fun setExceptionTitle(context: Context, exception: Exception?, @StringRes defaultTitleId: Int?): ErrorDialogHelper {
        return if (exception is ApiException) {
            setErrorTitle(context, exception.errorCode, defaultTitleId)
        } else {
            if (defaultTitleId != null) title = context.getText(defaultTitleId)
            this
        }
    }

    fun setErrorInfo(context: Context, errorCode: String?, errorType: ErrorType?, defaultMessage: String?): ErrorDialogHelper {
        this.errorType = errorType
        message = v.a(context, errorCode, errorType, defaultMessage)
        this.errorCode = errorCode
        return this
    }

    /**
     * Code and type are updated only for ApiException, so for other exceptions values from earlier
     * setters stay in place.
     */
    fun setExceptionMessage(context: Context, error: Exception?): ErrorDialogHelper {
    if (error is ApiException) {
        errorCode = error.errorCode
        errorType = error.type
    }
    message = v.a(context, error)
    return this
    }

    fun setErrorTitle(context: Context, errorCode: String?, @StringRes defaultTitleId: Int?): ErrorDialogHelper {
        // This local shadows the message property; the method sets only title and errorCode.
        var message: CharSequence? = null
        this.errorCode = errorCode

        if (errorCode != null && errorCode.isNotEmpty()) {
            try {
                val resources = context.resources
                // Code "B003" looks up "message_b003_title". Lowercasing with Locale.ENGLISH keeps
                // the resource name the same on every device locale. getIdentifier returns 0 when
                // no such string exists.
                val titleId = resources.getIdentifier("message_${errorCode.lowercase(Locale.ENGLISH)}_title", "string", context.applicationInfo.packageName)
                if (titleId > 0) {
                    message = v.a(context, titleId)
                }
            } catch (e: Exception) {
                // do nothing, title will be empty or fallback title set later
            }
        }

        // The default is used when the lookup found nothing or an empty text. With no default
        // either, title becomes null and replaces any earlier title.
        if ((message == null || message.isEmpty()) && defaultTitleId != null) message = v.a(context, defaultTitleId)
        title = message

        return this
    }

    fun setDisplayType(displayType: MessageDisplay): ErrorDialogHelper {
        this.displayType = displayType
        return this
    }

    @JvmOverloads
    fun show(activity: FragmentActivity, context: Context = activity, fm: FragmentManager? = activity.supportFragmentManager, referenceView: View? = activity.findViewById(android.R.id.content)) {
        // The default is Snackbar, replaced by the ErrorCode constant's display type when
        // errorCode exactly matches a constant name. valueOf throws for unknown names, and that is
        // caught, so Snackbar stays.
        if (displayType == null) {
            displayType = MessageDisplay.Snackbar
            if (!TextUtils.isEmpty(errorCode)) {
                try {
                    displayType = ErrorCode.valueOf(errorCode!!).displayType
                } catch (e: Exception) {
                    // do nothing
                }
            }
        }

        // catch connection errors and force sensible error titles
        when(errorType) {
            // Connection failures always get this fixed title and message, overriding whatever the
            // setters supplied.
            ErrorType.NO_INTERNET_CONNECTION, ErrorType.CONNECTION_ERROR, ErrorType.CONNECTION_TIMEOUT -> {
                title = context.getText(R.string.message_b003_title)
                message = v.a(context, R.string.message_b013)
            }
            else -> {} // do nothing
        }

        when (displayType) {
            MessageDisplay.Toast -> {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
            MessageDisplay.Inline -> {
                // Inline display needs an EditText, because the message is set as that field's
                // error.
                if (referenceView !is EditText) throw IllegalArgumentException("referenceView must be EditText.")
                referenceView.error = message
            }
            MessageDisplay.Snackbar -> {
                // Without a reference view nothing is shown; a null message is passed as empty
                // text.
                if (referenceView != null) {
                    v.a(referenceView, message ?: "", 0)
                }
            }
            MessageDisplay.Dialog -> {
                val builder = ConfirmDialog.MessageDialog(context)
                builder.setTitle(title, false)
                builder.setMessage(message, false)
                builder.setPositiveButton(R.string.ok, null).apply { style = 1 }.build().showSilently(fm)
            }
            else -> {}
        }
    }
}
