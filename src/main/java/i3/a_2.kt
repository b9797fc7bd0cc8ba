package i3

class a_2(val e: Source)

/** Serves the requests of queue [b] one at a time with [work]; a served request lets the next start. */
class Source(val b: I1.d_2, private val work: (j3.a_2) -> Unit) {
    fun a(request: j3.a_2) {
        work(request)
        request.c()
    }
}
