package com.lorvotor.faces.shared.event;

import java.util.List;

/**
 * One event posted from the page for a target component: its name and arguments.
 */
public class ClientEvent
{
	private final String eventName;
	private final List arguments;

	public ClientEvent(String eventName, List arguments)
	{
		this.eventName = eventName;
		this.arguments = arguments;
	}

	public String getEventName()
	{
		return eventName;
	}

	/**
	 * @return the argument when the event carries it, else null
	 */
	public String getEventArgument(String argument)
	{
		// A presence test: the argument is returned only when the list holds an equal value.
		return arguments.contains(argument) ? argument : null;
	}
}
