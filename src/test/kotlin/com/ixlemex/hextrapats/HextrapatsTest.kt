/*
 * Exercises the mod end to end through the example helpers: each hex is written as text, parsed,
 * cast above any given iotas, and the results are compared mostly as display strings. The tests
 * cover registration, the approach operators, the set operators, codec round trips, the
 * non-consuming comparisons, conditional eval and halt, both loop kinds, and the mishaps for short
 * stacks and wrong types. load fills the host registries, so the tests that read registries or use
 * the typed codecs call it first.
 */
package com.ixlemex.hextrapats

import at.petrak.hexcasting.api.casting.eval.vm.ContinuationFrame
import at.petrak.hexcasting.api.casting.iota.*
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidIota
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidOperatorArgs
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs
import at.petrak.hexcasting.api.utils.TreeList
import at.petrak.hexcasting.common.lib.hex.*
import com.ixlemex.hextrapats.casting.eval.vm.FrameIndexedForEach
import com.ixlemex.hextrapats.casting.eval.vm.FrameStackForEach
import com.ixlemex.hextrapats.casting.iota.SetIota
import example.cast
import example.load
import example.parse
import kotlin.math.PI
import kotlin.math.sqrt
import net.minecraft.core.Registry
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.world.phys.Vec3
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class HextrapatsTest {
    /**
     * Display strings show numbers as 1.0, vectors as (x, y, z) and sets in braces, which is why
     * the expected values take those forms.
     */
    private fun show(iotas: List<Iota>) = iotas.map { it.display().string }

    /**
     * The below iotas sit under the parsed hex, so a set built in an earlier cast can be fed in as
     * if it were already on the stack.
     */
    private fun run(hex: String, vararg below: Iota) = show(cast(below.toList() + parse(hex)))

    @Test
    fun `loading puts every entry into the host registries under hextrapats ids`() {
        load()
        // Only hextrapats paths are kept, and the lists are compared in order, so these checks
        // also fix the registration order in each registrar.
        fun ids(registry: Registry<*>) = registry.entries.keys.filter { it.namespace == Hextrapats.MODID }.map { it.path }
        assertEquals(listOf("set"), ids(HexIotaTypes.REGISTRY))
        assertEquals(listOf("stack_for_each", "indexed_for_each"), ids(HexContinuationTypes.REGISTRY))
        assertEquals(listOf("number", "vector", "set"), ids(HexArithmetics.REGISTRY))
        assertEquals(listOf("indexed_for_each"), ids(HexSpecialHandlers.REGISTRY))
        // Fifteen matches the register calls in HextraActions. The next two lines check that no
        // two action entries in the whole registry share an angle signature.
        assertEquals(15, ids(HexActions.REGISTRY).size)
        val signatures = HexActions.REGISTRY.entries.values.map { it.prototype.anglesSignature() }
        assertEquals(signatures.size, signatures.toSet().size)
    }

    @Test
    fun `approach steps toward the target and snaps within one step`() {
        // Each triple is start, target and step. 1 toward 5 by 2 gives 3, and 5 toward 1 gives 3.
        // 4.5 is within 2 of 5, so it lands on 5, and 9,0,0 likewise snaps to 10,0,0.
        assertEquals(listOf("3.0", "3.0", "5.0"), run("1 5 2 hextrapats:approach 5 1 2 hextrapats:approach 4.5 5 2 hextrapats:approach"))
        assertEquals(listOf("(2.0, 0.0, 0.0)", "(10.0, 0.0, 0.0)"), run("0,0,0 10,0,0 2 hextrapats:approach 9,0,0 10,0,0 2 hextrapats:approach"))
    }

    @Test
    fun `angle approach turns the shorter way and wraps`() {
        val (a, b, c) = cast(parse("0.5 6.0 0.3 hextrapats:angle_approach 0.1 5.0 0.5 hextrapats:angle_approach 7 0.7 0.1 hextrapats:angle_approach"))
            .map { (it as DoubleIota).double }
        // 0.5 toward 6.0 goes down through 0, because that way is about 0.78 long rather than 5.5,
        // which gives 0.2. 0.1 toward 5.0 steps down to -0.4, reported as 2π - 0.4. 7 is about
        // 0.017 from 0.7 around the circle, so it snaps.
        assertEquals(0.2, a, 1e-9)
        assertEquals(2 * PI - 0.4, b, 1e-9)
        assertEquals(0.7, c, 1e-9)

        val (turned, snapped, parallel) = cast(parse(
            "2,0,0 0,1,0 ${PI / 4} hextrapats:angle_approach 2,0,0 0,3,0 2 hextrapats:angle_approach 0.1,0.1,0.3 0.2,0.2,0.6 0.1 hextrapats:angle_approach"
        ))
        // Vectors keep their own length and turn toward the target's direction. 2,0,0 turned π/4
        // toward the y axis becomes (√2, √2, 0). A step of 2 exceeds the π/2 gap, so the result
        // lands on (0, 2, 0). Parallel inputs are 0 apart and come back unchanged.
        assertTrue(Iota.tolerates(Vec3Iota(Vec3(sqrt(2.0), sqrt(2.0), 0.0)), turned))
        assertTrue(Iota.tolerates(Vec3Iota(Vec3(0.0, 2.0, 0.0)), snapped))
        assertTrue(Iota.tolerates(Vec3Iota(Vec3(0.1, 0.1, 0.3)), parallel))
        // Vectors pointing exactly opposite ways are rejected rather than turned.
        val opposite = assertThrows<MishapInvalidIota> { cast(parse("1,0,0 -1,0,0 0.5 hextrapats:angle_approach")) }
        assertTrue("hextrapats:opposite_vecs" in opposite.message!!)
    }

    @Test
    fun `set operators give new sets and leave their inputs unchanged`() {
        // The second append of 1 finds it already a member, so a is {1, 2}.
        val a = cast(parse("hextrapats:empty_set 1 hexcasting:append 2 hexcasting:append 1 hexcasting:append")).single()
        val b = cast(parse("hextrapats:empty_set 2 hexcasting:append 3 hexcasting:append")).single()
        // With a = {1, 2} and b = {2, 3}, the union lists a's members and then b's new ones. The
        // difference is {1}, the intersection is {2}, and xor keeps the members found in only one
        // set.
        assertEquals(listOf("{1.0, 2.0, 3.0}"), run("hexcasting:add", a, b))
        assertEquals(listOf("{1.0}"), run("hexcasting:sub", a, b))
        assertEquals(listOf("{2.0}"), run("hexcasting:and", a, b))
        assertEquals(listOf("{1.0, 3.0}"), run("hexcasting:xor", a, b))
        // index_of on a set answers membership with a boolean, not with a position.
        assertEquals(listOf("true", "false"), run("2 hexcasting:index_of", a) + run("3 hexcasting:index_of", a))
        assertEquals(listOf("{1.0}"), run("2 hexcasting:remove_from", a))
        assertEquals(listOf("{1.0, 2.0, 3.0}", "true"), run("3 hextrapats:set_insert_ret", a))
        assertEquals(listOf("{1.0, 2.0}", "false"), run("1 hextrapats:set_insert_ret", a))
        assertEquals(listOf("{2.0}", "true"), run("1 hextrapats:set_remove_ret", a))
        assertEquals(listOf("{1.0, 2.0}", "false"), run("3 hextrapats:set_remove_ret", a))
        // a and b still show their original members after every operation above.
        assertEquals(listOf("{1.0, 2.0}", "{2.0, 3.0}", "{}"), show(listOf(a, b)) + run("hextrapats:empty_set"))
    }

    @Test
    fun `set iotas round-trip through the typed codecs`() {
        load()
        // The set holds a number and a nested list, so each member must be encoded with its own
        // type. tolerates then compares the decoded members regardless of order.
        val set = cast(parse("hextrapats:empty_set 1 hexcasting:append [ 2 true ] hexcasting:append")).single()
        assertTrue(Iota.tolerates(set, IotaType.TYPED_CODEC.decode(IotaType.TYPED_CODEC.encode(set))))
        val buf = RegistryFriendlyByteBuf()
        IotaType.TYPED_STREAM_CODEC.encode(buf, set)
        assertTrue(Iota.tolerates(set, IotaType.TYPED_STREAM_CODEC.decode(buf)))
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun `loop frames round-trip through their codecs`() {
        val code = TreeList.from(parse("[ 1 ] hextrapats:approach"))
        val data = TreeList.from(parse("1 2,3,4 false"))
        // Each constructor slot of the indexed frame gets a distinct value, with tails, an index
        // of 3 and data.init(), so a codec that swapped two fields would fail the equality check.
        for (frame in listOf(FrameStackForEach(data, code, 2), FrameIndexedForEach(data, code, data.tail(), code.tail(), 3, data.init()))) {
            val type = frame.type as ContinuationFrame.Type<ContinuationFrame>
            assertEquals(frame, type.codec().decode(type.codec().encode(frame)))
            val buf = RegistryFriendlyByteBuf()
            type.streamCodec().encode(buf, frame)
            assertEquals(frame, type.streamCodec().decode(buf))
        }
    }

    @Test
    fun `non-consuming comparisons keep their operands`() {
        // The operands stay below the boolean. 1 < 2 keeps 1 and 2 and pushes true, and equal
        // values 3 and 3 pass greater_eq.
        assertEquals(listOf("1.0", "2.0", "true"), run("1 2 hextrapats:nocons/less"))
        assertEquals(listOf("9.0", "3.0", "2.0", "true"), run("9 3 2 hextrapats:nocons/greater"))
        assertEquals(listOf("3.0", "3.0", "true"), run("3 3 hextrapats:nocons/greater_eq"))
    }

    @Test
    fun `conditional eval runs the code only when the condition matches`() {
        // true_eval takes the boolean and the code, so 1 and 2 stay and [ 7 ] adds 7. A false
        // condition drops both and runs nothing, and 0 counts as false for false_eval.
        assertEquals(listOf("1.0", "2.0", "7.0"), run("1 2 hextrapats:nocons/less [ 7 ] hextrapats:true_eval"))
        assertEquals(listOf<String>(), run("false [ 7 ] hextrapats:true_eval"))
        assertEquals(listOf("7.0"), run("0 [ 7 ] hextrapats:false_eval"))
    }

    @Test
    fun `conditional halt ends the hex or only the enclosing loop or eval`() {
        // Outside any loop or eval, a matching true_halt ends the hex: 3 never runs and nothing is
        // left on the stack.
        assertEquals(listOf<String>(), run("1 2 true hextrapats:true_halt 3"))
        assertEquals(listOf("1.0", "2.0"), run("1 true hextrapats:false_halt 2"))
        // Inside a loop or an eval, a halt ends only that frame, and the hex goes on to 4.
        // stack_for_each stops after pushing its first element, the eval skips 6, and the indexed
        // loop's first pass leaves [1, 0] gathered above the stashed 9.
        assertEquals(listOf("1.0", "4.0"), run("[ 1 2 3 ] [ true hextrapats:true_halt ] hextrapats:stack_for_each 4"))
        assertEquals(listOf("5.0", "4.0"), run("5 true [ false hextrapats:false_halt 6 ] hextrapats:true_eval 4"))
        assertEquals(listOf("9.0", "[1.0, 0.0]", "4.0"), run("9 [ 1 2 ] [ true hextrapats:true_halt ] @qqaw 4"))
    }

    @Test
    fun `stack for-each runs the code on the shared stack for each element`() {
        // Each element is pushed on the shared stack, and the code moves the value below toward it
        // by 1. 0 toward 3 gives 1, then 1 toward 5 gives 2.
        assertEquals(listOf("2.0"), run("0 [ 3 5 ] [ 1 hextrapats:approach ] hextrapats:stack_for_each"))
        assertEquals(listOf("10.0", "0.0", "20.0", "1.0"), run("[ 10 20 ] [ ] hextrapats:stack_indexed_for_each"))
    }

    @Test
    fun `indexed for-each gives each iteration its context, element and index`() {
        // With n = 1, 7 is the context and 1 is stashed. Each pass starts as 7, then the element,
        // then its index, and with empty code the whole pass is appended to one result list, with
        // 1 restored beneath it. An empty list never runs the code, so 5 stays above [].
        assertEquals(listOf("1.0", "[7.0, 10.0, 0.0, 7.0, 20.0, 1.0]"), run("1 7 [ 10 20 ] [ ] @qqawda"))
        assertEquals(listOf("[1.0, 2.0, 3.0, 0.0]"), run("1 2 [ 3 ] [ ] @qqawdaad"))
        assertEquals(listOf("5.0", "[]"), run("5 [ ] [ 1 ] @qqaw"))
    }

    @Test
    fun `too few iotas mishap with the count needed`() {
        // Each expected suffix is (needed, present). The indexed loop with n = 2 needs 4 iotas but
        // has only 3.
        for ((hex, needed) in listOf(
            "hextrapats:approach" to "(3, 0)", "1 hextrapats:nocons/less" to "(2, 1)", "[ 1 ] hextrapats:true_eval" to "(2, 1)",
            "hextrapats:true_halt" to "(1, 0)", "[ ] hextrapats:stack_for_each" to "(2, 1)", "1 [ ] [ ] @qqawdaad" to "(4, 3)",
        )) assertTrue(assertThrows<MishapNotEnoughArgs> { cast(parse(hex)) }.message!!.endsWith(needed), hex)
    }

    @Test
    fun `wrong argument types mishap`() {
        // In these hexes no operator's predicate accepts the argument types: a boolean among
        // numbers, a vector with a number, a number added to a set, or an append onto a number.
        for (hex in listOf("1 true 2 hextrapats:approach", "0,0,0 1 hextrapats:nocons/less", "hextrapats:empty_set 1 hexcasting:add", "1 2 hexcasting:append"))
            assertThrows<MishapInvalidOperatorArgs>(hex) { cast(parse(hex)) }
        // Each of these gives one argument of the wrong kind: a non-evaluatable as code, or a
        // number where a loop expects its list.
        for (hex in listOf("true 1 hextrapats:true_eval", "1 [ ] hextrapats:stack_for_each", "1 [ ] @qqaw"))
            assertThrows<MishapInvalidIota>(hex) { cast(parse(hex)) }
    }
}
