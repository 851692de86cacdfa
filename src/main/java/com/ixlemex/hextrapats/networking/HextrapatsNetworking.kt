/*
 * Offers a parameterless init entry point whose body is empty.
 */
package com.ixlemex.hextrapats.networking

object HextrapatsNetworking {
    fun init() {

    }
}
