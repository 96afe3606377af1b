/*
 * Roots a sealed hierarchy of singleton objects whose text form is the runtime class's simple name
 * and whose hash derives from that name.
 */
package app.descriptor

/**
 * 描述符体系的单例基类
 */
sealed class SingletonBase {
    object Placeholder : SingletonBase()
    
    object Sentinel : SingletonBase()
    
    /** 默认哈希码 */
    override fun hashCode(): Int = toString().hashCode()
    
    /** 默认字符串表示 */
    override fun toString(): String = this::class.simpleName!!
}
