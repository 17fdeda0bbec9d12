// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll;

/** A JS Error handed to Java: its message, where it was thrown and its stack. */
@SuppressWarnings("serial")
public class KrollException extends RuntimeException
{
	private final String fileName;
	private final int lineNumber;
	private final String stack;

	public KrollException(String message, String fileName, int lineNumber, String stack)
	{
		super(message);
		this.fileName = fileName;
		this.lineNumber = lineNumber;
		this.stack = stack;
	}

	public String getFileName()
	{
		return fileName;
	}

	public int getLineNumber()
	{
		return lineNumber;
	}

	public String getStack()
	{
		return stack;
	}
}
