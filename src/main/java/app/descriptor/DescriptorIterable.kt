/*
 * Exposes an ElementList as an Iterable, creating a fresh DescriptorIterator for each iteration.
 */
package app.descriptor

/**
 * 可迭代描述符实现
 */
fun ElementList.asIterable(): Iterable<ElementList> =
    object : Iterable<ElementList> {
        override fun iterator(): Iterator<ElementList> = DescriptorIterator(this@asIterable)
    }
