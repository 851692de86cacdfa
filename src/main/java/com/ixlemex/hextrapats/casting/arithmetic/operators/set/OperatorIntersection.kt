/*
 * Computes the intersection of two sets. It walks the first set and puts each member also found in
 * the second into a fresh IotaSet. Neither input is changed, because both are only read. For
 * example, {a, b} and {b, c} give {b}.
 */
package com.ixlemex.hextrapats.casting.arithmetic.operators.set

import at.petrak.hexcasting.api.casting.arithmetic.operator.OperatorBasic
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota
import com.ixlemex.hextrapats.casting.iota.IotaSet
import com.ixlemex.hextrapats.util.HextraUtils.nextSet
import com.ixlemex.hextrapats.util.MultiPreds

object OperatorIntersection : OperatorBasic(2, MultiPreds.ALL_SETS) {
    override fun apply(iotas: Iterable<Iota>, env: CastingEnvironment): Iterable<Iota> {
        val iter = iotas.iterator().withIndex()

        val set1 = iter.nextSet(arity)
        val set2 = iter.nextSet(arity)

        val set3 = IotaSet()

        // The work grows with the size of the first set, with one lookup in the second set for
        // each of its members.
        for (iota in set1) {
            if (iota in set2) set3.add(iota)
        }

        return set3.asActionResult()
    }
}
