// Stand-in for androidx.work's Logger: only the members this project calls.
package androidx.work

import android.util.Log

class Logger(@JvmField val a: Int) {
    fun a(tag: String, msg: String) { Log.d(tag, msg) }

    fun b(tag: String, msg: String) { Log.e(tag, msg) }

    fun c(tag: String, msg: String, t: Throwable) { Log.e(tag, msg, t) }

    companion object {
        private val logger = Logger(Log.DEBUG)
        fun get() = logger
    }
}
