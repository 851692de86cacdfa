// Stand-in for Minecraft's Vec3 (the game can't be had here).
package net.minecraft.world.phys

import kotlin.math.sqrt

data class Vec3(val x: Double, val y: Double, val z: Double) {
    fun add(o: Vec3) = Vec3(x + o.x, y + o.y, z + o.z)
    fun subtract(o: Vec3) = add(o.scale(-1.0))
    fun scale(f: Double) = Vec3(x * f, y * f, z * f)
    fun dot(o: Vec3) = x * o.x + y * o.y + z * o.z
    fun cross(o: Vec3) = Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x)
    fun length() = sqrt(dot(this))
    fun normalize() = if (length() < 1.0E-4) Vec3(0.0, 0.0, 0.0) else scale(1 / length())
}
