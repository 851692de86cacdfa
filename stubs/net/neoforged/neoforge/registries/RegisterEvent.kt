// Stand-in for NeoForge's RegisterEvent: posted once a registry, it fills only that registry.
package net.neoforged.neoforge.registries

import java.util.function.Consumer
import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.neoforged.bus.api.Event

class RegisterEvent(private val registry: Registry<*>) : Event() {
    @Suppress("UNCHECKED_CAST")
    fun <T> register(registryKey: ResourceKey<out Registry<T>>, consumer: Consumer<RegisterHelper<T>>) {
        if (registryKey == registry.key) consumer.accept(RegisterHelper((registry as Registry<T>)::register))
    }

    /**
     * Only the name overload exists here; NeoForge's helper also accepts a ResourceKey.
     */
    fun interface RegisterHelper<T> {
        fun register(name: ResourceLocation, value: T)
    }
}
