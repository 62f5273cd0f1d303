package app.summary.search

/**
 * Receiver of the summary search bar's events. The search view casts it back to the summary
 * screen's presenter holder to reach the screen's view model.
 */
interface SummarySearchListener
