// Stand-in for Minecraft's server world: the project only passes it along.
package net.minecraft.server.level

class ServerLevel
