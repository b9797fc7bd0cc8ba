package n1

import android.util.Log

// Task callback: logs what the task handled at log priority a (6 is Log.ERROR).
class k_2(val a: Int) {
    fun a(items: List<*>) {
        Log.println(a, "Task", "Finished with ${items.size} items")
    }
}
