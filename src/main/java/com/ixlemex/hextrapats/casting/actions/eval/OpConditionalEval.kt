/*
 * Pops an evaluatable from the top and a condition beneath it, then evaluates the former only when
 * the condition's truthiness equals evalCond. The matching branch hands off to OpEval.exec with
 * both entries removed. The other branch just removes them, counts an op and continues with the
 * same continuation.
 */
package com.ixlemex.hextrapats.casting.actions.eval

import at.petrak.hexcasting.api.casting.OperatorUtils
import at.petrak.hexcasting.api.casting.castables.Action
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs
import at.petrak.hexcasting.common.casting.actions.eval.OpEval
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds

/**
 * Conditionally evaluate the top iota based on the stack truthiness.
 */
class OpConditionalEval(val evalCond: Boolean) : Action {
    override fun operate(
        env: CastingEnvironment,
        image: CastingImage,
        continuation: SpellContinuation
    ): OperationResult {

        val stack = image.stack
        if (stack.size < 2)
            throw MishapNotEnoughArgs(2, stack.size)

        val evalTarget = OperatorUtils.getEvaluatable(stack, stack.lastIndex, stack.size)
        // With evalCond false the test is inverted: for [x, true, code], true differs from false,
        // so code is skipped and the stack becomes [x].
        val cond = stack[stack.lastIndex - 1].isTruthy

        val newStack = stack.dropRight(2)

        return if (cond == evalCond) {
            OpEval.exec(env, image, continuation, newStack, evalTarget)
        } else {
            val newImage = image.withUsedOp().copy(stack = newStack)
            OperationResult(newImage, listOf(), continuation, HexEvalSounds.NORMAL_EXECUTE.get())
        }
    }
}
