// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll;

public interface KrollExternalModule
{
	void bootstrap();
}
