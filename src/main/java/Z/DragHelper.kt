package Z

/** A drag helper; [dragState] is 0 when idle. */
class DragHelper {
    var dragState = 0
        private set

    fun setDragState(state: Int) { dragState = state }
}
