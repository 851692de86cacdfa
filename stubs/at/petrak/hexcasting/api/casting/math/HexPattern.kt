// Stand-in for Hex Casting's patterns: a start direction and the turns drawn on the hex grid.
package at.petrak.hexcasting.api.casting.math

enum class HexDir(val dq: Int, val dr: Int) {
    NORTH_EAST(1, -1), EAST(1, 0), SOUTH_EAST(0, 1), SOUTH_WEST(-1, 1), WEST(-1, 0), NORTH_WEST(0, -1)
}

data class HexPattern(val startDir: HexDir, private val angles: String) {
    fun anglesSignature() = angles

    companion object {
        /** w, e, d, s, a, q turn 0 to 5 sixths clockwise; a signature that traces an edge twice is rejected. */
        @JvmStatic fun fromAngles(signature: String, startDir: HexDir): HexPattern {
            var dir = startDir.ordinal
            var at = 0 to 0
            val edges = HashSet<Set<Pair<Int, Int>>>()
            for (turn in listOf(0) + signature.map { "wedsaq".indexOf(it).also { t -> require(t >= 0) { "bad angle $it" } } }) {
                dir = (dir + turn) % 6
                val step = HexDir.values()[dir]
                val next = at.first + step.dq to at.second + step.dr
                require(edges.add(setOf(at, next))) { "$signature traces an edge twice" }
                at = next
            }
            return HexPattern(startDir, signature)
        }
    }
}
