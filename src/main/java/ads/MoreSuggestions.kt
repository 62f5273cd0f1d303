/*
 * Fetches More items, keeps a non-empty result in memory, and returns a shuffled pick of up to
 * five that leaves out one id.
 */
package ads

import com.ldf.elle.view.network.model.More
import api.ContentRepository

object MoreSuggestions {
    private var cachedMores: List<More> = emptyList()

    suspend fun fetchMores(): List<More> {
        if (cachedMores.isNotEmpty()) return cachedMores
        val mores = ContentRepository.fetchPremiumConversions() ?: emptyList()
        cachedMores = mores
        return mores
    }

    suspend fun getShuffledMores(excludeId: Int): List<More>? {
        val mores = fetchMores()
        if (mores.size < 3) return null
        val shuffled = mores.shuffled()
        val filtered = shuffled.filter { it.id != excludeId }
        // The count uses the unfiltered size, so four items with one excluded yield three.
        val count = if (mores.size < 5) mores.size else 5
        return filtered.take(count)
    }
}
