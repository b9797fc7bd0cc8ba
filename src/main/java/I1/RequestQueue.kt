package I1

import java.util.ArrayDeque

/** Runs its [waiting] requests one at a time. */
class RequestQueue {
    val waiting = ArrayDeque<j3.Request>()
    var running: j3.Request? = null

    fun startNext() {
        running = waiting.poll()
        running?.start()
    }
}
