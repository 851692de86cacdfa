// Stand-in for Minecraft's resource ids and keys (the game can't be had here).
package net.minecraft.resources

import net.minecraft.core.Registry

data class ResourceLocation(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        @JvmStatic fun fromNamespaceAndPath(namespace: String, path: String) = ResourceLocation(namespace, path)
        /**
         * An id with no colon throws here, while Minecraft gives such ids the minecraft namespace.
         */
        @JvmStatic fun parse(id: String) = id.split(':', limit = 2).let { ResourceLocation(it[0], it[1]) }
    }
}

data class ResourceKey<T>(val location: ResourceLocation) {
    companion object {
        @JvmStatic fun <T> createRegistryKey(location: ResourceLocation) = ResourceKey<Registry<T>>(location)
    }
}
