// Bukkit API stand-in, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.yaml.snakeyaml.*;

public class YamlConfiguration
{
private final Map<String, Object> values = new LinkedHashMap<String, Object>();

public static YamlConfiguration loadConfiguration(File file)
{
	YamlConfiguration yaml = new YamlConfiguration();
	try {
		Map<String, Object> loaded = new Yaml().load(new String(Files.readAllBytes(file.toPath())));
		if(loaded != null)
			yaml.values.putAll(loaded);
	} catch (IOException e) {
		// A missing file gives an empty configuration
	}
	return yaml;
}

public boolean contains(String path)
{
	return values.containsKey(path);
}

public Object get(String path)
{
	return values.get(path);
}

public int getInt(String path)
{
	// A missing or non-number value throws here, while Bukkit's getInt gives 0.
	return ((Number) values.get(path)).intValue();
}

public String getString(String path)
{
	// A non-string value throws here, while Bukkit returns its toString().
	return (String) values.get(path);
}

public void set(String path, Object value)
{
	if(value == null)
		values.remove(path);
	else
		values.put(path, value);
}

public void save(String file) throws IOException
{
	DumperOptions options = new DumperOptions();
	options.setSplitLines(false);
	Files.write(Paths.get(file), new Yaml(options).dumpAsMap(values).getBytes());
}
}
