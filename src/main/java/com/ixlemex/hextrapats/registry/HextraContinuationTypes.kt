/*
 * Records the two loop frame types, FrameStackForEach and FrameIndexedForEach, under hextrapats
 * ids in the continuation-type registry when init runs.
 */
package com.ixlemex.hextrapats.registry

import at.petrak.hexcasting.api.casting.eval.vm.ContinuationFrame
import at.petrak.hexcasting.common.lib.HexRegistries
import com.ixlemex.hextrapats.casting.eval.vm.FrameIndexedForEach
import com.ixlemex.hextrapats.casting.eval.vm.FrameStackForEach

object HextraContinuationTypes : HextrapatsRegistrar<ContinuationFrame.Type<*>>(HexRegistries.CONTINUATION_TYPE) {
    init {
        register("stack_for_each") { FrameStackForEach.TYPE }
        register("indexed_for_each") { FrameIndexedForEach.TYPE }
    }
}
