/*
 * Runs a pattern through the Hex Casting arithmetic engine while leaving its operands on the
 * stack. After the engine returns, the stack it produced is cut down to the entries from old size
 * minus argc onward, and those are appended to the original stack. Side effects, continuation and
 * sound come straight from the engine's result, and a missing operator surfaces as
 * MishapInvalidOperatorArgs.
 */
package com.ixlemex.hextrapats.casting.actions

import at.petrak.hexcasting.api.casting.arithmetic.engine.NoOperatorCandidatesException
import at.petrak.hexcasting.api.casting.castables.Action
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidOperatorArgs
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs
import at.petrak.hexcasting.common.lib.hex.HexArithmetics

/**
 * An operation action that does not consume its arguments.
 * For example, given a stack [x0, x1], this operator would return [x0, x1, x0 op x1].
 */
class NoConsOperationAction(val pattern: HexPattern, val argc: Int) : Action {
    override fun operate(
        env: CastingEnvironment,
        image: CastingImage,
        continuation: SpellContinuation
    ): OperationResult {
        val oldStack = image.stack
        val size = oldStack.size

        // Checked before the engine runs, so the mishap reports argc and the actual size.
        if (oldStack.size < argc) {
            throw MishapNotEnoughArgs(argc, size)
        }

        try {
            val result = HexArithmetics.getEngine().run(
                pattern, env, image, continuation
            )

            val newStack = result.newImage.stack
            // Example: old stack [z, a, b] with argc 2; if the engine leaves [z, r], slicing from
            // index 1 gives [r], so the result is [z, a, b, r].
            return OperationResult(
                result.newImage.copy(
                    stack = oldStack.appendedAll(newStack.slice(size - argc, newStack.size))
                ),
                result.sideEffects, result.newContinuation, result.sound
            )
        } catch (e: NoOperatorCandidatesException) {
            throw MishapInvalidOperatorArgs(e.args)
        }
    }
}
