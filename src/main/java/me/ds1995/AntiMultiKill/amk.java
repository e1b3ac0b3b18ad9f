/*
 * Handles the amk command: only the single argument reload replaces the shared AntiMultiKill.yaml
 * with a fresh read of configuration.yml from the data folder, which the hit listener uses on its
 * next check.
 */
package me.ds1995.AntiMultiKill;

import java.io.File;

import org.bukkit.command.*;
import org.bukkit.configuration.file.YamlConfiguration;

// "/amk reload" reads configuration.yml again; other arguments show the usage
public class amk implements CommandExecutor
{
private AntiMultiKill plugin;

public amk(AntiMultiKill plugin)
{
	this.plugin = plugin;
}

public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
{
	// Returning false makes the command send its usage text.
	if(args.length != 1 || !args[0].equals("reload"))
		return false;
	AntiMultiKill.yaml = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + "/configuration.yml"));
	sender.sendMessage("[AMK] Configuration reloaded");
	return true;
}
}
