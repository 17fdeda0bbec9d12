// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll;

public interface KrollExceptionHandler
{
	/** An uncaught JS error as the host reports it. */
	public static class ExceptionMessage
	{
		public String title, message, sourceName, lineSource;
		public int line, lineOffset;

		public ExceptionMessage(String title, String message, String sourceName, int line, String lineSource, int lineOffset)
		{
			this.title = title;
			this.message = message;
			this.sourceName = sourceName;
			this.line = line;
			this.lineSource = lineSource;
			this.lineOffset = lineOffset;
		}
	}

	void handleException(ExceptionMessage error);
}
