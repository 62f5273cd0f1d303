/*
 * Checked exception for a failed summary read, carrying a message and optionally the underlying
 * cause; both constructors hand these straight to Exception.
 */
package com.evdarix.reader.boxes.xmlwise;

/**
 * Thrown when an issue's summary file can't be read as a summary; the summary loader logs its
 * message and goes on with no articles.
 */
public class XmlParseException extends Exception {

    public XmlParseException(String message) {
        super(message);
    }

    public XmlParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
