/*
 * Recognises indexed for-each patterns and turns each one into an action that splits the stack
 * into stashed iotas, n context iotas, a list and code. Factory.tryMatch derives n from the angle
 * signature. act then builds an action that empties the stack and pushes a FrameIndexedForEach
 * holding all four parts and a starting index of 0, so the loop itself runs inside that frame.
 */
package com.ixlemex.hextrapats.casting.actions.eval

import at.petrak.hexcasting.api.casting.OperatorUtils
import at.petrak.hexcasting.api.casting.castables.Action
import at.petrak.hexcasting.api.casting.castables.SpecialHandler
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs
import at.petrak.hexcasting.api.utils.TreeList
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds
import com.ixlemex.hextrapats.casting.eval.vm.FrameIndexedForEach
import net.minecraft.network.chat.Component

/**
 * Indexed for-each, drawn as PREFIX and then n alternating "da"/"ad" pairs. It takes n context iotas, then the
 * list and the code; every iteration starts from the context, the element and its index.
 */
class SpecialHandlerIndexedForEach(val n: Int) : SpecialHandler {
    override fun act() = object : Action {
        override fun operate(env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation): OperationResult {
            val stack = image.stack
            // With n = 2, at least four iotas are needed: two of context plus the list and the
            // code. Three iotas give MishapNotEnoughArgs(4, 3).
            if (stack.size < 2 + n) throw MishapNotEnoughArgs(2 + n, stack.size)

            val data = OperatorUtils.getList(stack, stack.lastIndex - 1, stack.size)
            // A lone pattern given as code is wrapped in a one-element list, so the frame always
            // receives a TreeList.
            val code = OperatorUtils.getEvaluatable(stack, stack.lastIndex, stack.size).map({ TreeList.from(listOf(it)) }, { it })
            val rest = stack.dropRight(2)
            // For the stack [1, 7, list, code] with n = 1, rest is [1, 7], context is [7] and
            // stashed is [1].
            val context = rest.slice(rest.size - n, rest.size)
            val stashed = rest.slice(0, rest.size - n)

            // The frame gathers whatever is on the stack when it first runs, so the stack starts empty.
            val frame = FrameIndexedForEach(data, code, context, stashed, 0, TreeList.empty())
            val newImage = image.withUsedOp().copy(stack = TreeList.empty())
            return OperationResult(newImage, listOf(), continuation.pushFrame(frame), HexEvalSounds.THOTH.get())
        }
    }

    override fun getName(): Component = Component.translatable("hexcasting.special.hextrapats:indexed_for_each", n)

    object Factory : SpecialHandler.Factory<SpecialHandlerIndexedForEach> {
        override fun tryMatch(pattern: HexPattern, env: CastingEnvironment): SpecialHandlerIndexedForEach? {
            val signature = pattern.anglesSignature()
            if (!signature.startsWith(PREFIX)) return null
            val pairs = signature.substring(PREFIX.length)
            // pairs must be an even-length start of daaddaad…, so an empty tail gives n = 0, da
            // gives 1 and daad gives 2, while dada or dad give null.
            return if (pairs.length % 2 == 0 && pairs == "daad".repeat(pairs.length).take(pairs.length))
                SpecialHandlerIndexedForEach(pairs.length / 2)
            else null
        }
    }

    companion object {
        const val PREFIX = "qqaw"
    }
}
