/*
 * Walks a generator lazily: the first element comes from generator.c, each later one from
 * generator.b applied to the element before it, and a null result ends the walk.
 */
package app.sequence

class SequenceIterator<T : Any>(val generator: GeneratorSequence<T>) : Iterator<T> {
    var nextValue: T? = null
    /**
     * -2 means nothing computed yet, -1 means the last element was handed out, 1 means nextValue
     * is ready, and 0 means the walk is finished.
     */
    var state = -2

    fun computeNext() {
        val value: T? = if (this.state == -2) {
            this.generator.c.invoke()
        } else {
            this.generator.b.invoke(this.nextValue!!)
        }
        this.nextValue = value
        this.state = if (value == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (this.state < 0) {
            computeNext()
        }
        return this.state == 1
    }

    override fun next(): T {
        if (this.state < 0) {
            computeNext()
        }
        if (this.state == 0) {
            throw NoSuchElementException()
        }
        val result = this.nextValue
            ?: throw NullPointerException("null cannot be cast to non-null type T of kotlin.sequences.GeneratorSequence")
        this.state = -1
        return result
    }
}
