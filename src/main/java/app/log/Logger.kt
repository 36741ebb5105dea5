/*
 * Declares two logging functions whose bodies are empty, so calls produce no output.
 */
package app.log

object Logger {
    fun log(tag: String, format: String, e: Throwable? = null, vararg obj: Any?) {

    }

    fun logDetailed(tag: String, format: String, e: Throwable?, vararg obj: Any?) {

    }
}
