// Stand-in for NeoForge's setup events; they go on the real event bus.
package net.neoforged.fml.event.lifecycle

import net.neoforged.bus.api.Event

/**
 * Both carry no enqueueWork, unlike NeoForge's setup events.
 */
class FMLClientSetupEvent : Event()
class FMLDedicatedServerSetupEvent : Event()
