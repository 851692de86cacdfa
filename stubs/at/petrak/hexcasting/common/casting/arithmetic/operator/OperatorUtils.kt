// Stand-in for Hex Casting's argument readers for operators.
package at.petrak.hexcasting.common.casting.arithmetic.operator

import at.petrak.hexcasting.api.casting.iota.DoubleIota
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidIota

fun Iterator<IndexedValue<Iota>>.nextDouble(argc: Int = 0): Double {
    val (idx, x) = next()
    return (x as? DoubleIota)?.double ?: throw MishapInvalidIota.ofType(x, if (argc == 0) idx else argc - (idx + 1), "double")
}
