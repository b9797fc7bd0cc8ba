/*
 * Wraps one Slot, whose single value b may be null.
 */
package X1

class a_2(val a: Slot) {
    class Slot(val b: Any?)
}
