/*
 * Pops one value and, when its truthiness equals haltCond, unwinds the continuation. Each frame's
 * breakDownwards may rewrite the stack and says whether unwinding stops there; the loop ends on
 * that signal or once no frames remain. If no frame stops it, the stack is cleared. Otherwise only
 * the popped value is gone and the continuation is unchanged.
 */
package com.ixlemex.hextrapats.casting.actions.eval

import at.petrak.hexcasting.api.casting.castables.Action
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs
import at.petrak.hexcasting.api.utils.TreeList
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds

/**
 * Halt a hex based on the stack truthiness.
 */
class OpConditionalHalt(val haltCond: Boolean) : Action {
    override fun operate(
        env: CastingEnvironment,
        image: CastingImage,
        continuation: SpellContinuation
    ): OperationResult {

        val stack = image.stack
        val cond = stack.lastOrNull()?.isTruthy ?: throw MishapNotEnoughArgs(1, 0)

        var newStack = stack.init()

        var newContinuation = continuation
        if (cond == haltCond) {
            var shouldReturn = false
            while (!shouldReturn && newContinuation is SpellContinuation.NotDone) {
                val result = newContinuation.frame.breakDownwards(newStack)
                shouldReturn = result.first
                newStack = result.second
                // Advanced in the same pass that read the stop signal, so the frame that stopped
                // the unwind is dropped too.
                newContinuation = newContinuation.next
            }
            if (!shouldReturn)
                newStack = TreeList.empty()
        }

        val newImage = image.withUsedOp().copy(stack = newStack)
        return OperationResult(newImage, listOf(), newContinuation, HexEvalSounds.SPELL.get())
    }
}
