package D0

class SimpleQuery(val a: String, argCount: Int) {
    val b = arrayOfNulls<String>(argCount)
}
