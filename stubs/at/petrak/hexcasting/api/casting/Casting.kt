// Stand-in for Hex Casting's action entries and stack helpers (the mod can't be had here).
package at.petrak.hexcasting.api.casting

import at.petrak.hexcasting.api.casting.castables.Action
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.iota.ListIota
import at.petrak.hexcasting.api.casting.iota.PatternIota
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidIota
import at.petrak.hexcasting.api.utils.TreeList
import com.mojang.datafixers.util.Either

data class ActionRegistryEntry(val prototype: HexPattern, val action: Action)

object OperatorUtils {
    /**
     * An index outside the stack throws IndexOutOfBoundsException in this stub, unlike Hex
     * Casting, which mishaps with not enough args.
     */
    @JvmStatic fun getList(stack: List<Iota>, idx: Int, argc: Int): TreeList<Iota> =
        (stack[idx] as? ListIota ?: throw MishapInvalidIota.ofType(stack[idx], argc - (idx + 1), "list")).list

    @JvmStatic fun getEvaluatable(stack: List<Iota>, idx: Int, argc: Int): Either<Iota, TreeList<Iota>> = when (val x = stack[idx]) {
        is ListIota -> Either.right(x.list)
        is PatternIota -> Either.left(x)
        else -> throw MishapInvalidIota.ofType(x, argc - (idx + 1), "evaluatable")
    }
}
