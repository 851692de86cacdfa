// Stand-in for Minecraft's network buffer: wraps a real Netty buffer.
package net.minecraft.network

import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled

/**
 * Wraps a ByteBuf, where Minecraft's class is one.
 */
class RegistryFriendlyByteBuf(val source: ByteBuf = Unpooled.buffer())
