// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
private final String name;
private final Player killer;

public Player(String name, Player killer)
{
	this.name = name;
	this.killer = killer;
}

public String getName()
{
	return name;
}

public Player getKiller()
{
	return killer;
}

public void sendMessage(String message)
{
	// Prints to standard output instead of sending to a client.
	System.out.println("[" + name + "] " + message);
}
}
