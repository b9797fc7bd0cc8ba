package serial

import app.tasks.TaskRunnable
import java.util.concurrent.Executor

/** Runs tasks one at a time on [executor]; each task, once done, schedules the next. */
class SerialExecutor(private val executor: Executor) : Executor {
    val lock = Any()
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    override fun execute(task: Runnable) = synchronized(lock) {
        tasks.add(TaskRunnable(19, this, task))
        if (active == null) scheduleNext()
    }

    fun scheduleNext() {
        active = tasks.removeFirstOrNull()?.also(executor::execute)
    }
}
