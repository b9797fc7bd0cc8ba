/*
 * A mutable set forwarding size, iteration and adds to replaceable store a.
 */
package D5

class SetBuilder<E> : AbstractMutableSet<E>() {
    var a: MutableSet<E> = LinkedHashSet()

    override val size get() = a.size

    override fun iterator() = a.iterator()

    override fun add(element: E) = a.add(element)
}
