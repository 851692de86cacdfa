/*
 * Receives the data-gathering event in init and registers no providers.
 */
package com.ixlemex.hextrapats.datagen

import net.neoforged.neoforge.data.event.GatherDataEvent

object NeoForgeHextrapatsDatagen {
    fun init(event: GatherDataEvent) {

    }
}
