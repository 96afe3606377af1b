package app.reflect2

/**
 * True only when the first parameter's declared type is a class type named java.lang.Object. A
 * method with no parameters yields false.
 */
fun DeviceLinkJavaMethod.hasObjectParameter(): Boolean {
    val param = valueParameters().firstOrNull()
    return (param?.getType() as? DeviceLinkJavaClassType)
        ?.classifier()
        .let { it is DeviceLinkJavaClassifierReference && it.fqName()?.asString() == "java.lang.Object" }
}

/**
 * Matches only the Object signatures equals(Object), toString() and hashCode().
 */
val DeviceLinkJavaMethod.isObjectMethodSignature
    get() = when (getName().asString()) {
        "equals"     -> hasObjectParameter()
        "toString"   -> valueParameters().isEmpty()
        "hashCode"   -> valueParameters().isEmpty()
        else         -> false
    }

/** True iff this is an equals, toString or hashCode method AND the containing class is an interface.
 */
internal fun DeviceLink.isJavaObjectMethod(): Boolean {
    return containingClass().isInterface() && this is DeviceLinkJavaMethod && this.isObjectMethodSignature
}
