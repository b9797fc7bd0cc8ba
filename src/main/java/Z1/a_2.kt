package Z1

import java.util.Collections

object a_2 {
    // Building freezes the set: its store becomes read-only.
    fun <E> c(builder: D5.j<E>) = builder.apply { a = Collections.unmodifiableSet(a) }
}
