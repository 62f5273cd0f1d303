/*
 * Keeps one shared instance that collects timestamped events; its static initializer starts a
 * Timer running a ScheduledTask with that instance every 180000 ms, the first run also after
 * 180000 ms.
 */
package app.ads;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import tasks.ScheduledTask;

public final class AppConfig
{
	public ArrayList<TimedEvent> events = new ArrayList<>();
	
	/**
	 * Synchronized so that adds from different threads do not corrupt the list.
	 */
	public synchronized void recordEvent()
	{
		TimedEvent event = new TimedEvent();
		event.timestamp = (new Date()).getTime();
		this.events.add(event);
	}
	
	public static final AppConfig instance;

	static {
		AppConfig config = new AppConfig();
		new Timer().schedule(new ScheduledTask(1, config), 180000L, 180000L);
		instance = config;
	}
}
