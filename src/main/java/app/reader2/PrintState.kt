package app.reader2

/**
 * State of the reader's page for printing, posted on ReaderViewModel.pageLive: loading, done, or
 * a page bitmap ready to print (state.PrintReady).
 */
interface PrintState

/** The page is loading, or its print job is done. */
enum class PrintStates : PrintState { LOADING, DONE }
