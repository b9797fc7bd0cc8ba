/*
 * A select clause callback that receives the chosen value.
 */
package select

fun interface Clause {
    fun onSelect(value: Any?)
}
