// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/** Exports a prototype class as a JS constructor, once per proxy class name. */
public class KrollBindings
{
	private static final Map<String, Function> bindings = new HashMap<String, Function>();

	public static Function getProxyBinding(Context cx, Scriptable scope, String name, Class<? extends Proxy> prototypeClass)
	{
		Function binding = bindings.get(name);
		if (binding == null) {
			Proxy prototype = getPrototype(prototypeClass, scope);
			binding = prototype.exportAsJSClass(prototype.getMaxPrototypeId(), scope, false);
			bindings.put(name, binding);
		}
		return binding;
	}

	/** The class's prototype object, made (with its parents) if it isn't yet. */
	private static Proxy getPrototype(Class<? extends Proxy> prototypeClass, Scriptable scope)
	{
		try {
			Proxy prototype = (Proxy) prototypeClass.getMethod("getProxyPrototype").invoke(null);
			if (prototype == null) {
				prototype = prototypeClass.getDeclaredConstructor().newInstance();
				prototype.setParentScope(scope);
				prototype.setPrototype(ScriptableObject.getObjectPrototype(scope));
				if (prototype.getParent() != null) {
					getPrototype(prototype.getParent(), scope);
				}
			}
			return prototype;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void reset()
	{
		bindings.clear();
	}
}
