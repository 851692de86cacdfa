// Stand-in for Hex Casting's castables: actions, operator actions and special handlers.
package at.petrak.hexcasting.api.casting.castables

import at.petrak.hexcasting.api.casting.arithmetic.engine.NoOperatorCandidatesException
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidOperatorArgs
import at.petrak.hexcasting.common.lib.hex.HexArithmetics
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds
import net.minecraft.network.chat.Component

interface Action {
    fun operate(env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation): OperationResult

    companion object {
        @JvmStatic fun makeConstantOp(x: Iota): Action = object : Action {
            override fun operate(env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation) =
                OperationResult(image.withUsedOp().copy(stack = image.stack.appended(x)), listOf(), continuation, HexEvalSounds.NORMAL_EXECUTE.get())
        }
    }
}

class OperationAction(val pattern: HexPattern) : Action {
    override fun operate(env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation) = try {
        HexArithmetics.getEngine().run(pattern, env, image, continuation)
    } catch (e: NoOperatorCandidatesException) {
        throw MishapInvalidOperatorArgs(e.args)
    }
}

interface SpecialHandler {
    fun act(): Action
    fun getName(): Component

    interface Factory<T : SpecialHandler> {
        fun tryMatch(pattern: HexPattern, env: CastingEnvironment): T?
    }
}
