/*
 * Prepares the plugin when it is enabled. It makes sure a YAML configuration file exists and fills
 * in any missing settings with defaults. It then loads recent kill records from a SQLite file into
 * a static map, and deletes rows older than the cooldown as it goes. The public static fields yaml
 * and kills are set before the listeners and the amk command are registered. After a save that
 * added defaults, textfix rewrites the file so each setting has a comment above it.
 */
package me.ds1995.AntiMultiKill;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import me.ds1995.AntiMultiKill.Events.deathevent;
import me.ds1995.AntiMultiKill.Events.hitevent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class AntiMultiKill extends JavaPlugin
{
public static YamlConfiguration yaml;
/**
 * Outer key is the killer name from the Killer column, inner key is the killed name, value is the
 * kill time in milliseconds; a later row for the same pair replaces the earlier one.
 */
public static HashMap<String, HashMap<String, Long>> kills;

@Override
public void onEnable()
{
	// Created before config(), because config's loading loop writes into this map.
	kills = new HashMap<String, HashMap<String, Long>>();
	try {
		config();
	} catch (IOException e) {
		e.printStackTrace();
	}
	// Listeners are registered after config(), so yaml and kills are set before any event reaches
	// them.
	Bukkit.getPluginManager().registerEvents(new deathevent(), this);
	Bukkit.getPluginManager().registerEvents(new hitevent(), this);
	getCommand("amk").setExecutor(new amk(this));
}

private void config() throws IOException
{
	// Because this only runs when the file is missing, passing true to saveResource never
	// overwrites an existing file.
	if(!(new File(this.getDataFolder() + "/configuration.yml")).exists())
		this.saveResource("configuration.yml", true);
	
    try {
        Class.forName("org.sqlite.JDBC");
    } catch (ClassNotFoundException e) {
        Bukkit.getLogger().info("SQLite not loaded! Contact the developer!");
        e.printStackTrace();
    }
    
    Connection sql;
    // The database path is relative to the working directory rather than getDataFolder(), and
    // mkdir creates only this last directory.
    File folder = new File("plugins/AntiMultiKill");
    File dbFile = new File("plugins/AntiMultiKill/times.db");
    
    if(!folder.exists())
    {
        folder.mkdir();
        System.out.println("[AntiMultiKill] Folder created!");
    }
    
    yaml = YamlConfiguration.loadConfiguration(new File(this.getDataFolder() + "/configuration.yml"));
    // Each missing key gets its own default; a legacy Message key is moved to Message killer and
    // then cleared.
    if(yaml.contains("Cooldown") == false || yaml.contains("Message killer") == false || yaml.contains("Message killed") == false || yaml.contains("Remain") == false)
    {
            
        if(yaml.contains("Cooldown") == false)
                yaml.set("Cooldown", 60);
        if(yaml.contains("Message killer") == false)
        {
            if(yaml.contains("Message"))
            {
                yaml.set("Message killer", yaml.get("Message"));
                yaml.set("Message", null);
            }
            else
                yaml.set("Message killer", "[AMK] You killed {target} recently, you have to wait {remain} minutes");
        }
        if(yaml.contains("Message killed") == false)
            yaml.set("Message killed", "[AMK] You were killed by {target} recently, you have to wait {remain}");
        if(yaml.contains("Remain") == false)
            yaml.set("Remain", "minutes");
        yaml.save(this.getDataFolder() + "/configuration.yml");
        // Runs only after a save, so comments are written only when defaults were added.
        textfix();
    }
    
    // A new database gets an empty times table and has no rows to load.
    if(!dbFile.exists())
    {
        try {
			dbFile.createNewFile();{
			    System.out.println("[AntiMultiKill] Times file created!");
			    try {
			            sql = DriverManager.getConnection("jdbc:sqlite:plugins/AntiMultiKill/times.db");
			            Statement s = sql.createStatement();
			            String st = "CREATE TABLE times (KillID AutoNumber, Killer text, Killed text, Time Long)";
			            s.executeUpdate(st);
			            s.close();
			            sql.close();
			    } catch (SQLException e) {
			            e.printStackTrace();
			    }
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    else
    {
            // Load kills that are still within the cooldown into memory
            try {
				sql = DriverManager.getConnection("jdbc:sqlite:plugins/AntiMultiKill/times.db");
				Statement s = sql.createStatement();
	            String st = "SELECT * FROM times";
	            ResultSet rs = s.executeQuery(st);
	            Long now = System.currentTimeMillis(), recorded;
			    // Rows are matched by Time alone, so every row with the same timestamp is removed
			    // together.
			    PreparedStatement d = sql.prepareStatement("DELETE FROM times WHERE Time = ?");
			    while(rs.next())
			    {
			    	recorded = rs.getLong("Time");
			    	// Elapsed seconds, truncated; for example, now 100000 and recorded 40000 give
			    	// 60, which is not below the default cooldown of 60, so the row is deleted.
			    	Long diff = (now - recorded)/1000;
			    	if(diff < yaml.getInt("Cooldown"))
			    	{
			    		String killer = rs.getString("Killer");
			    		String killed = rs.getString("Killed");
			    		
			    		if(kills.containsKey(killer))
			    		{
			    			HashMap<String, Long> killedTimes = kills.get(killer);
			    			killedTimes.put(killed, recorded);
			    			continue;
			    		}
			    		else
			    		{
			    			HashMap<String, Long> killedTimes = new HashMap<String, Long>();
			    			killedTimes.put(killed, recorded);
			    			kills.put(killer, killedTimes);
			    			continue;
			    		}
			    	}
			    	else
			    	{
			    		d.setLong(1, recorded);
			    		d.executeUpdate();
			    	}
			    }
			    rs.close();
			    s.close();
			    sql.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
    }
}

// Rewrites the configuration file with explanatory comments above each setting
private void textfix()
{
	String line, comment;
	
	try{
		BufferedReader br = new BufferedReader(new FileReader(new File(this.getDataFolder() + "/configuration.yml")));
		BufferedWriter bw = new BufferedWriter(new FileWriter(new File(this.getDataFolder() + "/configuration_temp.yml")));

		// Only lines containing one of the four key markers are copied, so any other line in the
		// file is dropped; the Remain line is written without a trailing newline.
		while((line = br.readLine()) != null)
		{
			if(line.contains("Cooldown:"))
			{
				comment = "# Cooldown (seconds) \n";
				bw.write(comment + line + "\n\n");
			}
			if(line.contains("Message killer:"))
			{
				comment = "# Message to inform that the player can not hit the player \n" +
								"# Arguments possible: \n" +
								"# {player}: The player that hits \n" +
								"# {target}: The player that will be hit \n" +
								"# {remain}: Time remaining before you can hit again \n";
				bw.write(comment + line + "\n");
			}
			if(line.contains("Message killed:"))
				bw.write(line + "\n\n");
			if(line.contains("Remain:"))
			{
				comment = "# Remain argument as seconds or minutes? \n";
				bw.write(comment + line);
			}
		}
		br.close();
		bw.close();
		
		File oldfile = new File(this.getDataFolder() + "/configuration.yml");
		File newfile = new File (this.getDataFolder() + "/configuration_temp.yml");
		// The temporary file replaces the original only after both streams are closed.
		oldfile.delete();
		newfile.renameTo(oldfile);
		
	}catch (IOException e){e.printStackTrace();}
}
}
