// Stand-in for Hex Casting's operators: a fixed arity, a test on the arguments and the work itself.
package at.petrak.hexcasting.api.casting.arithmetic.operator

import at.petrak.hexcasting.api.casting.arithmetic.predicates.IotaMultiPredicate
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.iota.IotaType
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidOperatorArgs
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds

abstract class Operator(@JvmField val arity: Int, @JvmField val accepts: IotaMultiPredicate) {
    abstract fun operate(env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation): OperationResult

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic fun <T : Iota> downcast(iota: Iota, type: IotaType<T>): T =
            if (iota.type == type) iota as T else throw MishapInvalidOperatorArgs(listOf(iota))
    }
}

/** Pops arity iotas, oldest first, and pushes what apply returns. */
abstract class OperatorBasic(arity: Int, accepts: IotaMultiPredicate) : Operator(arity, accepts) {
    abstract fun apply(iotas: Iterable<Iota>, env: CastingEnvironment): Iterable<Iota>

    override fun operate(env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation): OperationResult {
        val stack = image.stack
        val result = apply(stack.slice(stack.size - arity, stack.size), env)
        return OperationResult(image.withUsedOp().copy(stack = stack.dropRight(arity).appendedAll(result)), listOf(), continuation, HexEvalSounds.NORMAL_EXECUTE.get())
    }
}
