/*
 * Moves the first double toward the second by a step equal to the third, and returns the target
 * itself once it is within one step. The three inputs come from OperatorBasic with arity 3 and a
 * predicate built from the double iota type, and are read in order as current, target and step.
 */
package com.ixlemex.hextrapats.casting.arithmetic.operators.num

import at.petrak.hexcasting.api.casting.arithmetic.operator.OperatorBasic
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.DoubleIota
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.common.casting.arithmetic.operator.nextDouble
import at.petrak.hexcasting.common.lib.hex.HexIotaTypes
import com.ixlemex.hextrapats.util.MultiPreds
import kotlin.math.abs

object OperatorApproach : OperatorBasic(3, MultiPreds.all(HexIotaTypes.DOUBLE.get())) {
    override fun apply(iotas: Iterable<Iota>, env: CastingEnvironment): Iterable<Iota> {
        val iter = iotas.iterator().withIndex()

        var num1 = iter.nextDouble(arity)
        val num2 = iter.nextDouble(arity)
        val diff = iter.nextDouble(arity)

        // Snap to the target once it is within one step
        if (abs(num1 - num2) < diff) {
            return listOf(DoubleIota(num2))
        }

        // The direction follows where the target lies relative to the current value. For example,
        // current 1.0, target 0.0 and step 0.3 are not within one step, since the gap of 1.0 is
        // not under 0.3, so 0.3 is subtracted and the result is 0.7.
        if (num2 < num1) {
            num1 -= diff
        } else {
            num1 += diff
        }

        return listOf(DoubleIota(num1))
    }
}
