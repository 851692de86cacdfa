package com.ixlemex.hextrapats.util

import at.petrak.hexcasting.api.casting.arithmetic.predicates.IotaMultiPredicate
import at.petrak.hexcasting.api.casting.iota.IotaType
import com.ixlemex.hextrapats.casting.iota.SetIota

/**
 * These look only at types. SET_OP reads only the first argument, and first() throws on an empty
 * list.
 */
object MultiPreds {
    /**
     * Every argument is of the given type.
     */
    fun all(type: IotaType<*>) = IotaMultiPredicate { iotas -> iotas.all { it.type == type } }

    /**
     * Exactly three arguments, of the given types in order.
     */
    fun triple(a: IotaType<*>, b: IotaType<*>, c: IotaType<*>) = IotaMultiPredicate { iotas -> iotas.map { it.type } == listOf(a, b, c) }

    /**
     * all() is true for no arguments, so an empty argument list passes ALL_SETS.
     */
    @JvmField
    val ALL_SETS = all(SetIota.TYPE)

    /**
     * A set, then an iota of any type.
     */
    @JvmField
    val SET_OP = IotaMultiPredicate { iotas -> iotas.first().type == SetIota.TYPE }
}
