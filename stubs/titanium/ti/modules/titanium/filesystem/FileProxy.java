// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package ti.modules.titanium.filesystem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.appcelerator.kroll.KrollProxy;

/** A file handed to JS: its native path and its text. */
public class FileProxy extends KrollProxy
{
	private final File file;

	public FileProxy(String baseUrl, String[] parts)
	{
		file = new File(String.join(File.separator, parts));
	}

	public String getNativePath()
	{
		return "file://" + file.getAbsolutePath();
	}

	public String read() throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
