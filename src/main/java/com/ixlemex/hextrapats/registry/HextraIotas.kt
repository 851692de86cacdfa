/*
 * Records the set iota's type under the id set in the iota-type registry.
 */
package com.ixlemex.hextrapats.registry

import at.petrak.hexcasting.api.casting.iota.IotaType
import at.petrak.hexcasting.common.lib.HexRegistries
import com.ixlemex.hextrapats.casting.iota.SetIota

object HextraIotas : HextrapatsRegistrar<IotaType<*>>(HexRegistries.IOTA_TYPE) {
    init {
        register("set") { SetIota.TYPE }
    }
}
