// Stand-in: the library helper that closes one AutoCloseable for the closeables registry copy
// (app/coroutine/CloseableRegistry).
package app.fragment

object FragmentTransactions {
    @JvmStatic
    fun close(closeable: AutoCloseable) = closeable.close()
}
