/*
 * Declares one top-level read-only String, unknownLabel, for the package.
 */
package app.defaults

val unknownLabel : String = "UNKNOWN"
