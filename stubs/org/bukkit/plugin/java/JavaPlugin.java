// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin
{
private final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
private final Map<String, Command> commands = new HashMap<String, Command>();

public void onEnable()
{
}

public File getDataFolder()
{
	return new File("plugins", (String) description.get("name"));
}

public void saveResource(String path, boolean replace)
{
	getDataFolder().mkdirs();
	try {
		// This stub overwrites even when replace is false, while Bukkit then keeps the existing
		// file.
		Files.copy(getClass().getResourceAsStream("/" + path), new File(getDataFolder(), path).toPath(), StandardCopyOption.REPLACE_EXISTING);
	} catch (IOException e) {
		e.printStackTrace();
	}
}

public Command getCommand(String name)
{
	Map<String, Map<String, String>> declared = (Map) description.get("commands");
	return declared.containsKey(name) ? commands.computeIfAbsent(name, n -> new Command(declared.get(n).get("usage"))) : null;
}
}
