// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.TimePickerView), written from this app's calls: a plain
// dialog with the system date and time pickers (those the type array asks for; seconds are always 0), limited
// to the range given; the submit button hands the chosen date to the listener.
package com.bigkoo.pickerview

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker
import java.util.Calendar
import java.util.Date

class TimePickerView private constructor(private val builder: Builder) {

    fun interface OnTimeSelectListener {
        fun onTimeSelect(date: Date, v: View?)
    }

    /** Opens on the current time. */
    fun show() {
        val b = builder
        val context = b.context
        val now = Calendar.getInstance()
        val datePicker = DatePicker(context)
        b.startDate?.let { datePicker.minDate = it.timeInMillis }
        b.endDate?.let { datePicker.maxDate = it.timeInMillis }
        val timePicker = TimePicker(context)
        timePicker.setIs24HourView(true)
        timePicker.hour = now.get(Calendar.HOUR_OF_DAY)
        timePicker.minute = now.get(Calendar.MINUTE)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        // In Android-PickerView each of year, month and day shows or hides its own wheel, but in
        // this stub any one of them adds the whole system date picker, and hours or minutes add
        // the whole time picker.
        if (b.type[0] || b.type[1] || b.type[2]) content.addView(datePicker)
        if (b.type[3] || b.type[4]) content.addView(timePicker)
        val dialog = AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(b.submitText, null)
                .setNegativeButton(b.cancelText, null)
                .show()
        val submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        submit.setOnClickListener {
            dialog.dismiss()
            val chosen = Calendar.getInstance()
            chosen.set(datePicker.year, datePicker.month, datePicker.dayOfMonth,
                    if (b.type[3]) timePicker.hour else 0, if (b.type[4]) timePicker.minute else 0, 0)
            chosen.set(Calendar.MILLISECOND, 0)
            b.listener.onTimeSelect(chosen.time, submit)
        }
    }

    class Builder(internal val context: Context, internal val listener: OnTimeSelectListener) {
        internal var type = booleanArrayOf(true, true, true, true, true, true)
        internal var startDate: Calendar? = null
        internal var endDate: Calendar? = null
        internal var submitText: CharSequence = "确定"
        internal var cancelText: CharSequence = "取消"

        /** year, month, day, hours, minutes, seconds. */
        fun setType(type: BooleanArray) = apply { this.type = type }
        fun setRangDate(startDate: Calendar?, endDate: Calendar?) = apply {
            this.startDate = startDate
            this.endDate = endDate
        }
        fun setSubmitText(text: String) = apply { submitText = text }
        fun setCancelText(text: String) = apply { cancelText = text }
        fun build() = TimePickerView(this)
    }
}
