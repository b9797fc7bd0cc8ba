package E1

import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.type.ClassStack
import com.fasterxml.jackson.databind.type.TypeBindings
import com.fasterxml.jackson.databind.type.TypeFactory
import com.fasterxml.jackson.databind.util.LRUMap
import java.lang.reflect.Type

class s_2 {
    val a = Parsers()
    val b = Types()
    private val mapper = ObjectMapper(a).setTypeFactory(b)

    fun d(parser: JsonParser, type: JavaType): Any? = mapper.readValue(parser, type)
}

class Parsers : JsonFactory() {
    fun g(json: String): JsonParser = createParser(json)
}

class Types : TypeFactory(LRUMap(16, DEFAULT_MAX_CACHE_SIZE)) {
    fun b(context: ClassStack?, type: Type, bindings: TypeBindings): JavaType = _fromAny(context, type, bindings)
}
