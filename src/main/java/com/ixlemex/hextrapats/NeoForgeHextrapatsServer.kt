/*
 * On dedicated server setup, runs the shared Hextrapats.initServer.
 */
package com.ixlemex.hextrapats

import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent

object NeoForgeHextrapatsServer {
    fun init(event: FMLDedicatedServerSetupEvent) {
        Hextrapats.initServer()
    }
}
