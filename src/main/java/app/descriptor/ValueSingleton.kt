/*
 * Adds a one-member sealed branch, Terminal, which inherits SingletonBase's name-based toString
 * and hashCode.
 */
package app.descriptor

/**
 * SingletonBase 的子类型，只有一个单例
 */
sealed class ValueSingleton : SingletonBase() {
    object Terminal : ValueSingleton()
}
