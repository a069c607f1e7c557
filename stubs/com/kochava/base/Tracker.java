/*
 * Stand-in for Kochava's attribution tracker, which no registry here serves: it logs the events it
 * is given under the tag "Tracker".
 */
package com.kochava.base;

import android.util.Log;

public class Tracker
{
	public static class Event
	{
		private String mName;

		public Event(String name)
		{
			mName = name;
		}
	}

	public static void sendEvent(Event event)
	{
		Log.i("Tracker", "event " + event.mName);
	}
}
