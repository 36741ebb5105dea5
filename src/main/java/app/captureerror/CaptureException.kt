package app.captureerror

/** A screen capture that the platform refused or could not make. */
class CaptureException(message: String?, cause: Throwable? = null) : Exception(message, cause)
