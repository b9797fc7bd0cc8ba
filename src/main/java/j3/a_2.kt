package j3

/** A request on queue [a]: [b] starts it, [c] finishes it so the queue moves on. */
abstract class a_2 {
    var a: I1.d_2? = null

    abstract fun b()

    fun c() {
        a!!.run {
            d = null
            f()
        }
    }
}

class b_2(val source: i3.Source) : a_2() {
    override fun b() = source.a(this)
}
