/*
 * Turns an angle in radians toward a target angle by a fixed step, going the shorter way around
 * the circle. The inputs are read in order as current, target and step. If MathUtils.angleDist
 * puts the two angles within one step, the target is returned as given. Otherwise both angles are
 * reduced with MathUtils.mod by 2π, the step is added or subtracted, and the result is reduced
 * again.
 */
package com.ixlemex.hextrapats.casting.arithmetic.operators.num

import at.petrak.hexcasting.api.casting.arithmetic.operator.OperatorBasic
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.DoubleIota
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.common.casting.arithmetic.operator.nextDouble
import at.petrak.hexcasting.common.lib.hex.HexIotaTypes
import com.ixlemex.hextrapats.util.MathUtils
import com.ixlemex.hextrapats.util.MultiPreds
import kotlin.math.PI
import kotlin.math.abs

object OperatorTurn : OperatorBasic(3, MultiPreds.all(HexIotaTypes.DOUBLE.get())) {
    override fun apply(iotas: Iterable<Iota>, env: CastingEnvironment): Iterable<Iota> {
        val iter = iotas.iterator().withIndex()

        val num1 = iter.nextDouble(arity)
        val num2 = iter.nextDouble(arity)
        val diff = iter.nextDouble(arity)

        // Only this early return gives back num2 unchanged, without passing it through
        // MathUtils.mod.
        if (MathUtils.angleDist(num1, num2) < diff) {
            return listOf(DoubleIota(num2))
        }

        val wrapped1 = MathUtils.mod(num1, 2 * PI)
        val wrapped2 = MathUtils.mod(num2, 2 * PI)
        val forwardsDist = abs(wrapped1 - wrapped2)
        // Worked case: with current 0.1 and target 6.0, forwardsDist is 5.9 and backwardsDist is
        // about 0.38. wrapped1 is not greater and backwardsDist is not greater, so the test is
        // true and the step is subtracted. That crosses zero toward 6.0, and the final
        // MathUtils.mod wraps it back around.
        val backwardsDist = 2 * PI - forwardsDist

        // Step in whichever direction is the shorter way around the circle
        val num3 =
            if ((wrapped1 > wrapped2) == (backwardsDist > forwardsDist)) wrapped1 - diff
            else wrapped1 + diff

        return listOf(DoubleIota(MathUtils.mod(num3, 2 * PI)))
    }
}
