/*
 * An enum with one constant, INSTANCE, giving a single shared value.
 */
package lang

enum class Empty { INSTANCE }
