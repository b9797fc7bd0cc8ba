package U1

import com.fasterxml.jackson.databind.type.TypeBindings

object m_2 {
    val e: TypeBindings = TypeBindings.emptyBindings()
}
