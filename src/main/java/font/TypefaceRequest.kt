package font

class TypefaceRequest(val helper: Any?)
