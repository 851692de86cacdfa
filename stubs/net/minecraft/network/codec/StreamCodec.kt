// Stand-in for Minecraft's stream codecs: they really write to and read from the buffer.
package net.minecraft.network.codec

import net.minecraft.network.RegistryFriendlyByteBuf

class StreamCodec<B, V>(val encode: (B, V) -> Unit, val decode: (B) -> V) {
    fun <O> apply(operation: (StreamCodec<B, V>) -> StreamCodec<B, O>) = operation(this)
    fun <O> map(to: (V) -> O, from: (O) -> V) = StreamCodec<B, O>({ b, o -> encode(b, from(o)) }, { to(decode(it)) })

    companion object {
        @JvmStatic fun <B, C, T1, T2, T3> composite(
            c1: StreamCodec<B, T1>, g1: (C) -> T1, c2: StreamCodec<B, T2>, g2: (C) -> T2,
            c3: StreamCodec<B, T3>, g3: (C) -> T3, make: (T1, T2, T3) -> C,
        ) = StreamCodec<B, C>({ b, v -> c1.encode(b, g1(v)); c2.encode(b, g2(v)); c3.encode(b, g3(v)) },
            { make(c1.decode(it), c2.decode(it), c3.decode(it)) })

        @JvmStatic fun <B, C, T1, T2, T3, T4, T5, T6> composite(
            c1: StreamCodec<B, T1>, g1: (C) -> T1, c2: StreamCodec<B, T2>, g2: (C) -> T2,
            c3: StreamCodec<B, T3>, g3: (C) -> T3, c4: StreamCodec<B, T4>, g4: (C) -> T4,
            c5: StreamCodec<B, T5>, g5: (C) -> T5, c6: StreamCodec<B, T6>, g6: (C) -> T6,
            make: (T1, T2, T3, T4, T5, T6) -> C,
        ) = StreamCodec<B, C>({ b, v ->
            c1.encode(b, g1(v)); c2.encode(b, g2(v)); c3.encode(b, g3(v))
            c4.encode(b, g4(v)); c5.encode(b, g5(v)); c6.encode(b, g6(v))
        }, { make(c1.decode(it), c2.decode(it), c3.decode(it), c4.decode(it), c5.decode(it), c6.decode(it)) })
    }
}

object ByteBufCodecs {
    @JvmField val INT = StreamCodec<RegistryFriendlyByteBuf, Int>({ b, v -> b.source.writeInt(v) }, { it.source.readInt() })
    @JvmField val DOUBLE = StreamCodec<RegistryFriendlyByteBuf, Double>({ b, v -> b.source.writeDouble(v) }, { it.source.readDouble() })
    @JvmField val BOOL = StreamCodec<RegistryFriendlyByteBuf, Boolean>({ b, v -> b.source.writeBoolean(v) }, { it.source.readBoolean() })
    /**
     * This codec prefixes a four-byte int length and checks no maximum, while Minecraft's
     * STRING_UTF8 writes a VarInt length and limits strings to 32767 characters.
     */
    @JvmField val STRING_UTF8 = StreamCodec<RegistryFriendlyByteBuf, String>(
        { b, v -> v.toByteArray().let { b.source.writeInt(it.size).writeBytes(it) } },
        { b -> String(ByteArray(b.source.readInt()).also { b.source.readBytes(it) }) })
}
