/*
 * Holds the mod's shared identity (a mod id, a logger and an id helper) and its loader-independent
 * startup. init hands every registrar to initRegistries, then initializes networking and configs;
 * initServer has no body.
 */
package com.ixlemex.hextrapats

import com.ixlemex.hextrapats.config.HextrapatsConfigs
import com.ixlemex.hextrapats.networking.HextrapatsNetworking
import com.ixlemex.hextrapats.registry.HextraActions
import com.ixlemex.hextrapats.registry.HextraArithmetics
import com.ixlemex.hextrapats.registry.HextraContinuationTypes
import com.ixlemex.hextrapats.registry.HextraIotas
import com.ixlemex.hextrapats.registry.HextraSpecialHandlers
import net.minecraft.resources.ResourceLocation
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

object Hextrapats {

    const val MODID = "hextrapats"

    @JvmField
    val LOGGER: Logger = LogManager.getLogger(MODID)

    /**
     * Builds a resource location in the mod's namespace, so id("foo") gives hextrapats:foo.
     */
    @JvmStatic
    fun id(path: String): ResourceLocation = ResourceLocation.fromNamespaceAndPath(MODID, path)

    fun init() {
        initRegistries(
            HextraIotas,
            HextraContinuationTypes,
            HextraActions,
            HextraArithmetics,
            HextraSpecialHandlers,
        )

        HextrapatsNetworking.init()
        HextrapatsConfigs.init()
    }
    
    /**
     * Reached from NeoForgeHextrapatsServer on dedicated server setup.
     */
    fun initServer() {

    }
}
