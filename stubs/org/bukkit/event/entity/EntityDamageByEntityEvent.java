// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class EntityDamageByEntityEvent
{
/**
 * Bukkit types both as Entity, not Player.
 */
private final Player damager, entity;
private boolean cancelled;

public EntityDamageByEntityEvent(Player damager, Player entity)
{
	this.damager = damager;
	this.entity = entity;
}

public Player getDamager()
{
	return damager;
}

public Player getEntity()
{
	return entity;
}

public boolean isCancelled()
{
	return cancelled;
}

public void setCancelled(boolean cancelled)
{
	this.cancelled = cancelled;
}
}
