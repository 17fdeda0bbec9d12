// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll;

import java.util.LinkedHashMap;
import java.util.Map;

/** Hands the host's uncaught JS errors to the handlers that modules add. */
public class KrollRuntime
{
	private static final Map<String, KrollExceptionHandler> exceptionHandlers = new LinkedHashMap<String, KrollExceptionHandler>();

	public static void addAdditionalExceptionHandler(KrollExceptionHandler handler, String key)
	{
		exceptionHandlers.put(key, handler);
	}

	public static void dispatchException(KrollExceptionHandler.ExceptionMessage error)
	{
		for (KrollExceptionHandler handler : exceptionHandlers.values().toArray(new KrollExceptionHandler[0])) {
			handler.handleException(error);
		}
	}

	/** A new host run starts with no handlers. */
	public static void reset()
	{
		exceptionHandlers.clear();
	}
}
