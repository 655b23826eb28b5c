/*
 * Provides a RandomBase that can pass through Java serialization. Since every override delegates,
 * an instance keeps no state of its own, and all instances draw from the same sequence as
 * RandomBase.defaultRandom.
 */
package random

import java.io.Serializable

/**
 * Serializable random that forwards every call to the shared [RandomBase.defaultRandom]
 * and is written to streams as [SerializedForm].
 */
class SerializableRandom : RandomBase(), Serializable {
    /**
     * Java serialization finds this private method by name and writes its result in place of the
     * object, so no field of this class reaches the stream.
     */
    private fun writeReplace(): Any = SerializedForm

    override fun nextBits(bitCount: Int): Int = RandomBase.defaultRandom.nextBits(bitCount)

    override fun nextBoolean(): Boolean = RandomBase.defaultRandom.nextBoolean()

    override fun nextBytes(array: ByteArray): ByteArray = RandomBase.defaultRandom.nextBytes(array)

    override fun nextDouble(): Double = RandomBase.defaultRandom.nextDouble()

    override fun nextFloat(): Float = RandomBase.defaultRandom.nextFloat()

    override fun nextInt(): Int = RandomBase.defaultRandom.nextInt()

    override fun nextLong(): Long = RandomBase.defaultRandom.nextLong()

    override fun nextBytes(size: Int): ByteArray = RandomBase.defaultRandom.nextBytes(size)

    override fun nextDouble(until: Double): Double = RandomBase.defaultRandom.nextDouble(until)

    override fun nextInt(until: Int): Int = RandomBase.defaultRandom.nextInt(until)

    override fun nextLong(until: Long): Long = RandomBase.defaultRandom.nextLong(until)

    override fun nextBytes(array: ByteArray, fromIndex: Int, toIndex: Int): ByteArray = RandomBase.defaultRandom.nextBytes(array, fromIndex, toIndex)

    override fun nextDouble(from: Double, until: Double): Double = RandomBase.defaultRandom.nextDouble(from, until)

    override fun nextInt(from: Int, until: Int): Int = RandomBase.defaultRandom.nextInt(from, until)

    override fun nextLong(from: Long, until: Long): Long = RandomBase.defaultRandom.nextLong(from, until)
}
