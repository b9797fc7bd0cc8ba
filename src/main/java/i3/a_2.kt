package i3

class a_2(val e: Source)

/** Serves the requests of [queue] one at a time with [work]; a served request lets the next start. */
class Source(val queue: I1.RequestQueue, private val work: (j3.Request) -> Unit) {
    fun serve(request: j3.Request) {
        work(request)
        request.finish()
    }
}
