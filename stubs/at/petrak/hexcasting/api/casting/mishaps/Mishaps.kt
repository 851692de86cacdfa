// Stand-in for Hex Casting's mishaps: each one is an exception whose message names its translation key.
package at.petrak.hexcasting.api.casting.mishaps

import at.petrak.hexcasting.api.casting.iota.Iota
import net.minecraft.network.chat.Component

/**
 * A mishap here only carries a message built from its translation key, while Hex Casting's mishaps
 * also define the penalty they apply to the caster.
 */
abstract class Mishap(message: Component) : RuntimeException(message.string)

class MishapNotEnoughArgs(expected: Int, got: Int) : Mishap(Component.translatable("hexcasting.mishap.not_enough_args", expected, got))

class MishapInvalidOperatorArgs(perpetrators: List<Iota>) :
    Mishap(Component.translatable("hexcasting.mishap.invalid_operator_args", *perpetrators.map { it.display() }.toTypedArray()))

class MishapInvalidPattern(pattern: Iota) : Mishap(Component.translatable("hexcasting.mishap.invalid_pattern", pattern.display()))

class MishapInvalidIota(perpetrator: Iota, reverseIdx: Int, expected: Component) :
    Mishap(Component.translatable("hexcasting.mishap.invalid_value", expected, reverseIdx, perpetrator.display())) {
    companion object {
        @JvmStatic fun of(perpetrator: Iota, reverseIdx: Int, name: String, vararg args: Any?) =
            MishapInvalidIota(perpetrator, reverseIdx, Component.translatable("hexcasting.mishap.invalid_value.$name", *args))

        @JvmStatic fun ofType(perpetrator: Iota, reverseIdx: Int, name: String) = of(perpetrator, reverseIdx, "class.$name")
    }
}
