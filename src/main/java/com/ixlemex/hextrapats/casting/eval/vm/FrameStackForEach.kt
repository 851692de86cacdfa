/*
 * Runs a code list once for each element of a data list, one element per step, through the casting
 * VM's continuation stack. Each step pushes the head element, and optionally a counter, onto the
 * stack. It then schedules the code, followed by a copy of this frame that holds the rest of the
 * data. Results are not gathered, so whatever the code leaves on the stack stays there for the
 * next element. An empty data list returns the stack and continuation unchanged, which ends the
 * loop.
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
 * index is the counter pushed with each element, or -1 for none. It grows by one per element, so
 * for data [a, b] starting at 0 the code sees a with 0.0, then b with 1.0.
 */
data class FrameStackForEach(val data: TreeList<Iota>, val code: TreeList<Iota>, val index: Int): ContinuationFrame {
    companion object {
        @JvmField
        val TYPE: ContinuationFrame.Type<FrameStackForEach> = object: ContinuationFrame.Type<FrameStackForEach> {
            // The saved form keeps both lists and the index, so a resumed loop keeps its counter
            // mode and position.
            val CODEC: MapCodec<FrameStackForEach> = RecordCodecBuilder.mapCodec { inst: RecordCodecBuilder.Instance<FrameStackForEach> ->
                inst.group(
                    TreeList.codecOf(IotaType.TYPED_CODEC).fieldOf("data").forGetter{ it.data },
                    TreeList.codecOf(IotaType.TYPED_CODEC).fieldOf("code").forGetter{ it.code },
                    Codec.INT.fieldOf("index").forGetter{ it.index }
                ).apply(inst, ::FrameStackForEach)
            }
            val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, FrameStackForEach> =
                StreamCodec.composite(
                    IotaType.TYPED_STREAM_CODEC.apply(TreeList.streamCodecOp()),
                    FrameStackForEach::data,
                    IotaType.TYPED_STREAM_CODEC.apply(TreeList.streamCodecOp()),
                    FrameStackForEach::code,
                    ByteBufCodecs.INT,
                    FrameStackForEach::index,
                    ::FrameStackForEach
                )

            override fun codec(): MapCodec<FrameStackForEach> {
                return CODEC
            }

            override fun streamCodec(): StreamCodec<RegistryFriendlyByteBuf, FrameStackForEach> {
                return STREAM_CODEC
            }
        }
    }

    override val type: ContinuationFrame.Type<*> = TYPE

    /**
     * A value of -1 sticks: evaluate never increments it, so a loop built without an index never
     * pushes one.
     */
    constructor(data: TreeList<Iota>, code: TreeList<Iota>, withIndex: Boolean) : this(data, code, if (withIndex) 0 else -1)

    /**
     * An escape through this frame leaves the stack as it is and returns true.
     */
    override fun breakDownwards(stack: TreeList<Iota>): Pair<Boolean, TreeList<Iota>> {
        return true to stack;
    }

    override fun evaluate(continuation: SpellContinuation, level: ServerLevel, harness: CastingVM) : CastResult {

        // Eval stack
        val (stack, image, cont) =
            if (data.isNotEmpty()) {
                var stack = harness.image.stack.appended(data.head())
                if(this.index >= 0) {
                    stack = stack.appended(DoubleIota(this.index.toDouble()))
                }
                // Pushing FrameEvaluate last puts it on top, so the code runs for this element
                // before the follow-up frame takes the next one.
                val cont = continuation
                    .pushFrame(FrameStackForEach(data.tail(), code, if (index == -1) -1 else index + 1))
                    .pushFrame(FrameEvaluate(code, true))

                // Only a step that handles an element is counted as a used op.
                Triple(stack, harness.image.withUsedOp(), cont);
            } else Triple(harness.image.stack, harness.image, continuation);

        return CastResult(
            ListIota(code),
            cont,
            image.withResetEscape().copy(stack = stack),
            listOf(),
            ResolvedPatternType.EVALUATED,
            HexEvalSounds.THOTH.get()
        )
    }

    /**
     * The index does not count toward the size.
     */
    override fun size(): Int {
        return data.size + code.size
    }
}
