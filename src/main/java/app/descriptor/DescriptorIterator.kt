/*
 * Walks an ElementList's elements in index order by counting down from a total captured once, at
 * construction.
 */
package app.descriptor

/**
 * 按顺序遍历描述符元素的迭代器
 */
class DescriptorIterator(
    private val element: ElementList
) : Iterator<ElementList> {
    private var remaining = element.elementCount()

    override fun hasNext(): Boolean = remaining > 0

    /**
     * The index is count minus remaining before the decrement, so three elements yield indices 0,
     * 1, 2.
     */
    override fun next(): ElementList = element.elementAt(element.elementCount() - remaining--)
}
