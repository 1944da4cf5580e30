/*
 * Numeric text field. The number input type asks for a digit keyboard, and the key listener
 * accepts only the characters 0 to 9 from key input.
 */
package com.dorritor.ja.catalogue.presentation.scanCode

import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The code input of the scan screen: takes digits only. */
class PwdEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        keyListener = DigitsKeyListener.getInstance("0123456789")
    }
}
