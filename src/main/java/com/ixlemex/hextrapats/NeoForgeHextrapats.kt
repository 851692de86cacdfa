/*
 * NeoForge entry class for the mod. Its constructor subscribes client setup, data generation and
 * dedicated server setup handlers to the mod event bus, then runs the common Hextrapats.init,
 * which queues registry listeners through the companion's container.
 */
package com.ixlemex.hextrapats

import com.ixlemex.hextrapats.client.NeoForgeHextrapatsClient
import com.ixlemex.hextrapats.datagen.NeoForgeHextrapatsDatagen
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModList
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent
import net.neoforged.neoforge.data.event.GatherDataEvent

@Mod(Hextrapats.MODID)
class NeoForgeHextrapats(modBus: IEventBus, container: ModContainer) {
	init {
		with(NeoForgeHextrapatsClient) {
			modBus.addListener<FMLClientSetupEvent>(this::init)
		}

		with(NeoForgeHextrapatsDatagen) {
			modBus.addListener<GatherDataEvent>(this::init)
		}

		with(NeoForgeHextrapatsServer) {
			modBus.addListener<FMLDedicatedServerSetupEvent>(this::init)
		}

		Hextrapats.init()
	}

	companion object {
		/**
		 * Looked up from ModList on every read rather than stored; the Optional's get throws if no
		 * container has the mod id.
		 */
		internal val container: ModContainer
			get() = ModList.get().getModContainerById(Hextrapats.MODID).get()
	}
}
