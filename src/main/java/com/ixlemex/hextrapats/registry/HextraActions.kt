/*
 * Records fifteen actions under hextrapats ids as lambdas, which the registrar builds only when
 * its init runs. Eleven of them get a fixed angle signature starting EAST. The other four reuse a
 * pattern defined in HextraArithmetics, so casting them goes through the arithmetic engine, which
 * picks a number, vector or set operator by the types of the arguments.
 */
package com.ixlemex.hextrapats.registry

import at.petrak.hexcasting.api.casting.ActionRegistryEntry
import at.petrak.hexcasting.api.casting.arithmetic.Arithmetic
import at.petrak.hexcasting.api.casting.castables.Action
import at.petrak.hexcasting.api.casting.castables.OperationAction
import at.petrak.hexcasting.api.casting.math.HexDir
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.common.lib.HexRegistries
import com.ixlemex.hextrapats.casting.actions.NoConsOperationAction
import com.ixlemex.hextrapats.casting.actions.eval.OpConditionalEval
import com.ixlemex.hextrapats.casting.actions.eval.OpConditionalHalt
import com.ixlemex.hextrapats.casting.actions.eval.OpStackForEach
import com.ixlemex.hextrapats.casting.iota.IotaSet
import com.ixlemex.hextrapats.casting.iota.SetIota

object HextraActions : HextrapatsRegistrar<ActionRegistryEntry>(HexRegistries.ACTION) {
    init {
        register("true_eval") { entry("edeaqq", OpConditionalEval(true)) }
        register("false_eval") { entry("qdeaqq", OpConditionalEval(false)) }
        register("true_halt") { entry("eaqdee", OpConditionalHalt(true)) }
        register("false_halt") { entry("qaqdee", OpConditionalHalt(false)) }
        // The flag is false here and true in the indexed variant. Per the tests, the indexed
        // variant also pushes each element's index after the element.
        register("stack_for_each") { entry("dadadwe", OpStackForEach(false)) }
        register("stack_indexed_for_each") { entry("dadadwq", OpStackForEach(true)) }
        // Every cast of this pattern pushes the same SetIota instance. The set operators must
        // therefore build new sets rather than change their inputs, which the tests check.
        register("empty_set") { entry("adaqada", Action.makeConstantOp(SetIota(IotaSet()))) }

        register("approach") { operation(HextraArithmetics.APPROACH) }
        register("angle_approach") { operation(HextraArithmetics.ANGLE_APPROACH) }
        register("set_insert_ret") { operation(HextraArithmetics.SET_INSERT_RET) }
        register("set_remove_ret") { operation(HextraArithmetics.SET_REMOVE_RET) }

        // These keep their operands, so a conditional pattern can consume the boolean and the numbers stay.
        register("nocons/greater") { entry("wwaqe", NoConsOperationAction(Arithmetic.GREATER, 2)) }
        // The tests show the operands kept beneath the result. With 9 3 2, only 3 and 2 are
        // compared, and true lands above them.
        register("nocons/less") { entry("wwaqq", NoConsOperationAction(Arithmetic.LESS, 2)) }
        register("nocons/greater_eq") { entry("wwaqee", NoConsOperationAction(Arithmetic.GREATER_EQ, 2)) }
        register("nocons/less_eq") { entry("wwaqqq", NoConsOperationAction(Arithmetic.LESS_EQ, 2)) }
    }

    private fun entry(signature: String, action: Action) = ActionRegistryEntry(HexPattern.fromAngles(signature, HexDir.EAST), action)

    /**
     * The action and the entry share one pattern, so the engine looks up operators under exactly
     * the pattern that HextraArithmetics registered.
     */
    private fun operation(pattern: HexPattern) = ActionRegistryEntry(pattern, OperationAction(pattern))
}
