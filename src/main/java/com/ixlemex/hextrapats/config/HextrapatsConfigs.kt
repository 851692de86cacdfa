/*
 * Offers a parameterless init call whose body does nothing.
 */
package com.ixlemex.hextrapats.config

object HextrapatsConfigs {
    fun init() {

    }
}
