// Stand-in for the game and a caster: loads the mod as NeoForge would, then casts the hex given as arguments.
package example

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.CastingVM
import at.petrak.hexcasting.api.casting.iota.*
import at.petrak.hexcasting.api.casting.math.HexDir
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.api.casting.mishaps.Mishap
import at.petrak.hexcasting.api.utils.TreeList
import at.petrak.hexcasting.common.lib.hex.*
import com.ixlemex.hextrapats.Hextrapats
import com.ixlemex.hextrapats.NeoForgeHextrapats
import kotlin.system.exitProcess
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.phys.Vec3
import net.neoforged.bus.api.BusBuilder
import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModList
import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent
import net.neoforged.neoforge.registries.RegisterEvent

private val loaded by lazy {
    // log4j-api alone would complain that it has no logging back end
    System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory")
    val bus = BusBuilder.builder().build()
    val container = ModContainer(Hextrapats.MODID, bus)
    ModList.get().containers += container
    NeoForgeHextrapats(bus, container)
    listOf(HexIotaTypes.REGISTRY, HexContinuationTypes.REGISTRY, HexActions.REGISTRY, HexArithmetics.REGISTRY, HexSpecialHandlers.REGISTRY)
        .forEach { bus.post(RegisterEvent(it)) }
    bus.post(FMLDedicatedServerSetupEvent())
}

/** Loads the mod once, as NeoForge would. */
fun load() = loaded

/** Tokens: a number, x,y,z, true/false, [ ... ], namespace:path (a registered action) or @angles (a raw pattern). */
fun parse(tokens: Iterator<String>): List<Iota> {
    val iotas = mutableListOf<Iota>()
    for (t in tokens) iotas += when {
        t == "]" -> break
        t == "[" -> ListIota(TreeList.from(parse(tokens)))
        t == "true" || t == "false" -> BooleanIota(t.toBoolean())
        t.startsWith("@") -> PatternIota(HexPattern.fromAngles(t.drop(1), HexDir.EAST))
        ':' in t -> PatternIota(HexActions.REGISTRY.get(ResourceLocation.parse(t))?.prototype ?: error("no action $t"))
        ',' in t -> t.split(',').map(String::toDouble).let { Vec3Iota(Vec3(it[0], it[1], it[2])) }
        else -> DoubleIota(t.toDouble())
    }
    return iotas
}

fun parse(hex: String): List<Iota> {
    load()
    return parse(hex.split(' ').filter(String::isNotEmpty).iterator())
}

/** Casts the hex and gives the final stack, bottom to top; a mishap is thrown. */
fun cast(hex: List<Iota>): List<Iota> {
    val vm = CastingVM(CastingImage(), CastingEnvironment())
    vm.execute(hex, ServerLevel())
    return vm.image.stack
}

fun main(args: Array<String>) {
    try {
        cast(parse(args.joinToString(" "))).forEach { println(it.display().string) }
    } catch (mishap: Mishap) {
        println("Mishap: ${mishap.message}")
        exitProcess(1)
    }
}
