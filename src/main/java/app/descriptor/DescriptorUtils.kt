/*
 * Looks up a serializer descriptor for an ElementList by first resolving it to a SchemaDescriptor
 * and then asking the module's contextual lookup. Because resolveDescriptor yields null,
 * findSerializer returns null before the module is ever consulted.
 */
package app.descriptor

import evreza.holder.SerializersModule
import schema.SchemaDescriptor

/**
 * 当前实现不解析任何描述符，始终返回 null
 */
fun ElementList.resolveDescriptor(): SchemaDescriptor? {
    return null
}

/**
 * 在 SerializersModule 中查找序列化器
 */
fun SerializersModule.findSerializer(descriptor: ElementList): ElementList? {
    val resolved = descriptor.resolveDescriptor() ?: return null
    
    // 尝试获取已注册的序列化器
    val serializer = this.contextual(resolved)
    if (serializer != null) {
        return serializer.descriptor
    }
    
    return null
}
