/*
 * Plain JUnit tests of CollectionUtils. They check how it finds the type argument a class gives a
 * generic base, whether the base is extended directly or through an intermediate subclass. They
 * also check how it copies primitive arrays, object arrays, collections and null into lists.
 */
package net.rentarex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the providers, table mapping and saved quiz state rest on. */
class CollectionUtilsTest {
    /**
     * Direct fixes Base's type argument as String and Indirect inherits that. Raw fixes it as Any.
     */
    open class Base<T>
    open class Direct : Base<String>()
    class Indirect : Direct()
    class Raw : Base<Any>()

    @Test fun typeArgumentIsFoundOnTheDirectSubclass() {
        assertEquals(String::class.java, CollectionUtils.getTypeArgument(Indirect::class.java, Base::class.java))
        assertEquals(String::class.java, CollectionUtils.resolveTypeArgument(Direct::class.java, Base::class.java))
        assertEquals(Any::class.java, CollectionUtils.getTypeArgument(Raw::class.java, Base::class.java))
        /**
         * String does not extend Base, so no argument is found and the result is null.
         */
        assertNull(CollectionUtils.getTypeArgument(String::class.java, Base::class.java))
    }

    @Test fun toListCopiesArraysAndCollections() {
        assertEquals(listOf(3L, 1L), CollectionUtils.toList<Long>(longArrayOf(3L, 1L)))
        assertEquals(listOf("a", "b"), CollectionUtils.toList<String>(arrayOf("a", "b")))
        assertEquals(listOf(1, 2), CollectionUtils.toList<Int>(listOf(1, 2)))
        // A null input yields an empty list, not null.
        assertEquals(emptyList<Any>(), CollectionUtils.toList<Any>(null))
    }
}
