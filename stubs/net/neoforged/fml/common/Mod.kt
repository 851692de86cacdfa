// Stand-in for NeoForge's @Mod marker (FML can't be had here).
package net.neoforged.fml.common

annotation class Mod(val value: String)
