/*
 * A singly linked node holding one value and its next link.
 */
package model

class ValueHolder {
    var next: ValueHolder? = null
    var value: Any? = null
}
