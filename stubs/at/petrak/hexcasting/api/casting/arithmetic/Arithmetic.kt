// Stand-in for Hex Casting's arithmetic: the operator patterns that several iota types share.
package at.petrak.hexcasting.api.casting.arithmetic

import at.petrak.hexcasting.api.casting.arithmetic.operator.Operator
import at.petrak.hexcasting.api.casting.math.HexDir
import at.petrak.hexcasting.api.casting.math.HexPattern

interface Arithmetic {
    fun arithName(): String
    fun opTypes(): Iterable<HexPattern>
    fun getOperator(pattern: HexPattern): Operator

    /**
     * Only the eleven shared patterns this mod uses are defined here, while Hex Casting's
     * Arithmetic also defines others such as MUL and DIV.
     */
    companion object {
        @JvmField val ADD = HexPattern.fromAngles("waaw", HexDir.NORTH_EAST)
        @JvmField val SUB = HexPattern.fromAngles("wddw", HexDir.NORTH_WEST)
        @JvmField val AND = HexPattern.fromAngles("wdw", HexDir.NORTH_EAST)
        @JvmField val XOR = HexPattern.fromAngles("dwa", HexDir.NORTH_WEST)
        @JvmField val INDEX_OF = HexPattern.fromAngles("deeed", HexDir.NORTH_WEST)
        @JvmField val APPEND = HexPattern.fromAngles("edqde", HexDir.SOUTH_WEST)
        @JvmField val REMOVE = HexPattern.fromAngles("edqdewaqa", HexDir.SOUTH_WEST)
        @JvmField val GREATER = HexPattern.fromAngles("e", HexDir.SOUTH_EAST)
        @JvmField val LESS = HexPattern.fromAngles("q", HexDir.SOUTH_WEST)
        @JvmField val GREATER_EQ = HexPattern.fromAngles("ee", HexDir.SOUTH_EAST)
        @JvmField val LESS_EQ = HexPattern.fromAngles("qq", HexDir.SOUTH_WEST)
    }
}
