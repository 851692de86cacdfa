/*
 * Takes the client-setup event in init and does no work with it.
 */
package com.ixlemex.hextrapats.client

import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent

object NeoForgeHextrapatsClient {
    fun init(event: FMLClientSetupEvent) {

    }
}
