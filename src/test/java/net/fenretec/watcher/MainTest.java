/*
 * Runs the plugin end to end through the server's enable and handle methods. Printed output goes
 * into a captured stream, and each step types a command line and compares what was printed. All
 * tests share one temporary data folder and its JSON files, so each test uses its own player names
 * and switches maintenance back off in finally. Ranks are changed by editing players.json
 * directly, after a first login has created the account.
 */
package net.fenretec.watcher;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import net.fenretec.global.BanUtils;
import net.fenretec.global.Global;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {
	
	private static ByteArrayOutputStream out = new ByteArrayOutputStream();
	
	@BeforeClass
	public static void start() throws Exception {
		System.setOut(new PrintStream(out, true));
		Bukkit.getServer().enable(Files.createTempDirectory("security").toFile());
	}
	
	private static String type(String line) throws Exception {
		// The reset leaves only this command's output in the result. Messages from delayed tasks
		// arrive in out later.
		out.reset();
		Bukkit.getServer().handle(line);
		return out.toString();
	}
	
	/**
	 * The player's account must already exist, or the lookup gives null and the put throws.
	 */
	private static void rank(String name, long rank) {
		JSONObject players = Global.JSONloadData("players.json");
		((JSONObject) players.get(new Player(name).getUniqueId().toString())).put("rank", rank);
		Global.JSONsavedata(players, "players.json");
	}
	
	@Test
	public void loginMakesAccountAndOpsRanksOneAndTwo() throws Exception {
		assertEquals("Alice joined\n", type("login Alice"));
		// Expects the login to leave the new account marked online, not the false that account
		// creation writes.
		assertEquals("{\"rank\":0,\"online\":true}", Global.JSONloadData("players.json").get(new Player("Alice").getUniqueId().toString()).toString());
		rank("Alice", 2);
		assertEquals("Alice joined (op)\n", type("login Alice"));
	}
	
	@Test
	public void maintenanceLetsOnlyOpsIn() throws Exception {
		type("login Admin");
		rank("Admin", 1);
		JSONObject maintence = Global.JSONloadData("maintence.json");
		maintence.put("value", "true");
		maintence.put("end", "Monday noon");
		Global.JSONsavedata(maintence, "maintence.json");
		try {
			assertTrue(type("login Guest").matches("(?s)Guest refused: .*Monday noon\n"));
			assertEquals("Admin joined (op)\n", type("login Admin"));
			// Delayed tasks fire after ticks × 50 ms, so this wait covers delays of up to 30
			// ticks.
			Thread.sleep(1500);
			assertTrue(out.toString().contains("to Admin: §7§lMAINTENCE MODE"));
		} finally {
			// Switches maintenance back off even if an assertion failed, because later tests read
			// the same file.
			maintence.put("value", "false");
			Global.JSONsavedata(maintence, "maintence.json");
		}
	}
	
	@Test
	public void bannedPlayerIsRefusedUntilTheBanEnds() throws Exception {
		String uuid = new Player("Bob").getUniqueId().toString();
		BanUtils.ban(uuid, "cheating", 60);
		assertTrue(type("login Bob").startsWith("Bob refused: cheating"));
		// A 0-second ban sets its end to now, which joinFilter already treats as expired.
		BanUtils.ban(uuid, "cheating", 0);
		assertEquals("Bob joined\n", type("login Bob"));
	}
	
	@Test
	public void evenClicksBanThroughSusMeter() throws Exception {
		type("login Carl");
		type("login Dana");
		for (int i = 0; i < 50; i++) {
			// Fifty clicks at a steady 50 ms interval, a pattern the later kick check expects to
			// end in a ban.
			type("click Carl");
			Thread.sleep(50);
		}
		for (int i = 0; i < 30; i++) {
			type("click Dana");
			// i / 6 is integer division, so the gaps are 10 ms for i from 0 to 5, then 50, 90, 130
			// and 170 ms. This uneven timing must not lead to a ban.
			Thread.sleep(10 + i / 6 * 40);
		}
		assertTrue(type("login Carl").startsWith("Carl refused: §e§l[NerdPatrol] §r§bNERDBOT DETECTION §7(AC/KA/R)"));
		assertEquals("Dana joined\n", type("login Dana"));
	}
	
	@Test
	public void signLinesAndPluginMessagesPrintTheirContents() throws Exception {
		type("login Erin");
		// The sign text is split on |, and the expected output is the resulting array of lines.
		assertEquals("[Hello, World]", type("sign Erin Hello|World"));
		// 104 and 105 are the bytes of "hi", which the channel listener prints as received.
		assertEquals("[104, 105]", type("message BungeeCord Erin hi"));
	}
	
}
