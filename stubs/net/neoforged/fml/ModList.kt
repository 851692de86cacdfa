// Stand-in for NeoForge's loader (FML): the loaded mods' containers.
package net.neoforged.fml

import java.util.Optional
import net.neoforged.bus.api.IEventBus

class ModContainer(val modId: String, val eventBus: IEventBus)

class ModList private constructor() {
    /**
     * Stays empty unless code adds to it, whereas FML fills it with loaded mods.
     */
    val containers = mutableListOf<ModContainer>()

    fun getModContainerById(modId: String) = Optional.ofNullable(containers.find { it.modId == modId })

    companion object {
        private val INSTANCE = ModList()
        @JvmStatic fun get() = INSTANCE
    }
}
