// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollExceptionHandler;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollRuntime;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/** The host's JS runtime: one global scope with require(id) for the registered modules. */
public class RhinoRuntime
{
	private static ScriptableObject globalScope;
	private static final Map<String, Class<? extends KrollModule>> moduleClasses = new HashMap<String, Class<? extends KrollModule>>();
	private static final Map<String, Object> modules = new HashMap<String, Object>();

	public static Scriptable getGlobalScope()
	{
		return globalScope;
	}

	public static Context enter()
	{
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		cx.setLanguageVersion(Context.VERSION_ES6);
		return cx;
	}

	/** Starts a new run: a new global scope, no modules, no prototypes or handlers of an earlier run. */
	public static Scriptable init()
	{
		KrollGeneratedBindings.dispose();
		KrollBindings.reset();
		KrollRuntime.reset();
		moduleClasses.clear();
		modules.clear();
		Context cx = enter();
		try {
			globalScope = cx.initStandardObjects();
			defineFunction("require", (c, scope, thisObj, args) -> require(Context.toString(args[0])));
			return globalScope;
		} finally {
			Context.exit();
		}
	}

	public static void defineFunction(String name, org.mozilla.javascript.Callable body)
	{
		globalScope.put(name, globalScope, new LambdaFunction(globalScope, name, 1, body));
	}

	public static void registerModule(String id, Class<? extends KrollModule> moduleClass)
	{
		moduleClasses.put(id, moduleClass);
	}

	/** The module's JS object, made once per run. */
	public static Object require(String id)
	{
		if (!modules.containsKey(id)) {
			Class<? extends KrollModule> moduleClass = moduleClasses.get(id);
			if (moduleClass == null) {
				throw new IllegalArgumentException("Requested module not found: " + id);
			}
			modules.put(id, TypeConverter.javaObjectToJsObject(KrollProxy.createProxy(moduleClass, null, new Object[0], null), globalScope));
		}
		return modules.get(id);
	}

	/** Runs a script; an uncaught error goes to KrollRuntime's exception handlers, then on to the caller. */
	public static Object evaluate(String source, String sourceName)
	{
		Context cx = enter();
		try {
			return cx.evaluateString(globalScope, source, sourceName, 1, null);
		} catch (RhinoException e) {
			KrollRuntime.dispatchException(new KrollExceptionHandler.ExceptionMessage("Runtime Error", e.details(),
				e.sourceName(), e.lineNumber(), e.lineSource(), e.columnNumber()));
			throw e;
		} finally {
			Context.exit();
		}
	}
}
