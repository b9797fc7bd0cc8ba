package C5

object z_2 {
    val a: Set<Nothing> = emptySet()
}
