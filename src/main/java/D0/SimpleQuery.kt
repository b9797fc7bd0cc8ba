/*
 * Pairs SQL text with argCount bind arguments, all null until filled.
 */
package D0

class SimpleQuery(val sql: String, argCount: Int) {
    val bindArgs = arrayOfNulls<String>(argCount)
}
