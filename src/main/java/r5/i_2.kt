/*
 * Captures List<Map<String, Any?>> as a Jackson type reference for reading JSON.
 */
package r5

import com.fasterxml.jackson.core.type.TypeReference

class i_2 : TypeReference<List<Map<String, Any?>>>()
