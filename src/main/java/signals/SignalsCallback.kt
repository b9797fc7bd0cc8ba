/*
 * Reports collected signals as a string, or a failure message.
 */
package signals

interface SignalsCallback {
    fun onSignalsCollected(signals: String)

    fun onSignalsCollectionFailed(message: String)
}
