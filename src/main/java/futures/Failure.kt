/*
 * Wraps a throwable so a future can hold a failure as its value.
 */
package futures

class Failure(val cause: Throwable)
