package com.ixlemex.hextrapats.util

import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidIota
import com.ixlemex.hextrapats.casting.iota.IotaSet
import com.ixlemex.hextrapats.casting.iota.SetIota

object HextraUtils {
    /**
     * Reads the next argument as a set; anything else mishaps, as nextDouble does for a non-number.
     */
    fun Iterator<IndexedValue<Iota>>.nextSet(argc: Int = 0): IotaSet {
        val (idx, x) = next()
        // With argc 0 the raw index is reported. Otherwise it counts from the top: argc 3 and idx
        // 0 give 2.
        return (x as? SetIota)?.iotaSet ?: throw MishapInvalidIota.ofType(x, if (argc == 0) idx else argc - (idx + 1), "set")
    }
}
