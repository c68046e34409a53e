package com.prinera.dex97;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Drives the plugin through the stand-in server, as its console would; runs in target/. */
class AdaptiveCamoTest {
	private static final File CONFIG = new File("plugins/AdaptiveCamo/config.yml");
	private static final String[] HIDE = hide("");
	private static final String HIDDEN = "bob can no longer see alice";
	private Server server;

	/**
	 * Edits are from-to pairs applied to every match in the bundled config.yml and written before
	 * the server starts; with none, the old file is gone so the default is written on enable.
	 */
	private void start(String... edits) throws Exception {
		CONFIG.delete();
		if (edits.length > 0) {
			String yaml = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
			for (int i = 0; i < edits.length; i += 2) {
				yaml = yaml.replace(edits[i], edits[i + 1]);
			}
			CONFIG.getParentFile().mkdirs();
			Files.writeString(CONFIG.toPath(), yaml);
		}
		server = new Server();
	}

	/**
	 * permissions follows adaptivecamo.use directly, so each extra needs a leading space. Wear
	 * takes helmet, chest, legs, boots, as Server.command reverses them into the boots-first
	 * armour array; hold 0 empties the hand.
	 */
	private static String[] hide(String permissions) {
		return new String[] { "join bob", "join alice adaptivecamo.use" + permissions, "wear alice 306 307 308 309", "hold alice 0",
				"sneak alice true", "move alice" };
	}

