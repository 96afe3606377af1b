/*
 * Defines three singleton outcome states that inherit SingletonBase's name-based toString and
 * hashCode.
 */
package app.descriptor

/**
 * SingletonBase 的一组单例子类型
 */
sealed class Outcome : SingletonBase() {
    object Success : Outcome()
    
    object Failure : Outcome()
    
    object Pending : Outcome()
}
