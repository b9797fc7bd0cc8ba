// Stand-in for Flutter's MethodChannel: only the members this project calls.
package io.flutter.plugin.common

open class MethodChannel {
    open fun invokeMethod(method: String, arguments: Any?) {}
}
