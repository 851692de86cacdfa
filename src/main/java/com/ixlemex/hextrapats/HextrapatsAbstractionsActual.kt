@file:JvmName("HextrapatsAbstractionsActual")

package com.ixlemex.hextrapats

import com.ixlemex.hextrapats.registry.HextrapatsRegistrar
import net.neoforged.neoforge.registries.RegisterEvent

/**
 * Registration is deferred. The listener sees every RegisterEvent, but register only acts on the
 * one for registrar.registryKey.
 */
fun <T> initRegistry(registrar: HextrapatsRegistrar<T>) {
    NeoForgeHextrapats.container.eventBus.addListener<RegisterEvent> {
        // I dunno why this one wants the explicitly typed generic ig it has
        // inference issues
        it.register(registrar.registryKey) { helper ->
            registrar.init(helper::register)
        }
    }
}
