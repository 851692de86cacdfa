/*
 * Passes each given registrar, in argument order, to initRegistry.
 */
@file:JvmName("HextrapatsAbstractions")

package com.ixlemex.hextrapats

import com.ixlemex.hextrapats.registry.HextrapatsRegistrar

fun initRegistries(vararg registries: HextrapatsRegistrar<*>) {
    registries.forEach { initRegistry(it) }
}
