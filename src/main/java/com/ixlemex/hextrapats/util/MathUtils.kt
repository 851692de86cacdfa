package com.ixlemex.hextrapats.util

import net.minecraft.world.phys.Vec3
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.min

/**
 * mod(-1.0, 3.0) is 2.0, where -1.0 % 3.0 is -1.0. angleDist(0.1, 2π - 0.1) is 0.2. A zero-length
 * vector gives vecAngleDist NaN, which the clamp leaves through.
 */
object MathUtils {
    /**
     * The remainder of a / b, never negative for a positive b.
     */
    fun mod(a: Double, b: Double) = (a % b + b) % b

    /**
     * The distance between two angles, taking the shorter way around the circle.
     */
    fun angleDist(a: Double, b: Double) = mod(a - b, 2 * PI).let { min(it, 2 * PI - it) }

    /**
     * The angle between two vectors. The cosine is clamped into [-1, 1] so that parallel vectors give 0, not NaN.
     */
    fun vecAngleDist(a: Vec3, b: Vec3) = acos((a.dot(b) / (a.length() * b.length())).coerceIn(-1.0, 1.0))
}
