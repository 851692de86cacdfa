/*
 * Rotates one vector toward another by at most a given angle, keeping the first vector's length.
 * apply reads from, to and the angle in that order, and measures the gap between them with
 * MathUtils.vecAngleDist. It then returns the target rescaled if the angle covers that gap. It
 * mishaps if the two vectors point in opposite directions. Otherwise it rotates from within the
 * plane the two vectors share.
 */
package com.ixlemex.hextrapats.casting.arithmetic.operators.vec

import at.petrak.hexcasting.api.casting.arithmetic.operator.Operator
import at.petrak.hexcasting.api.casting.arithmetic.operator.OperatorBasic
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.DoubleIota
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.iota.Vec3Iota
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidIota
import at.petrak.hexcasting.common.lib.hex.HexIotaTypes
import com.ixlemex.hextrapats.util.MathUtils
import com.ixlemex.hextrapats.util.MultiPreds

object OperatorTurnVec : OperatorBasic(
        3,
        MultiPreds.triple(HexIotaTypes.VEC3.get(), HexIotaTypes.VEC3.get(), HexIotaTypes.DOUBLE.get())
) {
    override fun apply(iotas: Iterable<Iota>, env: CastingEnvironment): Iterable<Iota> {
        val it = iotas.iterator()
        val fromIota = Operator.downcast(it.next(), HexIotaTypes.VEC3.get())
        val toIota = Operator.downcast(it.next(), HexIotaTypes.VEC3.get())
        val from = fromIota.vec3
        val to = toIota.vec3
        val angle = Operator.downcast(it.next(), HexIotaTypes.DOUBLE.get()).double
        val angleBetween = MathUtils.vecAngleDist(from, to)

        return when {
            // When the allowed turn covers the whole gap, the target's direction is kept at from's
            // length; e.g. from of length 2 and to (0,5,0) give (0,2,0).
            angle >= angleBetween -> listOf(
                    Vec3Iota(to.scale(from.length() / to.length()))
            )
            // Opposite vectors share no single plane, so the cross product below would give no
            // turning direction; the mishap points at the iota at index 1 and shows from.
            DoubleIota.tolerates(angleBetween, Math.PI) -> throw MishapInvalidIota.of(toIota, 1, "hextrapats:opposite_vecs", fromIota.display())
            else -> {
                val fromNorm = from.normalize()
                val toNorm = to.normalize()
                // Unit vector perpendicular to fromNorm in the plane spanned by from and to
                val orthoVector = fromNorm.cross(toNorm).cross(fromNorm).normalize()

                // Mixing the two unit axes by cos and sin of angle turns fromNorm toward toNorm;
                // angle 0 gives fromNorm, PI/2 gives orthoVector.
                val deltaNorm = fromNorm.scale(Math.cos(angle)).add(orthoVector.scale(Math.sin(angle)))

                listOf(
                        Vec3Iota(deltaNorm.scale(from.length()))
                )
            }
        }
    }
}
