/*
 * Holds two nullable values of any type and prints them as (first, second).
 */
package app.common

import java.io.Serializable

data class Pair(val first: Any?, val second: Any?) : Serializable {
    override fun toString(): String = "($first, $second)"
}
