// Stand-in for Hex Casting's eval: runs code in a new frame, above a marker that ends a halt.
package at.petrak.hexcasting.common.casting.actions.eval

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.FrameEvaluate
import at.petrak.hexcasting.api.casting.eval.vm.FrameFinishEval
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.utils.TreeList
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds
import com.mojang.datafixers.util.Either

object OpEval {
    @JvmStatic fun exec(
        env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation,
        newStack: TreeList<Iota>, evalTarget: Either<Iota, TreeList<Iota>>,
    ): OperationResult {
        val code = evalTarget.map({ TreeList.from(listOf(it)) }, { it })
        val next = continuation.pushFrame(FrameFinishEval).pushFrame(FrameEvaluate(code, true))
        return OperationResult(image.withUsedOp().copy(stack = newStack), listOf(), next, HexEvalSounds.NORMAL_EXECUTE.get())
    }
}
