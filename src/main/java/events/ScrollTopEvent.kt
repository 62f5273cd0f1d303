package events

/**
 * Asks the catalog page named fragmentName ("FullCatalogFragment" or "MyCatalogFragment") to
 * scroll back to its first row; posted when the magazine tab of the bottom bar is tapped again.
 */
class ScrollTopEvent(val fragmentName: String)
