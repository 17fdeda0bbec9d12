// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll;

/** What a Rhino binding's createProxy hands back: the Java proxy behind a JS object. */
public interface KrollProxySupport
{
}
