package Z

/** A drag helper; `a` is its drag state, 0 when idle. */
class b_2 {
    var a = 0
        private set

    fun n(state: Int) { a = state }
}
