/*
 * Converts a FetchResult into a request and runs it through the wrapped call factory. It suspends
 * until a callback delivers the response, then passes the parsed response to a caller-supplied
 * block. The raw response is closed once the block returns or throws, so all work on it belongs
 * inside the block.
 */
package app.network2

import kotlinx.coroutines.suspendCancellableCoroutine
import net.jalvovia.i0_2
import net.jalvovia.i_2
import net.jalvovia.q0_2
import nm.n_2
import app.util.RequestResponseMapper
import t5.FetchResult
import t5.ParsedResponse

@JvmInline
internal value class CallFactoryNetworkClient(private val callFactory: i_2) {

    suspend fun <R> execute(
        fetchResult: FetchResult,
        block: suspend (parsedResult: ParsedResponse) -> R
    ): R {

        val request = RequestResponseMapper.toRequest(fetchResult)

        val call = n_2(
            callFactory as i0_2,
            request
        )

        // enqueue the call and suspend until the callback resumes with the response
        val response = suspendCancellableCoroutine<q0_2> {
            val responseCallback = ResponseCallback(call, it)
            call.e(responseCallback)

            // The same callback object serves as the cancellation handler, so cancelling the
            // coroutine reaches it as well.
            it.invokeOnCancellation(responseCallback)
        }

        response.use {
            val parsedResponse = RequestResponseMapper.toParsedResponse(it)

            return block(parsedResponse)
        }
    }

}
