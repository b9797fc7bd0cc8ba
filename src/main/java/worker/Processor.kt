package worker

/** Running workers by work spec id. */
class Processor {
    val lock = Any()
    val running = HashMap<String, WorkerWrapper>()

    fun findWorker(id: String) = running[id]
}

class WorkManagerImpl(val processor: Processor)
