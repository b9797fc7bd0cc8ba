/*
 * Receives a task outcome: its result on success, its throwable on failure.
 */
package app.tasks

interface ResultCallback {
    fun onSuccess(result: Any?)

    fun onFailure(t: Throwable?)
}
