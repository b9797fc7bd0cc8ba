package D0

class a_2(val a: String, argCount: Int) {
    val b = arrayOfNulls<String>(argCount)
}
