// Stand-in for the Bukkit API: any creature or object in the world.
package org.bukkit.entity;

public class Entity {
}
