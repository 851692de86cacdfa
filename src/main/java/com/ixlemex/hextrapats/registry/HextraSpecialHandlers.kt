/*
 * Records the factory that recognises indexed for-each patterns, under the id indexed_for_each, in
 * the special-handler registry.
 */
package com.ixlemex.hextrapats.registry

import at.petrak.hexcasting.api.casting.castables.SpecialHandler
import at.petrak.hexcasting.common.lib.HexRegistries
import com.ixlemex.hextrapats.casting.actions.eval.SpecialHandlerIndexedForEach

object HextraSpecialHandlers : HextrapatsRegistrar<SpecialHandler.Factory<*>>(HexRegistries.SPECIAL_HANDLER) {
    init {
        register("indexed_for_each") { SpecialHandlerIndexedForEach.Factory }
    }
}
