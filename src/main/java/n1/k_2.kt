package n1

import android.util.Log

// Task callback: logs what the task handled at the given log priority (6 is Log.ERROR).
class k_2(val priority: Int) {
    fun onFinished(items: List<*>) {
        Log.println(priority, "Task", "Finished with ${items.size} items")
    }
}
