/*
 * Prints the values linked after sentinel head as className{a, b}; an empty chain prints
 * className{}.
 */
package strings

import model.ValueHolder

class ToStringBuilder(private val className: String) {
    private val head = ValueHolder()
    var tail = head

    override fun toString() =
        generateSequence(head.next) { it.next }.joinToString(", ", "$className{", "}") { "${it.value}" }
}
