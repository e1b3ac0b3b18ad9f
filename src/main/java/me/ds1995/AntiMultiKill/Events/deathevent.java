/*
 * Records each player death that has a killer: the time in milliseconds goes into the shared
 * AntiMultiKill.kills map under killer then victim name, where the hit listener reads it, and the
 * same row is inserted into the times table of an SQLite file.
 */
package me.ds1995.AntiMultiKill.Events;

import java.sql.*;
import java.util.HashMap;

import me.ds1995.AntiMultiKill.AntiMultiKill;

import org.bukkit.event.*;
import org.bukkit.event.entity.PlayerDeathEvent;

// Records each kill in memory and in times.db
public class deathevent implements Listener
{
@EventHandler
public void onDeath(PlayerDeathEvent e)
{
	// Deaths without a killer are neither stored nor written.
	if(e.getEntity().getKiller() == null)
		return;
	String killer = e.getEntity().getKiller().getName(), killed = e.getEntity().getName();
	Long time = System.currentTimeMillis();
	// The inner map is created on the killer's first kill, and a repeat kill of the same victim
	// replaces the time, which restarts the cooldown.
	AntiMultiKill.kills.computeIfAbsent(killer, k -> new HashMap<String, Long>()).put(killed, time);
	try {
		Connection sql = DriverManager.getConnection("jdbc:sqlite:plugins/AntiMultiKill/times.db");
		PreparedStatement s = sql.prepareStatement("INSERT INTO times (Killer, Killed, Time) VALUES (?, ?, ?)");
		s.setString(1, killer);
		s.setString(2, killed);
		s.setLong(3, time);
		s.executeUpdate();
		s.close();
		sql.close();
	} catch (SQLException ex) {
		// A failed write still leaves the in-memory record, so hits stay blocked.
		ex.printStackTrace();
	}
}
}
