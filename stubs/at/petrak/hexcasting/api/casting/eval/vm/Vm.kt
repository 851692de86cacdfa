// Stand-in for Hex Casting's casting VM: it runs iotas frame by frame until the continuation is done.
package at.petrak.hexcasting.api.casting.eval.vm

import at.petrak.hexcasting.api.casting.eval.CastResult
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.ResolvedPatternType
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.iota.ListIota
import at.petrak.hexcasting.api.casting.iota.PatternIota
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidPattern
import at.petrak.hexcasting.api.utils.TreeList
import at.petrak.hexcasting.common.lib.hex.HexActions
import at.petrak.hexcasting.common.lib.hex.HexEvalSounds
import at.petrak.hexcasting.common.lib.hex.HexSpecialHandlers
import com.mojang.serialization.MapCodec
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.server.level.ServerLevel

/**
 * The image holds only the stack, the escape flag and the op count here, while Hex Casting's image
 * also tracks parentheses and user data.
 */
data class CastingImage(val stack: TreeList<Iota> = TreeList.empty(), val escapeNext: Boolean = false, val opsConsumed: Long = 0) {
    fun withUsedOp() = copy(opsConsumed = opsConsumed + 1)
    fun withResetEscape() = copy(escapeNext = false)
}

sealed class SpellContinuation {
    object Done : SpellContinuation()
    data class NotDone(val frame: ContinuationFrame, val next: SpellContinuation) : SpellContinuation()

    fun pushFrame(frame: ContinuationFrame): SpellContinuation = NotDone(frame, this)
}

interface ContinuationFrame {
    val type: Type<*>
    fun evaluate(continuation: SpellContinuation, level: ServerLevel, harness: CastingVM): CastResult
    fun breakDownwards(stack: TreeList<Iota>): Pair<Boolean, TreeList<Iota>>
    fun size(): Int

    interface Type<U : ContinuationFrame> {
        fun codec(): MapCodec<U>
        fun streamCodec(): StreamCodec<RegistryFriendlyByteBuf, U>
    }
}

private fun notSaved(): Nothing = throw UnsupportedOperationException("the stand-in does not save this frame")

/** Runs the list one iota at a time. */
data class FrameEvaluate(val list: TreeList<Iota>, val isMetacasting: Boolean) : ContinuationFrame {
    // This getter throws here, so these frames cannot be serialized, while Hex Casting gives each
    // frame a registered type.
    override val type: ContinuationFrame.Type<*> get() = notSaved()
    override fun breakDownwards(stack: TreeList<Iota>) = false to stack
    override fun size() = list.size
    override fun evaluate(continuation: SpellContinuation, level: ServerLevel, harness: CastingVM) =
        if (list.isEmpty()) CastResult(ListIota(list), continuation, harness.image, listOf(), ResolvedPatternType.EVALUATED, HexEvalSounds.NORMAL_EXECUTE.get())
        else harness.executeInner(list.head(), level, continuation.pushFrame(FrameEvaluate(list.tail(), isMetacasting)))
}

/** Marks where an eval ends, so that a halt inside it stops here. */
object FrameFinishEval : ContinuationFrame {
    override val type: ContinuationFrame.Type<*> get() = notSaved()
    override fun breakDownwards(stack: TreeList<Iota>) = true to stack
    override fun size() = 0
    override fun evaluate(continuation: SpellContinuation, level: ServerLevel, harness: CastingVM) =
        CastResult(ListIota(TreeList.empty()), continuation, harness.image, listOf(), ResolvedPatternType.EVALUATED, HexEvalSounds.NORMAL_EXECUTE.get())
}

/** Patterns resolve through the special handlers first, then the actions by angle signature; other iotas are pushed. */
class CastingVM(var image: CastingImage, val env: CastingEnvironment) {
    /**
     * A mishap leaves this loop as an exception here, while Hex Casting's VM catches it and
     * reports it as a side effect.
     */
    fun execute(iotas: List<Iota>, level: ServerLevel) {
        var continuation = SpellContinuation.Done.pushFrame(FrameEvaluate(TreeList.from(iotas), false))
        while (continuation is SpellContinuation.NotDone) {
            val result = continuation.frame.evaluate(continuation.next, level, this)
            image = result.newData
            continuation = result.continuation
        }
    }

    fun executeInner(iota: Iota, level: ServerLevel, continuation: SpellContinuation): CastResult {
        // A non-pattern iota is pushed as it is and escapeNext is never checked here, while Hex
        // Casting treats an unescaped non-pattern iota as a mishap.
        if (iota !is PatternIota) return CastResult(iota, continuation, image.copy(stack = image.stack.appended(iota)),
            listOf(), ResolvedPatternType.EVALUATED, HexEvalSounds.NORMAL_EXECUTE.get())
        val signature = iota.pattern.anglesSignature()
        val action = HexSpecialHandlers.REGISTRY.entries.values.firstNotNullOfOrNull { it.tryMatch(iota.pattern, env) }?.act()
            ?: HexActions.REGISTRY.entries.values.find { it.prototype.anglesSignature() == signature }?.action
            ?: throw MishapInvalidPattern(iota)
        val result = action.operate(env, image, continuation)
        return CastResult(iota, result.newContinuation, result.newImage, result.sideEffects, ResolvedPatternType.EVALUATED, result.sound)
    }
}
