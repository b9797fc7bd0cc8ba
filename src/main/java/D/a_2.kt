package D

/** Holds `b`, computed on its first read. */
class a_2(init: () -> Any?) {
    val b by lazy(init)
}
