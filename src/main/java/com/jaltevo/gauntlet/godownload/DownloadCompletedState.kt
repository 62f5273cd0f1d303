package com.jaltevo.gauntlet.godownload

data class DownloadCompletedState(val url: String) : DownloadEvent() {
    /**
     * Prints "Completed" rather than the data class name.
     */
    override fun toString(): String = "Completed(url=$url)"
}
