/*
 * Fills a DateInput from a picked day, month and year: it stores the three numbers, writes them
 * into the label through edit_profile_date_pattern with the month name's first letter lowercased,
 * and turns the label black.
 */
package ui.picker

import app.util.monthName
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.form.input.DateInput
import java.util.Locale
import kotlin.jvm.functions.Function3

class CallbackAdapter(
    private val dateInput: DateInput
) : Function3<Int, Int, Int, Unit> {

    override fun invoke(currentDay: Int, currentMonth: Int, currentYear: Int) {
        dateInput.day = currentDay
        dateInput.month = currentMonth
        dateInput.year = currentYear
        dateInput.label.text = dateInput.context.getString(
            R.string.edit_profile_date_pattern,
            currentDay,
            monthName(currentMonth).replaceFirstChar { it.lowercase(Locale.ROOT) },
            currentYear
        )
        dateInput.label.setTextColor(dateInput.context.getColor(R.color.black))
    }

}
