// Stand-in for Hex Casting's cast results and environment.
package at.petrak.hexcasting.api.casting.eval

import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.SpellContinuation
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.common.lib.hex.EvalSound

/**
 * An empty, concrete class here, while Hex Casting's casting environment is abstract.
 */
class CastingEnvironment

enum class ResolvedPatternType { EVALUATED }

class OperationResult(val newImage: CastingImage, val sideEffects: List<Any>, val newContinuation: SpellContinuation, val sound: EvalSound)

class CastResult(
    cast: Iota, val continuation: SpellContinuation, val newData: CastingImage,
    sideEffects: List<Any>, resolutionType: ResolvedPatternType, sound: EvalSound,
)
