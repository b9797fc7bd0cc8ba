package Z

/** A drag helper; `a` is its drag state, 0 when idle. */
class DragHelper {
    var a = 0
        private set

    fun setDragState(state: Int) { a = state }
}
