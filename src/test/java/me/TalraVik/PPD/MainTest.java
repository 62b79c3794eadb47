/*
 * Runs the plugin end to end through Server.main and checks what it prints. run feeds it input
 * lines, one command per line, and returns the printed text without colour codes. assertPrints
 * then requires a regex to match somewhere in that text. The config file is deleted before and
 * after every test, so each test starts with no saved blacklist.
 */
package me.TalraVik.PPD;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainTest {

	private static final File CONFIG = new File("plugins/PickupDisablerLite/config.yml");

	@Before
	@After
	public void removeConfig() {
		CONFIG.delete();
	}

	private static String run(String arg, String input) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The first line gives ann op ".*", which matches every permission name, so she may run
		// every command.
		System.setIn(new ByteArrayInputStream(("console op ann\n" + input).getBytes()));
		System.setOut(new PrintStream(printed));
		Server.main(new String[] {arg});
		System.setOut(out);
		// Drops each section sign and the code character after it, so expected text is written
		// without colours.
		return printed.toString().replaceAll("\u00a7.", "");
	}

	private static void assertPrints(String printed, String regex) {
		// (?s) lets .* cross newlines, and the output doubles as the failure message.
		assertTrue(printed, printed.matches("(?s).*" + regex + ".*"));
	}

	@Test
	public void pickup() throws Exception {
		assertPrints(run("", "ann blacklist dirt\nann pickup DIRT\nbob pickup DIRT\nann pickup SAND"),
				"ann leaves DIRT\nbob picks up DIRT\nann picks up SAND");
	}

	@Test
	public void addRemoveListClear() throws Exception {
		assertPrints(run("", "ann blacklist dirt\nann blacklist sand\nann blacklist list\nann blacklist dirt\n"
				+ "ann blacklist list\nann blacklist clear\nann blacklist list\nann blacklist clear"),
				"added 'dirt'.*added 'sand'.*: dirt, sand\n.*removed 'dirt'.*: sand\n.*cleared.*no blocked.*no blocked");
	}

	@Test
	public void saveAndLoad() throws Exception {
		// The first run saves gravel, and the second, a fresh server, must load it from the file.
		run("", "ann blacklist gravel");
		assertPrints(run("", "ann blacklist list"), ": gravel");
	}

	@Test
	public void help() throws Exception {
		assertPrints(run("", "ann blacklist"), "/blacklist list - .*/blacklist clear - ");
	}

	@Test
	public void refusals() throws Exception {
		// cid's op is that one node, so only that permission matches; bob was never opped, so his
		// empty op matches no permission name.
		assertPrints(run("", "console op cid pickupdisablerlite.blacklist\ncid blacklist list\nbob blacklist dirt\nann blacklist dirt sand\nconsole blacklist list\nann blacklist mud\nann pickup DIRT"),
				"Dependency.*no blocked.*enough perm.*Invalid arg.*Only players.*'mud' is not.*ann picks up DIRT");
	}

	@Test
	public void vault() throws Exception {
		assertPrints(run("vault", "ann blacklist list\nbob blacklist list"), "ENABLING...\n[^\n]*ENABLED.*no blocked.*enough perm");
	}

	@Test
	public void badConfig() throws Exception {
		CONFIG.getParentFile().mkdirs();
		// ann's key is the same name-based UUID the server gives her.
		Files.write(CONFIG.toPath(), ("blacklist:\n  bad: [DIRT]\n  " + new Player("ann").getUniqueId() + ": [MUD, SAND]").getBytes());
		assertPrints(run("", "ann blacklist list"), "configuration error has.*not a valid material.*: sand");
	}
}
