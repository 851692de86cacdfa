package com.ixlemex.hextrapats.registry

import com.ixlemex.hextrapats.Hextrapats
import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation

/**
 * Records entries under this mod's ids. The values are built only when init hands them on.
 */
open class HextrapatsRegistrar<T>(val registryKey: ResourceKey<Registry<T>>) {
    /**
     * LinkedHashMap keeps registration order. Registering a name twice replaces the supplier but
     * keeps the first position.
     */
    private val entries = LinkedHashMap<ResourceLocation, () -> T>()

    fun register(name: String, value: () -> T) {
        entries[Hextrapats.id(name)] = value
    }

    fun init(registerer: (ResourceLocation, T) -> Unit) {
        // Each supplier is called once per init call, so a second init builds new values.
        entries.forEach { (id, value) -> registerer(id, value()) }
    }
}
