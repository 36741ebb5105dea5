/*
 * Defines a storage-specific IOException subtype that carries no message or cause.
 */
package app.error

import java.io.IOException

class StorageException : IOException()
