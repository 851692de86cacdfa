// Stand-in for Hex Casting's arithmetic engine: runs the first operator of the pattern that accepts the arguments.
package at.petrak.hexcasting.api.casting.arithmetic.engine

import at.petrak.hexcasting.api.casting.arithmetic.Arithmetic
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.eval.OperationResult
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs

class NoOperatorCandidatesException(pattern: HexPattern, val args: List<Iota>) :
    RuntimeException("no operator of ${pattern.anglesSignature()} takes these arguments")

class ArithmeticEngine(private val arithmetics: Collection<Arithmetic>) {
    fun run(pattern: HexPattern, env: CastingEnvironment, image: CastingImage, continuation: SpellContinuation): OperationResult {
        val operators = arithmetics.flatMap { a ->
            a.opTypes().filter { it.anglesSignature() == pattern.anglesSignature() }.map(a::getOperator)
        }
        val arity = operators.firstOrNull()?.arity ?: 0
        if (image.stack.size < arity) throw MishapNotEnoughArgs(arity, image.stack.size)
        val args = image.stack.takeLast(arity)
        val operator = operators.find { it.accepts.test(args) } ?: throw NoOperatorCandidatesException(pattern, args)
        return operator.operate(env, image, continuation)
    }
}
