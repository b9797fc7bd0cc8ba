package Z1

import java.util.Collections

object Sets {
    // Building freezes the set: its store becomes read-only.
    fun <E> build(builder: D5.SetBuilder<E>) = builder.apply { a = Collections.unmodifiableSet(a) }
}
