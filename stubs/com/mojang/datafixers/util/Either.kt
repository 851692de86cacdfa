// Stand-in for Mojang's Either: one of two values.
package com.mojang.datafixers.util

@Suppress("UNCHECKED_CAST")
class Either<L, R> private constructor(private val value: Any?, private val isLeft: Boolean) {
    fun <T> map(left: (L) -> T, right: (R) -> T) = if (isLeft) left(value as L) else right(value as R)

    companion object {
        @JvmStatic fun <L, R> left(value: L) = Either<L, R>(value, true)
        @JvmStatic fun <L, R> right(value: R) = Either<L, R>(value, false)
    }
}
