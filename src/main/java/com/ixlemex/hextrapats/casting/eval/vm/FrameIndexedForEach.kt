/*
 * Runs a loop body once per element of a list. Each run starts from the saved context stack plus
 * the element and its index as a double, and whatever each run leaves on the stack is gathered
 * into one flat accumulator. Each evaluate call either schedules the body on top of a successor
 * frame holding the rest of the list, or, once the list is empty, restores the stashed stack with
 * the results appended as a single list. breakDownwards does the same restore early, and the
 * companion codecs serialize the frame.
 */
package com.ixlemex.hextrapats.casting.eval.vm

import at.petrak.hexcasting.api.casting.eval.CastResult
import at.petrak.hexcasting.api.casting.eval.ResolvedPatternType
import at.petrak.hexcasting.api.casting.eval.vm.CastingVM
import at.petrak.hexcasting.api.casting.eval.vm.ContinuationFrame
import at.petrak.hexcasting.api.casting.eval.vm.FrameEvaluate
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.iota.DoubleIota
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.iota.IotaType
import at.petrak.hexcasting.api.casting.iota.ListIota
import at.petrak.hexcasting.api.utils.TreeList
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds
import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import com.mojang.serialization.codecs.RecordCodecBuilder
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.server.level.ServerLevel

/**
 * data holds the elements still to visit, code the body, contextStack the stack each iteration
 * starts from, stashedStack the stack restored when the loop ends, index the number paired with
 * the next element, and acc every iota collected so far.
 */
data class FrameIndexedForEach(
    val data: TreeList<Iota>,
    val code: TreeList<Iota>,
    val contextStack: TreeList<Iota>,
    val stashedStack: TreeList<Iota>,
    val index: Int,
    val acc: TreeList<Iota>
) : ContinuationFrame {
    override val type: ContinuationFrame.Type<*> = TYPE

    override fun breakDownwards(stack: TreeList<Iota>): Pair<Boolean, TreeList<Iota>> {
        // On a break, the items the body has left so far are flattened after acc and the loop
        // result is pushed onto stashedStack at once, skipping the remaining elements.
        return true to stashedStack.appended(ListIota(acc.appendedAll(stack)))
    }

    override fun evaluate(
        continuation: SpellContinuation,
        level: ServerLevel,
        harness: CastingVM
    ): CastResult {
        // The current stack is what the previous body run left, or the stack at entry on the first
        // call; its items are appended one by one, so acc [x] with stack [y, z] gives [x, y, z].
        val newAcc = acc.appendedAll(harness.image.stack)
        val (newStack, newImage, newCont) = if (!data.isEmpty()) {
            // Each iteration sees the current element followed by its index
            val stack = contextStack
                .appended(data.head())
                .appended(DoubleIota(index.toDouble()))
            // The successor is pushed first and FrameEvaluate last, so the body runs before this
            // loop resumes; reversing the pushes would advance to the next element without running
            // the body.
            val cont = continuation
                .pushFrame(
                    FrameIndexedForEach(
                        data.tail(),
                        code,
                        contextStack,
                        stashedStack,
                        index + 1,
                        newAcc,
                    )
                )
                .pushFrame(FrameEvaluate(code, true))
            // Only iterations that run the body are charged an op through withUsedOp.
            Triple(stack, harness.image.withUsedOp(), cont)
        } else {
            // Example: for data [a, b], an entry stack S0 and a body leaving R1 and then R2, this
            // branch sees acc S0+R1+R2 and pushes it as one list.
            val stack = stashedStack.appended(ListIota(newAcc))
            Triple(stack, harness.image, continuation)
        }
        // Every step reports the body as the cast iota, resets the escape state and replaces the
        // stack wholesale with newStack.
        return CastResult(
            ListIota(code),
            newCont,
            newImage.withResetEscape().copy(stack = newStack),
            listOf(),
            ResolvedPatternType.EVALUATED,
            HexEvalSounds.THOTH.get(),
        )
    }

    override fun size(): Int {
        // index is not counted; only the five lists contribute.
        return data.size + code.size + acc.size + contextStack.size + stashedStack.size
    }

    companion object {
        @JvmField
        val TYPE: ContinuationFrame.Type<FrameIndexedForEach> = object : ContinuationFrame.Type<FrameIndexedForEach> {
            // These field names are the persisted keys, so renaming one stops previously saved
            // frames from decoding.
            val CODEC: MapCodec<FrameIndexedForEach> =
                RecordCodecBuilder.mapCodec<FrameIndexedForEach> {
                    it.group(
                        TreeList.codecOf(IotaType.TYPED_CODEC).fieldOf("data").forGetter(FrameIndexedForEach::data),
                        TreeList.codecOf(IotaType.TYPED_CODEC).fieldOf("code").forGetter(FrameIndexedForEach::code),
                        TreeList.codecOf(IotaType.TYPED_CODEC).fieldOf("context").forGetter(FrameIndexedForEach::contextStack),
                        TreeList.codecOf(IotaType.TYPED_CODEC).fieldOf("stashed").forGetter(FrameIndexedForEach::stashedStack),
                        Codec.INT.fieldOf("index").forGetter(FrameIndexedForEach::index),
                        TreeList.codecOf(IotaType.TYPED_CODEC).fieldOf("accumulator").forGetter(FrameIndexedForEach::acc),
                    ).apply(it, ::FrameIndexedForEach)
                }

            // The codec/getter pairs must follow the constructor's parameter order, because the
            // decoded values are passed positionally to ::FrameIndexedForEach.
            val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, FrameIndexedForEach> = StreamCodec.composite(
                IotaType.TYPED_STREAM_CODEC.apply(TreeList.streamCodecOp()),
                FrameIndexedForEach::data,
                IotaType.TYPED_STREAM_CODEC.apply(TreeList.streamCodecOp()),
                FrameIndexedForEach::code,
                IotaType.TYPED_STREAM_CODEC.apply(TreeList.streamCodecOp()),
                FrameIndexedForEach::contextStack,
                IotaType.TYPED_STREAM_CODEC.apply(TreeList.streamCodecOp()),
                FrameIndexedForEach::stashedStack,
                ByteBufCodecs.INT,
                FrameIndexedForEach::index,
                IotaType.TYPED_STREAM_CODEC.apply(TreeList.streamCodecOp()),
                FrameIndexedForEach::acc,
                ::FrameIndexedForEach,
            )

            override fun codec(): MapCodec<FrameIndexedForEach> {
                return CODEC
            }

            override fun streamCodec(): StreamCodec<RegistryFriendlyByteBuf, FrameIndexedForEach> {
                return STREAM_CODEC
            }
        }
    }
}
