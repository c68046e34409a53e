// Stand-in for the Bukkit API: the block types the plugin and the stand-in server use.
package org.bukkit;

public enum Material {
	STONE, LEVER, WOOD_DOOR, WOODEN_DOOR
}
