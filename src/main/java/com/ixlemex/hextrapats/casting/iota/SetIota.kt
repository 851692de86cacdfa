package com.ixlemex.hextrapats.casting.iota

import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.iota.IotaType
import at.petrak.hexcasting.api.utils.TreeList
import com.mojang.serialization.MapCodec
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.chat.Component
import net.minecraft.network.codec.StreamCodec

/**
 * Truthy when it has members. Two set iotas are equal when they hold the same members, in any order.
 */
class SetIota(val iotaSet: IotaSet) : Iota(TYPE) {
    override val isTruthy get() = iotaSet.isNotEmpty()

    /**
     * AbstractMutableSet equality compares sizes and then calls contains, so order is ignored and
     * members match by tolerance.
     */
    override fun toleratesOther(that: Iota) = that is SetIota && that.iotaSet == iotaSet

    /**
     * Members print in insertion order, for example {1.0, 2.0}.
     */
    override fun display(): Component = Component.literal(iotaSet.joinToString(", ", "{", "}") { it.display().string })

    companion object {
        @JvmField
        val TYPE: IotaType<SetIota> = object : IotaType<SetIota>() {
            // The members are saved as a list, in insertion order.
            val CODEC: MapCodec<SetIota> = TreeList.codecOf(IotaType.TYPED_CODEC).fieldOf("members")
                .xmap({ SetIota(IotaSet(it)) }, { TreeList.from(it.iotaSet) })

            // Built the same way as CODEC, so both codecs give back the same members in the same
            // order.
            val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, SetIota> = IotaType.TYPED_STREAM_CODEC
                .apply(TreeList.streamCodecOp())
                .map({ SetIota(IotaSet(it)) }, { TreeList.from(it.iotaSet) })

            override fun codec() = CODEC

            override fun streamCodec() = STREAM_CODEC

            // The literal exceeds Int.MAX_VALUE, so it is a Long. toInt keeps the same 32 bits.
            override fun color() = 0xff55ffff.toInt()
        }
    }
}
