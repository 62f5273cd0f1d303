/*
 * Declares an empty final class with no fields or methods.
 */
package com.jaltevo.gauntlet.godownload;

public final class DownloadPlaceholder {
}
