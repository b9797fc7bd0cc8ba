package r5

// Owns a JSON list of items; b (the runner) must be set before a fallback task can start.
class j(private val json: String, val b: Any?) {
    companion object {
        fun a(owner: j) = owner.json
    }
}
