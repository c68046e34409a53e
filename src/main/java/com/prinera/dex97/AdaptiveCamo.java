/*
 * Lets a sneaking player wearing a configured armour set turn invisible to other players, and
 * limits what they can do while hidden. onEnable turns the suit settings into item type ids and
 * registers the event handlers. onJoin sets up each player's state flags, which are keyed by
 * display name. onMove then turns camouflage on or off, and the other handlers read the active
 * flag to restrict combat, block breaking and interaction. A pair of scheduled timers limits how
 * long camouflage stays on and how soon it can be used again.
 */
package com.prinera.dex97;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class AdaptiveCamo extends JavaPlugin implements Listener{

	private FileConfiguration Config;
	/**
	 * Per-player flags keyed by display name: index 0 means camouflage is currently active, 1
	 * means a usage timer has been started, and 2 means the player is cooling down and cannot
	 * activate.
	 */
	private  Map<String, Boolean[]> flags = new HashMap<String, Boolean[]>();
	/**
	 * Set by checkVersion when the update file lists a higher version, and cleared after the first
	 * operator to join has been told.
	 */
	private boolean updateFound;
	
	/**
	 * Required armour type ids for each slot, in the order head, chest, legs, boots, matching the
	 * slot order used by hasRequirements.
	 */
	private int suit[] = new int[4];
	
	public void onEnable(){
		new File("plugins/AdaptiveCamo").mkdir(); //create directory
		if (!new File("plugins/AdaptiveCamo/config.yml").exists()) { //create config if needed
			saveDefaultConfig(); }
		//add config objects to memory
		Config = YamlConfiguration.loadConfiguration(new File("plugins/AdaptiveCamo/config.yml"));
		
		//parse the suit arrays into integers
		String armor[] = new String[]{"leather","iron","gold","chainmail","diamond"};
		// The four id arrays run parallel to armor, so a name at index i picks the id at the same
		// index. For example, head "iron" matches armor[1] and takes h[1].
		String h[] = new String[]{"298","306","314","302","310"};
		String c[] = new String[]{"299","307","315","303","311"};
		String l[] = new String[]{"300","308","316","304","312"};
		String b[] = new String[]{"301","309","317","305","313"};
		
		for (int i=0;i<=4;i++) {
			if (Config.getConfigurationSection("suit").getString("head").equalsIgnoreCase(armor[i])) {
				suit[0] = Integer.parseInt(h[i]); }
			if (Config.getConfigurationSection("suit").getString("chest").equalsIgnoreCase(armor[i])) {
				suit[1] = Integer.parseInt(c[i]); }
			if (Config.getConfigurationSection("suit").getString("legs").equalsIgnoreCase(armor[i])) {
				suit[2] = Integer.parseInt(l[i]); }
			if (Config.getConfigurationSection("suit").getString("boots").equalsIgnoreCase(armor[i])) {
				suit[3] = Integer.parseInt(b[i]); }
		}
		//set any unparsed values to be read as integers
		suit[0] = (suit[0] == 0) ? Config.getConfigurationSection("suit").getInt("head") : suit[0];
		suit[1] = (suit[1] == 0) ? Config.getConfigurationSection("suit").getInt("chest") : suit[1];
		suit[2] = (suit[2] == 0) ? Config.getConfigurationSection("suit").getInt("legs") : suit[2];
		suit[3] = (suit[3] == 0) ? Config.getConfigurationSection("suit").getInt("boots") : suit[3];
		
		//register the events
		getServer().getPluginManager().registerEvents(this, this);
		//set up players already online, as after a reload
		for (Player online : Bukkit.getOnlinePlayers()) {
			flags.put(online.getDisplayName(), new Boolean[]{false, false, false}); }
		
		//if enabled, check plugin version
		if (Config.getBoolean("enable-version-checking")) {
			checkVersion(); }
		
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		String name = event.getPlayer().getDisplayName();
		// Every join replaces any earlier entry for this display name, so a rejoining player
		// starts active, untimed and off cooldown.
		Boolean[] properties = new Boolean[3];
		properties[0] = false;
		properties[1] = false;
		properties[2] = false;
		flags.put(name, properties);
		
		//if the player is an operator, inform about a new plugin update
		if (updateFound && event.getPlayer().isOp()) {
			event.getPlayer().sendMessage(ChatColor.DARK_PURPLE + "New version of AdaptiveCamo available:");
			event.getPlayer().sendMessage(ChatColor.DARK_PURPLE + "http://dev.bukkit.org/server-mods/adaptivecamo");
			// Clearing the flag means only the first operator to join after the check sees this
			// notice.
			updateFound = false; }
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (hasRequirements(player)) {
			//start the usage timer
			if (!flags.get(player.getDisplayName())[1]) {
				startUsageTimer(player); }
			// Hiding and the activation message happen only on the change from inactive to active,
			// so continued movement does not hide the player again or repeat the message.
			if (!flags.get(player.getDisplayName())[0]) { //if player was previously undetected
				for (Player online : Bukkit.getOnlinePlayers()) {
					// Players holding the see permission are skipped, so they keep seeing the
					// camouflaged player.
					if (!online.hasPermission("adaptivecamo.see")) {
						online.hidePlayer(player); }
				}
				//messages!
				if (Config.getConfigurationSection("activation-message").getBoolean("show")) {
					String c = Config.getConfigurationSection("activation-message").getString("colour");
					String m = Config.getConfigurationSection("activation-message").getString("message");
					player.sendMessage(getColorFromString(c) + m);
				}
			}
			Boolean[] s = flags.get(player.getDisplayName());
			s[0] = true; //set states.
			flags.put(player.getDisplayName(), s);
		//if else, check to see if they previously had camo on
		} else if (flags.get(player.getDisplayName())[0]) {
			for (Player online : Bukkit.getOnlinePlayers()) {
				online.showPlayer(player); //show them to all online players
			}
			//messages!
			if (Config.getConfigurationSection("deactivation-message").getBoolean("show")) {
				String c = Config.getConfigurationSection("deactivation-message").getString("colour");
				String m = Config.getConfigurationSection("deactivation-message").getString("message");
				player.sendMessage(getColorFromString(c) + m);
			}
			Boolean[] s = flags.get(player.getDisplayName());
			s[0] = false;
			flags.put(player.getDisplayName(), s);
			return;
		}
	}
	
	@EventHandler
	public void onAttack(EntityDamageByEntityEvent event) {
		if (!(event.getDamager() instanceof Player)) {
			return; }
		Player attacker = (Player) event.getDamager();
		if (!flags.get(attacker.getDisplayName())[0]) {
			return; }
		//checks for attack restrictions
		if (event.getEntity() instanceof Player) {
			if (!attacker.hasPermission("adaptivecamo.active.players")) {
				// Damage is set to zero rather than cancelling the event, so the hit itself still
				// goes through.
				event.setDamage(0); }
		} else {
			if (!attacker.hasPermission("adaptivecamo.active.entity")) {
				event.setDamage(0); }
		}
	}
	
	@EventHandler
	public void onBlockDestroy(BlockBreakEvent event) {
		Player player = event.getPlayer();
		if (!flags.get(player.getDisplayName())[0]) {
			return; }
		if (!player.hasPermission("adaptivecamo.active.break")) {
			event.setCancelled(true); }
	}
	
	@EventHandler
	public void onInteraction(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if (!flags.get(player.getDisplayName())[0]) {
			return; }
		Block b;
		// A failing lookup is treated the same as a click on no block: the interaction is left
		// alone.
		try {
			b = event.getClickedBlock(); 
		} catch (Exception e) {
			return; }
		if (b == null) { //if they didn't click a block
			return; }
		if (b.getType() == Material.LEVER) {
			if (!player.hasPermission("adaptivecamo.active.lever")) {
				event.setCancelled(true);
				// The return stops here once a lever click is cancelled, so the door check is
				// skipped.
				return; }
		}
		if (b.getType() == Material.WOOD_DOOR || b.getType() == Material.WOODEN_DOOR) {
			if (!player.hasPermission("adaptivecamo.active.door")) {
				event.setCancelled(true); }
		}
	}
	
	private void startUsageTimer(final Player player) {
		// Seconds from the config are multiplied by 20 to give the scheduler delay in ticks. For
		// example, 10 seconds gives 200.
		int usage_timer = (Config.getConfigurationSection("timers").getInt("usage") * 20);
		// With a usage time of zero, no timer is scheduled and flag 1 stays unset. Camouflage then
		// lasts as long as the requirements hold.
		if (usage_timer == 0) {
			return; }
		if (!flags.get(player.getDisplayName())[1]) {
			getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				  public void run() {
					  startCooldownTimer(player);
				  }
			}, usage_timer);
		}
		Boolean[] s = flags.get(player.getDisplayName());
		// Marking the timer as started stops onMove from scheduling another one while this one
		// runs.
		s[1] = true;
		flags.put(player.getDisplayName(), s);
	}
	
	private void startCooldownTimer(final Player player) {
		Boolean s[] = flags.get(player.getDisplayName());
		// While set, the cooldown flag makes hasRequirements fail, so the player's next move takes
		// the deactivation branch in onMove.
		s[2] = true;
		flags.put(player.getDisplayName(), s);
		
		//set _cooldown
		int _cooldown = (Config.getConfigurationSection("timers").getInt("cooldown") * 20);
		if (_cooldown == 0) {
			s[2] = false;
			s[1] = false;
			return; }
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
		public void run() { //cool down is over
			Boolean s[] = flags.get(player.getDisplayName());
			// When the cooldown delay ends, both the cooldown flag and the usage-timer flag are
			// cleared, so the next activation starts a fresh usage timer.
			s[2] = false;
			s[1] = false;
			flags.put(player.getDisplayName(), s);
		}
		}, _cooldown);
	}
	
	private boolean hasRequirements(Player p) {
		ItemStack[] armour = p.getInventory().getArmorContents();
		
		// The armour array is read in reverse of suit, index 3 to head down to index 0 to boots,
		// and every slot must match exactly. A cooling-down player is refused even when wearing
		// the right suit.
		return (p.hasPermission("adaptivecamo.use") &&
				p.getItemInHand().getTypeId() == 0 &&
				p.isSneaking() &&
				!flags.get(p.getDisplayName())[2] &&
				armour[3].getTypeId() == suit[0] &&
				armour[2].getTypeId() == suit[1] &&
				armour[1].getTypeId() == suit[2] &&
				armour[0].getTypeId() == suit[3]);
	}
	
	private static ChatColor getColorFromString(String c) {
		// Lowercasing is redundant given the case-insensitive comparisons that follow. Any name
		// not listed, including misspellings, falls through to white.
		c = c.toLowerCase();
		if (c.equalsIgnoreCase("black")) {
			return ChatColor.BLACK; }
		if (c.equalsIgnoreCase("dark-blue")) {
			return ChatColor.DARK_BLUE; }
		if (c.equalsIgnoreCase("dark-green")) {
			return ChatColor.DARK_GREEN; }
		if (c.equalsIgnoreCase("dark-aqua")) {
			return ChatColor.DARK_AQUA; }
		if (c.equalsIgnoreCase("dark-red")) {
			return ChatColor.DARK_RED; }
		// The config name "purple" maps to the light purple chat colour.
		if (c.equalsIgnoreCase("purple")) {
			return ChatColor.LIGHT_PURPLE; }
		if (c.equalsIgnoreCase("gold")) {
			return ChatColor.GOLD; }
		if (c.equalsIgnoreCase("gray")) {
			return ChatColor.GRAY; }
		if (c.equalsIgnoreCase("dark-gray")) {
			return ChatColor.DARK_GRAY; }
		if (c.equalsIgnoreCase("green")) {
			return ChatColor.GREEN; }
		if (c.equalsIgnoreCase("aqua")) {
			return ChatColor.AQUA; }
		if (c.equalsIgnoreCase("red")) {
			return ChatColor.RED; }
		if (c.equalsIgnoreCase("yellow")) {
			return ChatColor.YELLOW; }
		return ChatColor.WHITE;
	}
	
	private void checkVersion() {
		//First, read from the local plugin file
		String current = getDescription().getVersion();
		//Second, download version file from the update server
		String newest = "";
		try {
	        URL url = new URL("http://updates.example/bukkit/adaptivecamo.txt");
	        BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
	        
	        String str;
	        while ((str = br.readLine()) != null) {
	            newest = newest + str; }
	        br.close();
		} catch (Exception ex) {
			// If the update file can't be read, the check gives up silently and updateFound
			// stays unset.
			return; } //if plugin fails to check version
		//Third, compare version numbers
		int c = Integer.parseInt(current.replace(".", "0"));
		int n = Integer.parseInt(newest.replace(".", "0"));
		Logger l = this.getLogger();
		if (n > c) { //server version is more recent
			l.info("++++++++++++++++++++++++++++++++++");
			l.info("New version available: " + newest);
			l.info("Please see BukkitDev project.");
			l.info("++++++++++++++++++++++++++++++++++");
			updateFound = true; }
	}
	
}
