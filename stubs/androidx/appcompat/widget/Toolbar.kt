// Stand-in for AppCompat's Toolbar: only the members this project calls.
package androidx.appcompat.widget

open class Toolbar {
    open fun v() {}
}
