package api

import com.ldf.elle.view.network.model.response.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs content API requests off the main thread through ContentRepository.safeCall. */
object ContentService {
    /**
     * No connectivity check (safeCall's throwException false): offline, the HTTP cache may still
     * answer with older content.
     */
    suspend fun execute(request: suspend () -> Any?): BaseResponse =
        withContext(Dispatchers.IO) { ContentRepository.safeCall(false, request = request) }
}

/**
 * The request ApiRequestLambda builds for [path] and [caseId] (2: the home page). The third
 * argument of the compiled call is always null and is not read.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun PathRequest(path: String, caseId: Int, unused: Any?): suspend () -> Any? = ApiRequestLambda(path, caseId)
