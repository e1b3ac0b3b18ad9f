package me.ds1995.AntiMultiKill;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Bukkit;
import org.junit.*;

public class AntiMultiKillTest
{
static Path config = Paths.get("plugins/AntiMultiKill/configuration.yml");

/**
 * Deletes every file directly in plugins/AntiMultiKill, including times.db and configuration.yml,
 * so no kill or setting carries over between tests. mkdirs keeps listFiles from returning null on
 * the first run.
 */
@Before
public void clean()
{
	config.getParent().toFile().mkdirs();
	for(File f : config.getParent().toFile().listFiles())
		f.delete();
}

/**
 * Swaps System.in and System.out around one Bukkit.main call and returns what it printed. main
 * reads until the input ends, so each call is one whole server session.
 */
static String run(InputStream in) throws Exception
{
	PrintStream out = System.out;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	System.setIn(in);
	System.setOut(new PrintStream(printed));
	Bukkit.main(null);
	System.setOut(out);
	return printed.toString();
}

static InputStream in(String lines)
{
	return new ByteArrayInputStream(lines.getBytes());
}

@Test
public void firstStartThenHits() throws Exception
{
	// Hits both ways between the pair are blocked, each with its own message, while Alex hitting
	// Bob passes.
	assertTrue(run(in("kill Alex Steve\nhit Alex Steve\nhit Steve Alex\nhit Alex Bob\n")).endsWith("\n[Alex] [AMK] You killed Steve recently, you have to wait 1 minutes\nHit cancelled\n"
		+ "[Steve] [AMK] You were killed by Alex recently, you have to wait 1\nHit cancelled\nHit\n"));
	// The first start writes a default file that opens with a comment.
	assertTrue(new String(Files.readAllBytes(config)).startsWith("# Cooldown (seconds) \nCooldown: 60\n"));
}

@Test
public void olderConfiguration() throws Exception
{
	// A file with only the old single Message key is expected to become Message killer, with
	// Message killed and Remain added and Cooldown 90 kept. A fresh kill then shows (90 + 59) / 60
	// = 2.
	Files.write(config, "Cooldown: 90\nMessage: Wait {remain}\n".getBytes());
	assertTrue(run(in("kill Alex Steve\nhit Alex Steve\n")).endsWith("[Alex] Wait 2\nHit cancelled\n"));
	assertTrue(new String(Files.readAllBytes(config)).matches("(?s)# Cooldown.*90\n\n# Message.*\nMessage killer: Wait \\{remain}\nMessage killed: .*# Remain.*minutes"));
}

@Test
public void killsLastUntilCooldownIsOver() throws Exception
{
	run(in("kill Alex Steve\ndie Bob\n"));
	// A new session still blocks the pair killed in the previous one.
	assertTrue(run(in("hit Alex Steve\n")).endsWith("Hit cancelled\n"));
	Files.write(config, "Cooldown: 0\n".getBytes());
	// With Cooldown 0 a fresh kill gives 0 - 0 = 0 seconds left, so the hit passes.
	assertEquals("Hit\n", run(in("kill Bob Carl\nhit Bob Carl\n")));
	Files.write(config, "Cooldown: 60\n".getBytes());
	// Back at 60, the test expects the Alex and Steve kill to stay gone after the Cooldown 0 run.
	assertEquals("Hit\n", run(in("hit Alex Steve\n")));
}

@Test
public void reload() throws Exception
{
	// The first read, after the start, changes the configuration
	assertTrue(run(new SequenceInputStream(new InputStream() {
		// Returning -1 ends this stream, so SequenceInputStream moves on to the scripted lines,
		// and the file is rewritten before any of them runs.
		public int read() throws IOException
		{
			// Remain seconds makes the killer message print the raw 60, which shows that the
			// reloaded file is the one in use.
			Files.write(config, "Cooldown: 60\nMessage killer: '{remain}'\nRemain: seconds\n".getBytes());
			return -1;
		}
	}, in("Alex /amk\nkill Alex Steve\nAlex /amk reload\nhit Alex Steve\n"))).endsWith(
		"[Alex] /amk reload\n[Alex] [AMK] Configuration reloaded\n[Alex] 60\nHit cancelled\n"));
}
}
