/*
 * Builds the symmetric difference of two sets, keeping what lies in exactly one of them. Members
 * of the first that are absent from the second go into a fresh IotaSet. Shared members are removed
 * from a copy of the second, and what remains of that copy is added at the end. For example, {a,
 * b} and {b, c} yield {a, c}.
 */
package com.ixlemex.hextrapats.casting.arithmetic.operators.set

import at.petrak.hexcasting.api.casting.arithmetic.operator.OperatorBasic
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota
import com.ixlemex.hextrapats.casting.iota.IotaSet
import com.ixlemex.hextrapats.util.HextraUtils.nextSet
import com.ixlemex.hextrapats.util.MultiPreds

object OperatorDisjunction : OperatorBasic(2, MultiPreds.ALL_SETS) {
    override fun apply(iotas: Iterable<Iota>, env: CastingEnvironment): Iterable<Iota> {
        val iter = iotas.iterator().withIndex()

        val set1 = iter.nextSet(arity)
        val set2 = iter.nextSet(arity).copy()

        val set3 = IotaSet()

        for (iota in set1) {
            // Striking shared members from set2 here is what keeps them out of the final addAll.
            if (iota !in set2) set3.add(iota)
            else set2.remove(iota)
        }

        set3.addAll(set2)

        return set3.asActionResult()
    }
}
