// Stand-in for androidx.lifecycle's live-data class E_2: only the members this project calls.
package androidx.lifecycle

class E_2 {
    val a = Any()
    var f: Any? = k
    var value: Any? = null

    fun e(value: Any?) {
        this.value = value
    }

    companion object {
        val k = Any()
    }
}
