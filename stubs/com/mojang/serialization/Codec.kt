// Stand-in for Mojang's codecs: they encode to plain maps, lists and primitives and decode back.
package com.mojang.serialization

import com.mojang.serialization.codecs.RecordCodecBuilder

class Codec<A>(val encode: (A) -> Any?, val decode: (Any?) -> A) {
    fun fieldOf(name: String) = MapCodec<A>({ mapOf(name to encode(it)) }, { decode(it[name]) })

    companion object {
        @JvmField val INT = Codec<Int>({ it }, { it as Int })
    }
}

class MapCodec<A>(val encode: (A) -> Map<String, Any?>, val decode: (Map<String, Any?>) -> A) {
    fun <O> forGetter(getter: (O) -> A) = RecordCodecBuilder(this, getter)
    fun <B> xmap(to: (A) -> B, from: (B) -> A) = MapCodec<B>({ encode(from(it)) }, { to(decode(it)) })
}
