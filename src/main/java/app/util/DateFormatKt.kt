/*
 * Formats dates as text: day plus French month name, with the year only when it is not the current
 * year, and also fixed hour and compact day patterns.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// --- Formatage de date/heure ---

fun formatDateWithMonth(date: Date): String {
    val calendar = Calendar.getInstance()
    val thisYear = calendar.get(Calendar.YEAR)
    // thisYear is read before the calendar is moved to date, so it holds the current year. For 5
    // March 2023 seen in 2024, the result is "5 Mars 2023".
    calendar.time = date
    val thatYear = calendar.get(Calendar.YEAR)
    return "${calendar.get(Calendar.DATE)} ${monthName(calendar.get(Calendar.MONTH))}${if (thatYear == thisYear) "" else " $thatYear"}"
}

fun formatTime(date: Date): String = SimpleDateFormat("HH'h'mm", Locale.getDefault()).format(date)

fun formatDateCompact(date: Date): String = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date)

/**
 * monthNumber is zero-based like Calendar.MONTH, so 0 gives "Janvier". Values outside 0..11 throw
 * IndexOutOfBoundsException.
 */
fun monthName(monthNumber: Int): String = listOf(
    "Janvier", "Février", "Mars", "Avril", "Mai", "Juin",
    "Juillet", "Août", "Septembre", "Octobre", "Novembre", "Décembre"
)[monthNumber] as String
