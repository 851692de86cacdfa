// Stand-in for Hex Casting's iotas and iota types; the typed codecs dispatch by the iota type's registry id.
package at.petrak.hexcasting.api.casting.iota

import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.api.utils.TreeList
import at.petrak.hexcasting.common.lib.hex.HexIotaTypes
import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import kotlin.math.abs
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.phys.Vec3

abstract class Iota(val type: IotaType<*>) {
    abstract val isTruthy: Boolean
    abstract fun toleratesOther(that: Iota): Boolean
    /**
     * Displays are plain text here, while Hex Casting's iotas show colored, formatted components.
     */
    abstract fun display(): Component

    companion object {
        @JvmStatic fun tolerates(a: Iota, b: Iota) = a.toleratesOther(b) || b.toleratesOther(a)
    }
}

@Suppress("UNCHECKED_CAST")
abstract class IotaType<T : Iota> {
    abstract fun codec(): MapCodec<T>
    abstract fun streamCodec(): StreamCodec<RegistryFriendlyByteBuf, T>
    abstract fun color(): Int

    companion object {
        private fun id(iota: Iota) = HexIotaTypes.REGISTRY.getKey(iota.type).toString()
        private fun typeOf(iota: Iota) = iota.type as IotaType<Iota>
        private fun byId(id: Any?) = HexIotaTypes.REGISTRY.get(ResourceLocation.parse(id as String)) as IotaType<Iota>

        @JvmField val TYPED_CODEC = Codec<Iota>(
            { mapOf("type" to id(it)) + typeOf(it).codec().encode(it) },
            { (it as Map<String, Any?>).let { m -> byId(m["type"]).codec().decode(m) } })

        @JvmField val TYPED_STREAM_CODEC = StreamCodec<RegistryFriendlyByteBuf, Iota>(
            { b, v -> ByteBufCodecs.STRING_UTF8.encode(b, id(v)); typeOf(v).streamCodec().encode(b, v) },
            { b -> byId(ByteBufCodecs.STRING_UTF8.decode(b)).streamCodec().decode(b) })
    }
}

data class DoubleIota(val double: Double) : Iota(HexIotaTypes.DOUBLE.get()) {
    override val isTruthy get() = double != 0.0
    override fun toleratesOther(that: Iota) = that is DoubleIota && tolerates(double, that.double)
    override fun display() = Component.literal("$double")

    companion object {
        @JvmStatic fun tolerates(a: Double, b: Double) = abs(a - b) < 0.0001
    }
}

data class BooleanIota(val bool: Boolean) : Iota(HexIotaTypes.BOOLEAN.get()) {
    override val isTruthy get() = bool
    override fun toleratesOther(that: Iota) = that == this
    override fun display() = Component.literal("$bool")
}

data class Vec3Iota(val vec3: Vec3) : Iota(HexIotaTypes.VEC3.get()) {
    override val isTruthy get() = vec3.length() != 0.0
    override fun toleratesOther(that: Iota) = that is Vec3Iota && DoubleIota.tolerates(vec3.subtract(that.vec3).length(), 0.0)
    override fun display() = Component.literal("(${vec3.x}, ${vec3.y}, ${vec3.z})")
}

data class ListIota(val list: TreeList<Iota>) : Iota(HexIotaTypes.LIST.get()) {
    override val isTruthy get() = list.isNotEmpty()
    override fun toleratesOther(that: Iota) =
        that is ListIota && that.list.size == list.size && list.indices.all { tolerates(list[it], that.list[it]) }
    override fun display() = Component.literal(list.joinToString(", ", "[", "]") { it.display().string })
}

data class PatternIota(val pattern: HexPattern) : Iota(HexIotaTypes.PATTERN.get()) {
    override val isTruthy get() = true
    override fun toleratesOther(that: Iota) = that is PatternIota && that.pattern.anglesSignature() == pattern.anglesSignature()
    override fun display() = Component.literal("<${pattern.startDir} ${pattern.anglesSignature()}>")
}
