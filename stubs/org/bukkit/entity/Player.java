// Stand-in for the Bukkit API: a player; what they are sent and whom they see is printed.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity {
	private final String name;
	private final boolean op;
	private final Set<String> permissions;
	private final Set<Player> hidden = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private ItemStack itemInHand = new ItemStack(0);
	private boolean sneaking;

	public Player(String name, boolean op, Set<String> permissions) {
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Operators pass every check here; Bukkit grants them only permissions whose default allows
	 * operators.
	 */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println(name + " is sent: " + message);
	}

	public void hidePlayer(Player player) {
		if (player != this && hidden.add(player)) {
			System.out.println(name + " can no longer see " + player.name);
		}
	}

	public void showPlayer(Player player) {
		if (hidden.remove(player)) {
			System.out.println(name + " can see " + player.name + " again");
		}
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}
}
