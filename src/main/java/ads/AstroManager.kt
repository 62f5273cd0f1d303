/*
 * Keeps the daily horoscope entries and their date from the network, and maps dates and names to
 * zodiac sign objects. refreshAstro fetches through ContentRepository.safeCall and, on an
 * AstroResponse, stores the parsed date and replaces astroList. getFormattedDate and
 * AstroSign.findAstroDaily read that state, so they return null until a refresh has succeeded.
 * getCurrentSign works only from the device clock and needs no refresh.
 */
package ads

import android.util.Log
import api.ContentRepository
import app.network.BackgroundTaskCoroutine
import app.util.BackgroundRunner
import app.util.Logger2
import app.util.monthName
import api.fetchAstroDaily
import com.ldf.elle.view.network.model.AstroDaily
import com.ldf.elle.view.network.model.response.AstroResponse
import com.ldf.elle.view.network.model.response.ErrorResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object AstroManager {

    init {
        // starts a background coroutine when the manager is first used
        BackgroundRunner.run(BackgroundTaskCoroutine(2, 2, null))
    }

    /**
     * Public and mutable; it stays empty until the first successful refreshAstro.
     */
    val astroList = ArrayList<AstroDaily>()

    private var date: Date? = null

    fun getFormattedDate(): String? {
        return date?.let { date ->
            val cal = Calendar.getInstance()
            cal.time = date
            // The quoted placeholder is emitted literally, so the month name comes from monthName
            // and not from the locale; for the fifth day of March this gives "05 --MONTH-- " plus
            // the year, and monthName receives 2 because Calendar months start at 0.
            val formattedDate = SimpleDateFormat("dd '--MONTH--' yyyy", Locale.getDefault())
                .format(date)
            // This return leaves getFormattedDate directly from inside the inline let.
            return formattedDate.replace("--MONTH--", monthName(cal.get(Calendar.MONTH)))
        }
    }

    /**
     * Method used to get the current horoscope zodiac sign according to the month and the day.
     * @return current zodiac sign as [AstroSign] or null.
     */
    fun getCurrentSign(): AstroSign? {
        val cal = Calendar.getInstance()
        cal.time = Date()

        val day = cal.get(Calendar.DAY_OF_MONTH)
        // Each month splits at a cutoff day: days below it get the earlier sign, later days the
        // next one. For example, February 19 is not below 19, so it gives Pisces. The else branch
        // returns null for any month value outside these twelve.
        return when (cal.get(Calendar.MONTH)) {
            Calendar.JANUARY -> if (day < 21) CapricornSign.INSTANCE else AquariusSign.INSTANCE
            Calendar.FEBRUARY -> if (day < 19) AquariusSign.INSTANCE else PiscesSign.INSTANCE
            Calendar.MARCH -> if (day < 21) PiscesSign.INSTANCE else AriesSign.INSTANCE
            Calendar.APRIL -> if (day < 21) AriesSign.INSTANCE else TaurusSign.INSTANCE
            Calendar.MAY -> if (day < 22) TaurusSign.INSTANCE else GeminiSign.INSTANCE
            Calendar.JUNE -> if (day < 22) GeminiSign.INSTANCE else CancerSign.INSTANCE
            Calendar.JULY -> if (day < 23) CancerSign.INSTANCE else LeoSign.INSTANCE
            Calendar.AUGUST -> if (day < 23) LeoSign.INSTANCE else VirgoSign.INSTANCE
            Calendar.SEPTEMBER -> if (day < 23) VirgoSign.INSTANCE else LibraSign.INSTANCE
            Calendar.OCTOBER -> if (day < 23) LibraSign.INSTANCE else ScorpioSign.INSTANCE
            Calendar.NOVEMBER -> if (day < 23) ScorpioSign.INSTANCE else SagittariusSign.INSTANCE
            Calendar.DECEMBER -> if (day < 22) SagittariusSign.INSTANCE else CapricornSign.INSTANCE
            else -> null
        }
    }

    /**
     * A new list is built on each call, ordered Aries to Pisces.
     */
    fun getSigns(): List<AstroSign> = listOf(
        AriesSign.INSTANCE,
        TaurusSign.INSTANCE,
        GeminiSign.INSTANCE,
        CancerSign.INSTANCE,
        LeoSign.INSTANCE,
        VirgoSign.INSTANCE,
        LibraSign.INSTANCE,
        ScorpioSign.INSTANCE,
        SagittariusSign.INSTANCE,
        CapricornSign.INSTANCE,
        AquariusSign.INSTANCE,
        PiscesSign.INSTANCE
    )

    fun findSign(name: String): AstroSign? {
        // Matching is exact and case-sensitive, and the first hit wins.
        return getSigns().find { it.sign == name }
    }

    suspend fun refreshAstro(): ArticleListItem {
        return when (val response = ContentRepository.safeCall { fetchAstroDaily() }) {
            is AstroResponse -> {
                Log.d("--AstroManager--", "refreshAstro: $response")
                // If the date does not match yyyy-MM-dd, parse throws before the list is cleared,
                // so the old entries remain.
                this.date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(response.date)
                // Entries replace those already held, and findAstroDaily reads this list.
                this.astroList.clear()
                this.astroList.addAll(response.list)
                ArticleListItem.SUCCESS
            }
            is ErrorResponse -> {
                Logger2.logError("--AstroManager--", this, response.message)
                ArticleListItem.FAILURE
            }
            else -> ArticleListItem.FAILURE
        }
    }
}