	/**
	 * Restores the previous System.out after the lines run, returning all they printed, including
	 * usage errors from Server.command.
	 */
	private String run(String... lines) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		for (String line : lines) {
			server.command(line);
		}
		System.setOut(out);
		return printed.toString();
	}

	@Test
	void enableWritesTheDefaultConfigKeepsAnEditedOneAndReadsSuitNamesAndIds() throws Exception {
		start();
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(CONFIG.toPath()));

		start("head: iron", "head: Gold", "chest: iron", "chest: 307", "legs: iron", "legs: LEATHER", "boots: iron", "boots: diamond");
		assertTrue(Files.readString(CONFIG.toPath()).contains("head: Gold"));
		assertFalse(run(HIDE).contains(HIDDEN));
		assertTrue(run("wear alice 314 307 300 313", "move alice").contains(HIDDEN));
	}

	@Test
	void camouflageHidesFromPlayersWithoutSeeOnceAndShowsThemAgain() throws Exception {
		start();
		String on = run("join carol adaptivecamo.see").concat(run(HIDE)).concat(run("move alice"));
		assertTrue(on.contains(HIDDEN));
		assertFalse(on.contains("carol can no longer"));
		// Equal first and last indexes mean alice was sent one message across both moves, so
		// moving again while camouflaged sends nothing.
		assertEquals(on.indexOf("alice is sent:"), on.lastIndexOf("alice is sent:"));
		assertTrue(on.contains("alice is sent: " + ChatColor.GREEN + "You are camouflaged."));
		String off = run("sneak alice false", "move alice");
		assertTrue(off.contains("bob can see alice again"));
		assertTrue(off.contains("alice is sent: " + ChatColor.RED + "You are visible again."));
	}

	@Test
	void eachMissingRequirementKeepsThePlayerSeen() throws Exception {
		// Each case breaks one requirement (use permission, boots, slot order, empty hand,
		// sneaking) by replacing the HIDE line with the same command for alice.
		for (String wrong : new String[] { "join alice", "wear alice 306 307 308 301", "wear alice 309 308 307 306", "hold alice 1",
				"sneak alice false" }) {
			String[] lines = HIDE.clone();
			for (int i = 0; i < lines.length; i++) {
				lines[i] = lines[i].startsWith(wrong.split(" ")[0] + " alice") ? wrong : lines[i];
			}
			start();
			assertFalse(run(lines).contains(HIDDEN), wrong);
		}
	}

	@Test
	void combatLeavesNoDamageWithoutTheActivePermissions() throws Exception {
		start();
		assertEquals("damage left: 5.0\n", run("join alice", "join bob", "attack alice bob"));
		run(HIDE);
		assertEquals("damage left: 0.0\ndamage left: 0.0\n", run("attack alice bob", "attack alice zombie"));
		// Rejoining replaces alice with a player holding the extra permission; then only hits on
		// players keep their damage, while the unjoined zombie, a plain entity, still gets 0.
		run(hide(" adaptivecamo.active.players"));
		assertEquals("damage left: 5.0\ndamage left: 0.0\n", run("attack alice bob", "attack alice zombie"));
	}

	@Test
	void breakingIsCancelledWhileCamouflagedWithoutPermission() throws Exception {
		start();
		assertEquals("break cancelled: false\n", run("join alice", "break alice"));
		run(HIDE);
		assertEquals("break cancelled: true\n", run("break alice"));
		run(hide(" adaptivecamo.active.break"));
		assertEquals("break cancelled: false\n", run("break alice"));
	}

	@Test
	void leverAndDoorClicksAreCancelledWhileCamouflagedWithoutPermission() throws Exception {
		start();
		run(HIDE);
		assertEquals("click cancelled: true\n".repeat(2) + "click cancelled: false\n".repeat(2),
				run("click alice lever", "click alice door", "click alice air", "click alice stone"));
		run(hide(" adaptivecamo.active.lever"));
		// The lever permission frees lever clicks only; the door stays cancelled.
		assertEquals("click cancelled: false\nclick cancelled: true\n", run("click alice lever", "click alice door"));
	}

	@Test
	void usageTimerEndsCamouflageUntilTheCooldownHasPassed() throws Exception {
		start();
		run(HIDE);
		// By default camouflage lasts 200 ticks, then needs another 200 before a move hides alice
		// again; 199 is one short each time.
		assertFalse(run("tick 199", "move alice").contains("see alice again"));
		assertTrue(run("tick 1", "move alice").contains("bob can see alice again"));
		assertFalse(run("tick 199", "move alice").contains(HIDDEN));
		assertTrue(run("tick 1", "move alice").contains(HIDDEN));

		for (String zero : new String[] { "usage: ", "cooldown: " }) {
			// Setting the default usage or cooldown of 10 to 0 is expected to print nothing even
			// after 100000 ticks, so the timer never ends the camouflage.
			start(zero + "10", zero + "0");
			run(HIDE);
			assertEquals("", run("tick 100000", "move alice"));
		}
	}

	@Test
	void messageColoursFollowTheirNamesAndOthersAreWhite() throws Exception {
		// The expected colours take case as ignored and a hyphen as the underscore; purple gives
		// LIGHT_PURPLE, and blue, as one of the others, gives WHITE.
		Map<String, ChatColor> colours = Map.of("Dark-Blue", ChatColor.DARK_BLUE, "purple", ChatColor.LIGHT_PURPLE, "dark-gray",
				ChatColor.DARK_GRAY, "yellow", ChatColor.YELLOW, "blue", ChatColor.WHITE);
		for (Map.Entry<String, ChatColor> colour : colours.entrySet()) {
			start("colour: green", "colour: " + colour.getKey());
			assertTrue(run(HIDE).contains("alice is sent: " + colour.getValue() + "You"), colour.getKey());
		}
	}

	/**
	 * Serves the text on a free local port and points the JDK's http proxy properties at it; the
	 * header length counts chars, equal to bytes only for ASCII text such as these versions.
	 */
	private String checkVersion(String served) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/bukkit/adaptivecamo.txt", exchange -> {
			exchange.sendResponseHeaders(200, served.length());
			exchange.getResponseBody().write(served.getBytes());
			exchange.close();
		});
		http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		try {
			start("enable-version-checking: false", "enable-version-checking: true");
			return run("join plain", "join first op", "join second op");
		} finally {
			http.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	void aNewerVersionIsLoggedAndToldToTheFirstOperatorOnly() throws Exception {
		// Only sent lines are captured, as java.util.logging's default console handler writes to
		// standard error; the trailing newline of 1.1 must not matter.
		assertEquals("first is sent: " + ChatColor.DARK_PURPLE + "New version of AdaptiveCamo available:\n"
				+ "first is sent: " + ChatColor.DARK_PURPLE + "http://dev.bukkit.org/server-mods/adaptivecamo\n", checkVersion("1.1\n"));
	}

	@Test
	void anEqualOrOlderVersionTellsNobody() throws Exception {
		assertEquals("", checkVersion("1.0") + checkVersion("0.9"));
	}
}
