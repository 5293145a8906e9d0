package kr.com.zalvonix.gotcha.view

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * The number picker of the picker dialogs, declared in number_picker.xml.
 */
class GotchaNumberPicker(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs)
