/*
 * Declares a class with no members, state or behavior of its own.
 */
package E7

class e_2
