package util

/**
 * Removes from [list], in place, every element that [predicate] matches; true when any went.
 */
fun <T> filterInPlace(list: MutableList<T>, predicate: (T) -> Boolean): Boolean = list.removeAll(predicate)
