// Bukkit API stand-in; main is a console that plays the server.
package org.bukkit;

import java.io.*;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit
{
private static PluginManager pluginManager;

public static PluginManager getPluginManager()
{
	return pluginManager;
}

public static Logger getLogger()
{
	// This stub gives the global logger, while Bukkit returns the server's logger.
	return Logger.getGlobal();
}

// Enables the plug-in that plugin.yml names, then reads lines: "kill <killer> <killed>",
// "die <player>", "hit <player> <target>", "<player> /<command> [args]"
public static void main(String[] args) throws Exception
{
	pluginManager = new PluginManager();
	Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
	JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).newInstance();
	plugin.onEnable();
	BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	for(String line; (line = in.readLine()) != null;)
	{
		String[] w = line.split(" ");
		if(line.matches("kill \\S+ \\S+|die \\S+"))
			pluginManager.callEvent(new PlayerDeathEvent(new Player(w[w.length - 1], w.length > 2 ? new Player(w[1], null) : null)));
		else if(line.matches("hit \\S+ \\S+"))
		{
			EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(new Player(w[1], null), new Player(w[2], null));
			pluginManager.callEvent(e);
			System.out.println(e.isCancelled() ? "Hit cancelled" : "Hit");
		}
		else if(line.matches("\\S+ /\\S.*") && plugin.getCommand(w[1].substring(1)) != null)
			plugin.getCommand(w[1].substring(1)).execute(new Player(w[0], null), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
		else
			System.out.println("Unknown line");
	}
}
}
