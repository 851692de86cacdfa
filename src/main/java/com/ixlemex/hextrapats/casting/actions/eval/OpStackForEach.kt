/*
 * Pops a list (second from top) and an evaluatable (top), and schedules the evaluatable to run per
 * list element by pushing a FrameStackForEach with the withIndex flag. No iteration happens in
 * this call: the frame drives it on later steps of the continuation, starting from the stack with
 * both entries removed.
 */
package com.ixlemex.hextrapats.casting.actions.eval

import at.petrak.hexcasting.api.casting.OperatorUtils
import at.petrak.hexcasting.api.casting.castables.Action
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs
import at.petrak.hexcasting.api.utils.TreeList
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds
import com.ixlemex.hextrapats.casting.eval.vm.FrameStackForEach

/**
 * For each element of a list, run the provided hex on the stack.
 */
class OpStackForEach(val withIndex: Boolean) : Action {
    override fun operate(
        env: CastingEnvironment,
        image: CastingImage,
        continuation: SpellContinuation,
    ): OperationResult {
        val stack = image.stack
        if (stack.size < 2) throw MishapNotEnoughArgs(2, stack.size)

        val data = OperatorUtils.getList(stack, stack.lastIndex - 1, stack.size)
        val code = OperatorUtils.getEvaluatable(stack, stack.lastIndex, stack.size)

        val newStack = stack.slice(0, stack.length() - 2)
        // The first case is wrapped in a one-element list and the second is passed through, so the
        // frame always receives a list to run.
        val codeList = code.map({ TreeList.from(listOf(it)) }, { it })
        val frame = FrameStackForEach(data, codeList, withIndex)

        val newImage = image.withUsedOp().copy(stack = newStack)
        val newCont = continuation.pushFrame(frame)

        return OperationResult(newImage, listOf(), newCont, HexEvalSounds.THOTH.get())
    }
}
