// Stand-in for Hex Casting's registry keys.
package at.petrak.hexcasting.common.lib

import at.petrak.hexcasting.api.casting.ActionRegistryEntry
import at.petrak.hexcasting.api.casting.arithmetic.Arithmetic
import at.petrak.hexcasting.api.casting.castables.SpecialHandler
import at.petrak.hexcasting.api.casting.eval.vm.ContinuationFrame
import at.petrak.hexcasting.api.casting.iota.IotaType
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation

fun hexId(path: String) = ResourceLocation.fromNamespaceAndPath("hexcasting", path)

object HexRegistries {
    @JvmField val IOTA_TYPE = key<IotaType<*>>("iota_type")
    @JvmField val CONTINUATION_TYPE = key<ContinuationFrame.Type<*>>("continuation_type")
    @JvmField val ACTION = key<ActionRegistryEntry>("action")
    @JvmField val ARITHMETIC = key<Arithmetic>("arithmetic")
    @JvmField val SPECIAL_HANDLER = key<SpecialHandler.Factory<*>>("special_handler")

    private fun <T> key(path: String) = ResourceKey.createRegistryKey<T>(hexId(path))
}
