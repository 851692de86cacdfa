/*
 * Returns the members of the first set that are not in the second, by calling removeAll with the
 * second set on the result of copy() on the first.
 */
package com.ixlemex.hextrapats.casting.arithmetic.operators.set

import at.petrak.hexcasting.api.casting.arithmetic.operator.OperatorBasic
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota
import com.ixlemex.hextrapats.util.HextraUtils.nextSet
import com.ixlemex.hextrapats.util.MultiPreds

object OperatorSubtractSets : OperatorBasic(2, MultiPreds.ALL_SETS) {
    override fun apply(iotas: Iterable<Iota>, env: CastingEnvironment): Iterable<Iota> {
        val iter = iotas.iterator().withIndex()

        val set1 = iter.nextSet(arity).copy()
        // Input order matters: {a, b, c} minus {b, d} gives {a, c}, while swapping the inputs
        // gives {d}.
        val set2 = iter.nextSet(arity)

        set1.removeAll(set2)

        return set1.asActionResult()
    }
}
