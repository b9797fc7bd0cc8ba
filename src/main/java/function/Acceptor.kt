package function

fun interface Acceptor<T> {
    fun accept(value: T)
}
