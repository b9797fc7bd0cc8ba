/*
 * A single-method functional interface taking one nullable value through b.
 */
package n5

fun interface a_2 {
    fun b(value: Any?)
}
