// Stand-in for the Bukkit API: a stack of items of one type id, 0 for nothing.
package org.bukkit.inventory;

public class ItemStack {
	private final int type;

	public ItemStack(int type) {
		this.type = type;
	}

	public int getTypeId() {
		return type;
	}
}
