package com.ixlemex.hextrapats.casting.iota

import at.petrak.hexcasting.api.casting.iota.Iota

/**
 * A set of iotas in insertion order. Two iotas are the same member when Hex tolerates them as equal.
 */
class IotaSet(iotas: Iterable<Iota> = listOf()) : AbstractMutableSet<Iota>() {
    private val members = mutableListOf<Iota>()

    init {
        addAll(iotas)
    }

    override val size get() = members.size

    override fun iterator() = members.iterator()

    /**
     * Membership goes by tolerance, not equals, so every lookup scans the members in turn.
     */
    override fun contains(element: Iota) = members.any { Iota.tolerates(it, element) }

    /**
     * A tolerated member keeps its place and returns false. The first one inserted stays.
     */
    override fun add(element: Iota) = element !in this && members.add(element)

    /**
     * Drops every member that tolerates element.
     */
    override fun remove(element: Iota) = members.removeIf { Iota.tolerates(it, element) }

    fun copy() = IotaSet(this)

    fun asActionResult() = listOf(SetIota(this))
}
