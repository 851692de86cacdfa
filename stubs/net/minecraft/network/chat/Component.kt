// Stand-in for Minecraft's text components; a translatable one shows its key and arguments.
package net.minecraft.network.chat

class Component(val string: String) {
    companion object {
        @JvmStatic fun literal(text: String) = Component(text)
        @JvmStatic fun translatable(key: String, vararg args: Any?) =
            Component(if (args.isEmpty()) key else args.joinToString(", ", "$key(", ")") { (it as? Component)?.string ?: "$it" })
    }
}
