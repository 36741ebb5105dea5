/*
 * Declares an empty open class that is visible only within its module.
 */
package app.marker

internal open class Marker
