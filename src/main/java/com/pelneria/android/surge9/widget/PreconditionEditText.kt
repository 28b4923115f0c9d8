/*
 * Edit text that reports validation to a callback after each change. A flags value, read from the
 * view's first styled attribute or passed to setValidation, turns on a required check and an
 * email-pattern check. afterTextChanged then passes the view, an overall pass flag and a bit mask
 * of failed checks to the function from setOnValidateFunction. No check runs while no function is
 * set.
 */
package com.pelneria.android.surge9.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.swissvbs.asco.reinforce.R.styleable as Styleable
import r.z.v
import java.util.regex.Pattern

class PreconditionEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {
    private var validateFunction: ((PreconditionEditText, Boolean, Int) -> Unit)? = null
    private var validateRequired = false
    private var validateEmailPattern = false

    init {
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, Styleable.PreconditionEditText, defStyleAttr, 0)

        // Only index 0 of the styleable is read; when it is absent, both checks stay off.
        if (styledAttributes.hasValue(0)) {
            setValidation(styledAttributes.getInt(0, 0))
        }
        styledAttributes.recycle()

        // Set up a listener that will let us know when text has changed
        addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(editable: Editable) {
                        if (validateFunction != null) {
                            var result = true
                            var resultType = 0
                            if (validateRequired && TextUtils.isEmpty(editable))
                            {
                                result = false
                                resultType = 0x1
                            }
                            // The 0x2 bit is OR-ed so failures combine: with flags 3, empty text
                            // fails both checks, since the pattern needs at least one character
                            // before @, giving false and mask 3.
                            if (validateEmailPattern && !Pattern.compile("[a-zA-Z0-9._%\\-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9]{2}[a-zA-Z0-9\\-]{0,25})+").matcher(editable).matches())
                            {
                                result = false
                                resultType = resultType or 0x2
                            }
                            validateFunction!!(this@PreconditionEditText, result, resultType)
                        }
                    }

                    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
                })
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The helper call runs only when the view accepts focus.
        if (this.requestFocus()) {
            v.a(this, context)
        }
    }

    fun setOnValidateFunction(function: ((PreconditionEditText, Boolean, Int) -> Unit)?) {
        validateFunction = function
    }

    /**
     * Each call replaces both settings: 0x1 enables the required check and 0x2 the email check, so
     * 2 turns required off and email on.
     */
    fun setValidation(flags: Int) {
        validateRequired = flags and (0x1) == 0x1
        validateEmailPattern = flags and (0x2) == 0x2
    }
}
