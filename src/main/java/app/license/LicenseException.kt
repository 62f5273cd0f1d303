package app.license

/** Thrown when the reader's licence key is missing or does not match the application. */
class LicenseException(message: String) : Exception(message)
