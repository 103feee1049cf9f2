/*
 * Drives the plugin through the stub server: each test starts a server over a temporary plugins
 * folder, feeds it text lines, and checks what players were told, kicked with or given, plus the
 * group stored in Legend/config.yml. All output lands in one shared buffer that run clears first,
 * so each returned string holds only what that call's lines printed. GROUPS rows drive most tests,
 * and each row's group name doubles as its player name.
 */
package de.melsavel.legends.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class mainTest {
	// Command, stored group and player name, join message, effects.
	static final String[][] GROUPS = { { "elf", "Elf", "Elfen", "JUMP 2" },
			{ "zwerg", "Zwerg", "Zwergen", "SPEED 2", "NIGHT_VISION 2" },
			{ "mensch", "Mensch", "Menschen", "REGENERATION 2" },
			{ "zandar", "Sandar", "Zandaren", "WATER_BREATHING 11", "NIGHT_VISION 2" } };

	@TempDir
	File plugins;
	/**
	 * Shared by every server a test starts, since start binds each new server's print stream to
	 * this buffer.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	Server start() throws Exception {
		// Autoflush makes each println reach the buffer before run reads it back.
		return new Server(plugins, new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	String run(Server server, String... lines) throws Exception {
		out.reset();
		for (String line : lines)
			server.run(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	String group(String name) {
		// Reads the file anew on each call, so it sees only what the plugin has saved, not its
		// config in memory.
		return new FileConfiguration(new File(plugins, "Legend/config.yml")).getString(name + ".group");
	}

	static void assertEffects(String[] group, String output) {
		// Counts effect lines exactly: the zwerg row has 5 entries, so 2 effects, and output with
		// two " gets " splits into 3 parts, 3 - 1 = 2; an extra effect would fail this.
		assertEquals(group.length - 3, output.split(" gets ").length - 1, output);
		for (int i = 3; i < group.length; i++)
			assertTrue(output.contains(group[1] + " gets " + group[i] + " for 99999 ticks"), output);
	}

	@Test
	void firstGroupCommandStoresTheGroupAndKicks() throws Exception {
		Server server = start();
		for (String[] group : GROUPS) {
			// The player named after the group types its command, for example "Zwerg /zwerg".
			String output = run(server, group[1] + " /" + group[0]);
			assertEquals(group[1], group(group[1]));
			assertTrue(output.contains(group[1] + " kicked: " + main.prefix + "§7Du bist den §b" + group[2] + " §7beigetreten!"));
		}
	}

	@Test
	void joinGrantsTheGroupsEffects() throws Exception {
		Server server = start();
		// A player without a stored group gets nothing on join.
		assertEquals("", run(server, "join Alice"));
		for (String[] group : GROUPS) {
			run(server, group[1] + " /" + group[0]);
			assertEffects(group, run(server, "join " + group[1]));
		}
	}

	@Test
	void switchingGroupsNeedsLegendMove() throws Exception {
		Server server = start();
		run(server, "Alice /elf", "join Alice");
		String output = run(server, "Alice /mensch");
		assertTrue(output.contains("Alice: " + main.prefix + "§cDu hast dich bereits entscheiden!"));
		assertFalse(output.contains("kicked"));
		assertEquals("Elf", group("Alice"));
		// In the stub, op makes hasPermission true, which lets the second choice through; the old
		// JUMP effect must go before the kick.
		output = run(server, "op Alice", "Alice /mensch");
		assertEquals("Mensch", group("Alice"));
		assertTrue(output.contains("Alice loses JUMP\nAlice kicked: " + main.prefix + "§7Du bist den §bMenschen"));
	}

	@Test
	void respawnGrantsTheEffectsTwentyTicksLater() throws Exception {
		Server server = start();
		for (String[] group : GROUPS) {
			run(server, group[1] + " /" + group[0]);
			// Respawn first clears every effect, then 19 ticks must pass silently so that the 20th
			// runs the delayed task.
			assertFalse(run(server, "respawn " + group[1], "tick 19").contains(" gets "));
			assertEffects(group, run(server, "tick 1"));
		}
	}

	@Test
	void moveShowsTheMenuUntilAGroupIsChosen() throws Exception {
		Server server = start();
		String output = run(server, "move Alice");
		for (String[] group : GROUPS)
			assertTrue(output.contains("Alice: §e/" + group[0] + " §7- §bTrete den " + group[2] + " bei!"));
		run(server, "Alice /elf");
		// Once a group is stored, the move handler prints nothing.
		assertEquals("", run(server, "move Alice"));
	}

	@Test
	void legendShowsTheVersion() throws Exception {
		assertTrue(run(start(), "Alice /legend").contains("Alice: " + main.prefix + "§7Version: §e1.2"));
	}

	@Test
	void groupsAreReadBackAfterARestart() throws Exception {
		Server server = start();
		run(server, "Elf /elf");
		// Shutdown runs onDisable, and the next start reads the same temporary folder.
		server.shutdown();
		assertEffects(GROUPS[0], run(start(), "join Elf"));
	}

	@Test
	void quitSavesTheConfig() throws Exception {
		Server server = start();
		// Bob never joins, so this value set only in memory reaches the file only if the quit
		// handler saves the config.
		server.plugin.getConfig().set("Bob.group", "Elf");
		run(server, "join Alice", "quit Alice");
		assertEquals("Elf", group("Bob"));
	}
}
