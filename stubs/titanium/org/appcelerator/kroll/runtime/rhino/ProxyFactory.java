// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll.runtime.rhino;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class ProxyFactory
{
	/** new <name>(args) through the class's Rhino prototype, <name>Prototype. */
	@SuppressWarnings("unchecked")
	public static Scriptable createRhinoProxy(Context cx, Scriptable scope, String name, Object[] args)
	{
		try {
			Class<? extends Proxy> prototypeClass = (Class<? extends Proxy>) Class.forName(name + "Prototype");
			return KrollBindings.getProxyBinding(cx, RhinoRuntime.getGlobalScope(), name, prototypeClass).construct(cx, scope, args);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("No binding for " + name, e);
		}
	}
}
