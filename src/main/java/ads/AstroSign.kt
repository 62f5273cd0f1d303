/*
 * Base type for serializable zodiac signs, each carrying a name, an index and a label.
 */
package ads

import com.ldf.elle.view.network.model.AstroDaily
import java.io.Serializable

abstract class AstroSign(
    val sign: String,
    val index: Int,
    val label: String
) : Serializable {

    fun findAstroDaily(): AstroDaily? {
        // This is null until AstroManager.refreshAstro fills the list, or when no entry matches.
        return AstroManager.astroList.find { it.sign == sign }
    }
}
