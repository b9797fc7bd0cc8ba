package g2

class b_2 {
    var a: n1.k_2? = null
    var b: List<*>? = null

    // Runs on the caller's thread; a missing list counts as empty.
    fun execute() = a!!.onFinished(b.orEmpty())
}
