/*
 * Moves a vector a bounded step toward a target. It reads a start vector, a target vector and a
 * step length, in that order. If the target lies within one step, it returns the target itself.
 * Otherwise it returns the start point advanced exactly that length along the straight line to the
 * target.
 */
package com.ixlemex.hextrapats.casting.arithmetic.operators.vec

import at.petrak.hexcasting.api.casting.arithmetic.operator.Operator
import at.petrak.hexcasting.api.casting.arithmetic.operator.OperatorBasic
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.iota.Vec3Iota
import at.petrak.hexcasting.common.lib.hex.HexIotaTypes
import com.ixlemex.hextrapats.util.MultiPreds

object OperatorApproachVec : OperatorBasic(
        3,
        MultiPreds.triple(HexIotaTypes.VEC3.get(), HexIotaTypes.VEC3.get(), HexIotaTypes.DOUBLE.get())
) {
    override fun apply(iotas: Iterable<Iota>, env: CastingEnvironment): Iterable<Iota> {
        val it = iotas.iterator()
        val from = Operator.downcast(it.next(), HexIotaTypes.VEC3.get()).vec3
        val to = Operator.downcast(it.next(), HexIotaTypes.VEC3.get()).vec3
        val speed = Operator.downcast(it.next(), HexIotaTypes.DOUBLE.get()).double
        val delta = to.subtract(from)
        val dist = delta.length()
        // Within reach: snap to the target instead of dividing by a zero distance
        return if (dist <= speed) {
            listOf(Vec3Iota(to))
        } else {
            // Scaling delta by speed/dist gives a step of length speed; e.g. from (0,0,0), to
            // (3,4,0), speed 2: dist 5, result (1.2,1.6,0).
            val deltaNorm = delta.scale(speed / dist)
            listOf(Vec3Iota(from.add(deltaNorm)))
        }
    }
}
