/*
 * Describes a work item, constrained only when its constraint set is nonempty.
 */
package model

class WorkSpec(val id: String, val workerClassName: String, val constraints: Set<String> = emptySet(), val generation: Int = 0) {
    fun hasConstraints() = constraints.isNotEmpty()
}
