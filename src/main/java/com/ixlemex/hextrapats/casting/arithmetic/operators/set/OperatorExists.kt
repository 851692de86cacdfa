/*
 * Tests membership by reading a set and then a second iota, and returns one boolean saying whether
 * that iota is in the set.
 */
package com.ixlemex.hextrapats.casting.arithmetic.operators.set

import at.petrak.hexcasting.api.casting.arithmetic.operator.OperatorBasic
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.BooleanIota
import at.petrak.hexcasting.api.casting.iota.Iota
import com.ixlemex.hextrapats.util.HextraUtils.nextSet
import com.ixlemex.hextrapats.util.MultiPreds

object OperatorExists : OperatorBasic(2, MultiPreds.SET_OP) {
    override fun apply(iotas: Iterable<Iota>, env: CastingEnvironment): Iterable<Iota> {
        val iter = iotas.iterator().withIndex()

        val set = iter.nextSet(arity)
        // The second input is taken with a plain next() and not a typed reader. Any type the
        // SET_OP predicate admits is therefore checked as is.
        val iota = iter.next().value

        return listOf(BooleanIota(iota in set))
    }
}
