// Stand-in for Hex Casting's test on an operator's arguments.
package at.petrak.hexcasting.api.casting.arithmetic.predicates

import at.petrak.hexcasting.api.casting.iota.Iota

fun interface IotaMultiPredicate {
    fun test(iotas: Iterable<Iota>): Boolean
}
