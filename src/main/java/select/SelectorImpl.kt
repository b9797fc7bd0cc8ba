package select

import java.util.concurrent.atomic.AtomicBoolean

class SelectorImpl {
    private val selected = AtomicBoolean()

    /** Only the first completion selects its clause; later ones return false. */
    fun complete(clause: Clause, value: Any?) = selected.compareAndSet(false, true).also { if (it) clause.onSelect(value) }
}
