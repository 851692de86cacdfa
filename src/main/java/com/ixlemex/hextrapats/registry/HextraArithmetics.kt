/*
 * Defines four operator patterns and registers three arithmetics (number, vector and set), each of
 * which maps patterns to operators. Approach and angle approach appear in both number and vector,
 * so the engine tells them apart by argument types. The set arithmetic also claims Hex Casting's
 * ADD, SUB, AND, XOR, INDEX_OF, APPEND and REMOVE patterns, so those operators accept set
 * arguments.
 */
package com.ixlemex.hextrapats.registry

import at.petrak.hexcasting.api.casting.arithmetic.Arithmetic
import at.petrak.hexcasting.api.casting.arithmetic.operator.Operator
import at.petrak.hexcasting.api.casting.math.HexDir
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.common.lib.HexRegistries
import com.ixlemex.hextrapats.casting.arithmetic.operators.num.OperatorApproach
import com.ixlemex.hextrapats.casting.arithmetic.operators.num.OperatorTurn
import com.ixlemex.hextrapats.casting.arithmetic.operators.set.*
import com.ixlemex.hextrapats.casting.arithmetic.operators.vec.OperatorApproachVec
import com.ixlemex.hextrapats.casting.arithmetic.operators.vec.OperatorTurnVec

object HextraArithmetics : HextrapatsRegistrar<Arithmetic>(HexRegistries.ARITHMETIC) {
    @JvmField val APPROACH: HexPattern = HexPattern.fromAngles("wawedq", HexDir.EAST)
    @JvmField val ANGLE_APPROACH: HexPattern = HexPattern.fromAngles("wawedqe", HexDir.EAST)
    /**
     * These two extend APPEND's and REMOVE's signatures by ww and by e, and start in the same
     * direction.
     */
    @JvmField val SET_INSERT_RET: HexPattern = HexPattern.fromAngles("edqdeww", HexDir.SOUTH_WEST)
    @JvmField val SET_REMOVE_RET: HexPattern = HexPattern.fromAngles("edqdewaqae", HexDir.SOUTH_WEST)

    init {
        register("number") { OperatorArithmetic("number", APPROACH to OperatorApproach, ANGLE_APPROACH to OperatorTurn) }
        register("vector") { OperatorArithmetic("vector", APPROACH to OperatorApproachVec, ANGLE_APPROACH to OperatorTurnVec) }
        register("set") {
            // OperatorInsert and OperatorRemove serve the plain patterns with false and the _RET
            // patterns with true. Per the tests, true also pushes whether the set changed:
            // inserting 1 into {1, 2} gives {1, 2} and false.
            OperatorArithmetic(
                "set",
                Arithmetic.ADD to OperatorAddSets,
                Arithmetic.SUB to OperatorSubtractSets,
                Arithmetic.AND to OperatorIntersection,
                Arithmetic.XOR to OperatorDisjunction,
                Arithmetic.INDEX_OF to OperatorExists,
                Arithmetic.APPEND to OperatorInsert(false),
                Arithmetic.REMOVE to OperatorRemove(false),
                SET_INSERT_RET to OperatorInsert(true),
                SET_REMOVE_RET to OperatorRemove(true),
            )
        }
    }

    /**
     * An arithmetic that gives one operator for each of its patterns.
     */
    private class OperatorArithmetic(val name: String, vararg operators: Pair<HexPattern, Operator>) : Arithmetic {
        /**
         * If a pattern is listed twice, only its last operator is kept.
         */
        private val operators = mapOf(*operators)

        override fun arithName() = name

        override fun opTypes() = operators.keys

        /**
         * getValue throws NoSuchElementException for a pattern outside opTypes, so callers should
         * pass only patterns taken from opTypes.
         */
        override fun getOperator(pattern: HexPattern) = operators.getValue(pattern)
    }
}
