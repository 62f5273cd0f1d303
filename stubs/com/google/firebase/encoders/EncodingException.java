// Stand-in for Firebase encoders (com.google.firebase.encoders): thrown when a value cannot be
// encoded.
package com.google.firebase.encoders;

public final class EncodingException extends RuntimeException {
    public EncodingException(String message) { super(message); }
    public EncodingException(String message, Exception cause) { super(message, cause); }
}
