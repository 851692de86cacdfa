// Stand-in for Hex Casting's own registries, with the host's iota types, operator actions and number comparisons.
package at.petrak.hexcasting.common.lib.hex

import at.petrak.hexcasting.api.casting.ActionRegistryEntry
import at.petrak.hexcasting.api.casting.arithmetic.Arithmetic
import at.petrak.hexcasting.api.casting.arithmetic.engine.ArithmeticEngine
import at.petrak.hexcasting.api.casting.arithmetic.operator.OperatorBasic
import at.petrak.hexcasting.api.casting.castables.OperationAction
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.*
import at.petrak.hexcasting.api.casting.math.HexDir
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.api.utils.TreeList
import at.petrak.hexcasting.common.lib.HexRegistries
import at.petrak.hexcasting.common.lib.hexId
import com.mojang.serialization.MapCodec
import java.util.function.Supplier
import net.minecraft.core.Registry
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.world.phys.Vec3

/**
 * The sound carries nothing here, while Hex Casting's eval sound holds a sound event and a
 * priority.
 */
class EvalSound

object HexEvalSounds {
    /**
     * Each get() builds a new instance here, so two reads never give the same object, unlike Hex
     * Casting's registered sounds.
     */
    @JvmField val NORMAL_EXECUTE = Supplier { EvalSound() }
    @JvmField val SPELL = Supplier { EvalSound() }
    @JvmField val THOTH = Supplier { EvalSound() }
}

/**
 * Only five iota types are registered here, while Hex Casting also has null, garbage and entity
 * types, among others.
 */
object HexIotaTypes {
    @JvmField val REGISTRY = Registry(HexRegistries.IOTA_TYPE)

    @JvmField val DOUBLE = type("double", MapCodec({ mapOf("double" to it.double) }, { DoubleIota(it["double"] as Double) }),
        ByteBufCodecs.DOUBLE.map(::DoubleIota, DoubleIota::double))
    @JvmField val BOOLEAN = type("boolean", MapCodec({ mapOf("bool" to it.bool) }, { BooleanIota(it["bool"] as Boolean) }),
        ByteBufCodecs.BOOL.map(::BooleanIota, BooleanIota::bool))
    @JvmField val VEC3 = type("vec3",
        MapCodec({ mapOf("x" to it.vec3.x, "y" to it.vec3.y, "z" to it.vec3.z) }, { Vec3Iota(Vec3(it["x"] as Double, it["y"] as Double, it["z"] as Double)) }),
        StreamCodec.composite(ByteBufCodecs.DOUBLE, { it: Vec3Iota -> it.vec3.x }, ByteBufCodecs.DOUBLE, { it.vec3.y },
            ByteBufCodecs.DOUBLE, { it.vec3.z }) { x, y, z -> Vec3Iota(Vec3(x, y, z)) })
    @JvmField val LIST = type("list", TreeList.codecOf(IotaType.TYPED_CODEC).fieldOf("list").xmap(::ListIota, ListIota::list),
        IotaType.TYPED_STREAM_CODEC.apply(TreeList.streamCodecOp()).map(::ListIota, ListIota::list))
    @JvmField val PATTERN = type("pattern", MapCodec({ mapOf("pattern" to text(it)) }, { pattern(it["pattern"]) }),
        ByteBufCodecs.STRING_UTF8.map(::pattern, ::text))

    private fun text(iota: PatternIota) = "${iota.pattern.startDir} ${iota.pattern.anglesSignature()}"

    private fun pattern(s: Any?) = (s as String).split(' ').let { PatternIota(HexPattern.fromAngles(it[1], HexDir.valueOf(it[0]))) }

    private fun <T : Iota> type(name: String, codec: MapCodec<T>, streamCodec: StreamCodec<RegistryFriendlyByteBuf, T>): Supplier<IotaType<T>> {
        val type = object : IotaType<T>() {
            override fun codec() = codec
            override fun streamCodec() = streamCodec
            // The color is always 0 here, while each Hex Casting iota type has its own color.
            override fun color() = 0
        }
        REGISTRY.register(hexId(name), type)
        return Supplier { type }
    }
}

object HexContinuationTypes {
    @JvmField val REGISTRY = Registry(HexRegistries.CONTINUATION_TYPE)
}

object HexSpecialHandlers {
    @JvmField val REGISTRY = Registry(HexRegistries.SPECIAL_HANDLER)
}

object HexActions {
    @JvmField val REGISTRY = Registry(HexRegistries.ACTION)

    init {
        // Only these eleven operator patterns are registered here, while Hex Casting's action
        // registry holds many more actions.
        mapOf(
            "add" to Arithmetic.ADD, "sub" to Arithmetic.SUB, "and" to Arithmetic.AND, "xor" to Arithmetic.XOR,
            "index_of" to Arithmetic.INDEX_OF, "append" to Arithmetic.APPEND, "remove_from" to Arithmetic.REMOVE,
            "greater" to Arithmetic.GREATER, "less" to Arithmetic.LESS, "greater_eq" to Arithmetic.GREATER_EQ, "less_eq" to Arithmetic.LESS_EQ,
        ).forEach { (name, pattern) -> REGISTRY.register(hexId(name), ActionRegistryEntry(pattern, OperationAction(pattern))) }
    }
}

object HexArithmetics {
    @JvmField val REGISTRY = Registry(HexRegistries.ARITHMETIC)

    private val comparisons = mapOf<HexPattern, (Double, Double) -> Boolean>(
        Arithmetic.GREATER to { a, b -> a > b }, Arithmetic.LESS to { a, b -> a < b },
        Arithmetic.GREATER_EQ to { a, b -> a >= b }, Arithmetic.LESS_EQ to { a, b -> a <= b },
    )

    init {
        // Only this comparison arithmetic is registered here, while Hex Casting's registry also
        // holds arithmetic for other iota kinds.
        REGISTRY.register(hexId("double_comparison"), object : Arithmetic {
            override fun arithName() = "double_comparison"
            override fun opTypes() = comparisons.keys
            override fun getOperator(pattern: HexPattern) = object : OperatorBasic(2, { it.all { i -> i is DoubleIota } }) {
                override fun apply(iotas: Iterable<Iota>, env: CastingEnvironment) =
                    iotas.map { (it as DoubleIota).double }.let { (a, b) -> listOf(BooleanIota(comparisons.getValue(pattern)(a, b))) }
            }
        })
    }

    @JvmStatic fun getEngine() = ArithmeticEngine(REGISTRY.entries.values)
}
