/*
 * Cancels damage between two players while either has killed the other within the Cooldown seconds
 * of the configuration, and tells the attacker how long is left. It checks the kill times that the
 * death listener puts in AntiMultiKill.kills, and it reads the messages and the Remain unit from
 * AntiMultiKill.yaml.
 */
package me.ds1995.AntiMultiKill.Events;

import me.ds1995.AntiMultiKill.AntiMultiKill;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

// Cancels hits between killer and killed while the cooldown runs
public class hitevent implements Listener
{
@EventHandler
public void onHit(EntityDamageByEntityEvent e)
{
	if(!(e.getDamager() instanceof Player) || !(e.getEntity() instanceof Player))
		return;
	Player player = (Player) e.getDamager();
	String target = ((Player) e.getEntity()).getName(), message = "Message killer";
	// The attacker is first checked as the killer, and only if no time is left is the reverse pair
	// checked, which also switches to the victim's message.
	long remain = remain(player.getName(), target);
	if(remain <= 0)
	{
		message = "Message killed";
		remain = remain(target, player.getName());
	}
	if(remain <= 0)
		return;
	e.setCancelled(true);
	if(AntiMultiKill.yaml.getString("Remain").equals("minutes"))
		remain = (remain + 59) / 60;
	player.sendMessage(AntiMultiKill.yaml.getString(message).replace("{player}", player.getName()).replace("{target}", target).replace("{remain}", "" + remain));
}

// Seconds of the cooldown left, counted as in config()
private long remain(String killer, String killed)
{
	Long time = AntiMultiKill.kills.containsKey(killer) ? AntiMultiKill.kills.get(killer).get(killed) : null;
	// A missing entry gives 0. With Cooldown 60, a kill 15.9 s ago gives 60 - 15 = 45, and after
	// 60 s the result is 0 or less, which the caller treats as over.
	return time == null ? 0 : AntiMultiKill.yaml.getInt("Cooldown") - (System.currentTimeMillis() - time) / 1000;
}
}
