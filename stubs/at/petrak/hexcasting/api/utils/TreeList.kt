// Stand-in for Hex Casting's immutable list: every change gives a new list.
package at.petrak.hexcasting.api.utils

import com.mojang.serialization.Codec
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec

class TreeList<T> private constructor(private val items: List<T>) : java.util.AbstractList<T>() {
    override val size get() = items.size
    override fun get(index: Int) = items[index]
    fun length() = size
    fun head() = items.first()
    fun tail() = TreeList(items.drop(1))
    fun init() = dropRight(1)
    fun dropRight(n: Int) = TreeList(items.dropLast(n))
    fun appended(x: T) = TreeList(items + x)
    fun appendedAll(xs: Iterable<T>) = TreeList(items + xs)
    fun slice(from: Int, until: Int) = TreeList(items.subList(from, until).toList())

    companion object {
        @JvmStatic fun <T> empty() = TreeList<T>(listOf())
        @JvmStatic fun <T> from(items: Iterable<T>) = TreeList(items.toList())
        @JvmStatic fun <T> codecOf(codec: Codec<T>) = Codec<TreeList<T>>({ it.map(codec.encode) }, { from((it as List<*>).map(codec.decode)) })
        @JvmStatic fun <T> streamCodecOp() = { c: StreamCodec<RegistryFriendlyByteBuf, T> ->
            StreamCodec<RegistryFriendlyByteBuf, TreeList<T>>({ b, l -> ByteBufCodecs.INT.encode(b, l.size); l.forEach { c.encode(b, it) } },
                { b -> TreeList(List(ByteBufCodecs.INT.decode(b)) { c.decode(b) }) })
        }
    }
}
