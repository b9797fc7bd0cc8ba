/*
 * A single-method functional interface accepting one nullable value through b.
 */
package j5

fun interface c_2 {
    fun b(value: Any?)
}
