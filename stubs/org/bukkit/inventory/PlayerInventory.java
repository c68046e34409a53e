// Stand-in for the Bukkit API: a player's armour slots, boots first and helmet last.
package org.bukkit.inventory;

public class PlayerInventory {
	private ItemStack[] armor = { new ItemStack(0), new ItemStack(0), new ItemStack(0), new ItemStack(0) };

	public ItemStack[] getArmorContents() {
		return armor;
	}

	public void setArmorContents(ItemStack[] items) {
		armor = items;
	}
}
