/*
 * Removes an iota from a copy of a set. The returnBool flag picks the output: either the updated
 * set alone through asActionResult, or the set followed by a boolean.
 */
package com.ixlemex.hextrapats.casting.arithmetic.operators.set

import at.petrak.hexcasting.api.casting.arithmetic.operator.OperatorBasic
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.BooleanIota
import at.petrak.hexcasting.api.casting.iota.Iota
import com.ixlemex.hextrapats.casting.iota.SetIota
import com.ixlemex.hextrapats.util.HextraUtils.nextSet
import com.ixlemex.hextrapats.util.MultiPreds

class OperatorRemove(val returnBool: Boolean) : OperatorBasic(2, MultiPreds.SET_OP) {
    override fun apply(iotas: Iterable<Iota>, env: CastingEnvironment): Iterable<Iota> {
        val iter = iotas.iterator().withIndex()

        val set = iter.nextSet(arity).copy()
        val iota = iter.next().value

        // success holds whatever remove returns, and it is only passed on when returnBool is set.
        val success = set.remove(iota)

        // With returnBool the operator yields two iotas, the set first and then the boolean.
        // Otherwise it yields just the set.
        return if (returnBool)
            listOf(SetIota(set), BooleanIota(success))
        else
            set.asActionResult()
    }
}
