// Stand-in for Mojang's RecordCodecBuilder: a record's fields are merged into one map.
package com.mojang.serialization.codecs

import com.mojang.serialization.MapCodec

@Suppress("UNCHECKED_CAST")
class RecordCodecBuilder<O, F>(val codec: MapCodec<F>, val getter: (O) -> F) {
    private fun encodeFrom(o: O) = codec.encode(getter(o))

    /**
     * Only three-field and six-field groups exist here, while Mojang's Instance offers group for
     * one to sixteen fields.
     */
    class Instance<O> {
        fun <T1, T2, T3> group(f1: RecordCodecBuilder<O, T1>, f2: RecordCodecBuilder<O, T2>, f3: RecordCodecBuilder<O, T3>) =
            Group<O, (T1, T2, T3) -> O>(listOf(f1, f2, f3)) { f, v -> f(v[0] as T1, v[1] as T2, v[2] as T3) }

        fun <T1, T2, T3, T4, T5, T6> group(
            f1: RecordCodecBuilder<O, T1>, f2: RecordCodecBuilder<O, T2>, f3: RecordCodecBuilder<O, T3>,
            f4: RecordCodecBuilder<O, T4>, f5: RecordCodecBuilder<O, T5>, f6: RecordCodecBuilder<O, T6>,
        ) = Group<O, (T1, T2, T3, T4, T5, T6) -> O>(listOf(f1, f2, f3, f4, f5, f6)) { f, v ->
            f(v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4, v[4] as T5, v[5] as T6)
        }
    }

    class Group<O, F>(private val fields: List<RecordCodecBuilder<O, *>>, private val call: (F, List<Any?>) -> O) {
        fun apply(instance: Instance<O>, make: F) = MapCodec<O>(
            { o -> fields.fold(mapOf()) { m, f -> m + f.encodeFrom(o) } },
            { m -> call(make, fields.map { it.codec.decode(m) }) })
    }

    companion object {
        @JvmStatic fun <O> mapCodec(builder: (Instance<O>) -> MapCodec<O>) = builder(Instance())
    }
}
