package net.fenretec.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.fenretec.global.BanUtils;
import net.fenretec.global.Global;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	
	private static ByteArrayOutputStream out = new ByteArrayOutputStream();
	
	@BeforeClass
	public static void start() throws Exception {
		System.setOut(new PrintStream(out, true));
		Bukkit.getServer().enable(folder.getRoot());
	}
	
	private static String type(String line) throws Exception {
		out.reset();
		Bukkit.getServer().handle(line);
		return out.toString();
	}
	
	private static void rank(String name, long rank) {
		JSONObject players = Global.JSONloadData("players.json");
		((JSONObject) players.get(new Player(name).getUniqueId().toString())).put("rank", rank);
		Global.JSONsavedata(players, "players.json");
	}
	
	@Test
	public void loginMakesAccountAndOpsRanksOneAndTwo() throws Exception {
		assertEquals("Alice joined\n", type("login Alice"));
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
			Thread.sleep(1500);
			assertTrue(out.toString().contains("to Admin: §7§lMAINTENCE MODE"));
		} finally {
			maintence.put("value", "false");
			Global.JSONsavedata(maintence, "maintence.json");
		}
	}
	
	@Test
	public void bannedPlayerIsRefusedUntilTheBanEnds() throws Exception {
		String uuid = new Player("Bob").getUniqueId().toString();
		BanUtils.ban(uuid, "cheating", 60);
		assertTrue(type("login Bob").startsWith("Bob refused: cheating"));
		BanUtils.ban(uuid, "cheating", 0);
		assertEquals("Bob joined\n", type("login Bob"));
	}
	
}
