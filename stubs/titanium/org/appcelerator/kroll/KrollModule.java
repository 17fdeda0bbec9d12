// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll;

/** A module's Java object: what require(id) returns to JS. */
public class KrollModule extends KrollProxy
{
}
