// Stand-in for a Minecraft registry: an id -> value map that the host fills.
package net.minecraft.core

import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation

class Registry<T>(val key: ResourceKey<Registry<T>>) {
    val entries = LinkedHashMap<ResourceLocation, T>()

    fun register(id: ResourceLocation, value: T) = check(entries.putIfAbsent(id, value) == null) { "$id is registered twice" }
    fun get(id: ResourceLocation) = entries[id]
    /**
     * Throws for an unregistered value, where Minecraft gives null.
     */
    fun getKey(value: T) = entries.entries.first { it.value === value }.key
}
