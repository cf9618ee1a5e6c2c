/*
 * Iterates over the pieces of text between matches, using the matcher's (index, length) results,
 * as a split would. state is -1 while the next piece is unknown, 1 when it is ready and 0 when
 * finished. Example: "a,b" split on "," gives 0..0, then matchEnd becomes 2 and no further match
 * is found, which gives 2..2 and ends the iteration.
 */
package text.util

import sequences.RegexInput

class RegexMatchIterator(private val input: RegexInput) : Iterator<IntRange> {
    private var state = -1
    private var result: IntRange? = null
    private var nextIndex = 0.coerceIn(0, input.input.length)
    private var matchEnd = nextIndex

    override fun hasNext(): Boolean {
        if (state == -1) computeNext()
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1) computeNext()
        if (state == 0) throw NoSuchElementException()
        val r = result as IntRange
        result = null
        state = -1
        return r
    }

    private fun computeNext() {
        val input = this.input.input

        if (nextIndex < 0) {
            state = 0
            result = null
            return
        }

        // After an empty match at the end, nextIndex is one past the length, so the last piece is
        // emitted without calling the matcher.
        if (nextIndex > input.length) {
            result = matchEnd..input.lastIndex
            nextIndex = -1
            state = 1
            return
        }

        val match = this.input.matcher(input, nextIndex)
        if (match == null) {
            result = matchEnd..input.lastIndex
            nextIndex = -1
        } else {
            val (index, length) = match
            // until excludes the match start, so each piece stops just before the separator.
            result = matchEnd until index
            matchEnd = index + length

            // An empty match must still advance the search position
            nextIndex = matchEnd + (if (length == 0) 1 else 0)
        }

        state = 1
    }
}
