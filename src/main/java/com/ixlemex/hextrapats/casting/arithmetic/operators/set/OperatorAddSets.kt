/*
 * Forms the union of two sets. The members of the second set are added with addAll to the result
 * of copy() on the first set, not to the set as read, and the merged set is returned through
 * asActionResult.
 */
package com.ixlemex.hextrapats.casting.arithmetic.operators.set

import at.petrak.hexcasting.api.casting.arithmetic.operator.OperatorBasic
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota
import com.ixlemex.hextrapats.util.HextraUtils.nextSet
import com.ixlemex.hextrapats.util.MultiPreds

object OperatorAddSets : OperatorBasic(2, MultiPreds.ALL_SETS) {
    override fun apply(iotas: Iterable<Iota>, env: CastingEnvironment): Iterable<Iota> {
        val iter = iotas.iterator().withIndex()

        // The first popped input is the one copied and grown. The second is only read from.
        val set1 = iter.nextSet(arity).copy()
        val set2 = iter.nextSet(arity)

        set1.addAll(set2)

        return set1.asActionResult()
    }
}
