package j3

/** A request on [queue]; finishing it lets the queue move on. */
abstract class Request {
    var queue: I1.RequestQueue? = null

    abstract fun start()

    fun finish() {
        queue!!.run {
            running = null
            startNext()
        }
    }
}

class SourceRequest(val source: i3.Source) : Request() {
    override fun start() = source.serve(this)
}
