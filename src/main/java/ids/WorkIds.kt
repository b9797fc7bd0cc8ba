/*
 * Keys work by spec id and generation, with data-class equality for map lookups.
 */
package ids

import model.WorkSpec

data class GenerationalId(val workSpecId: String, val generation: Int)

object WorkIds {
    fun generationalIdOf(workSpec: WorkSpec) = GenerationalId(workSpec.id, workSpec.generation)
}
