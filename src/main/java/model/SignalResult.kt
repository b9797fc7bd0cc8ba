/*
 * Pairs a map of named signal values with an optional error message.
 */
package model

class SignalResult(val signals: HashMap<String, Any?>, val errorMessage: String?)
