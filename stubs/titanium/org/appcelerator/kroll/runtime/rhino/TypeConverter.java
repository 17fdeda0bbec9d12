// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll.runtime.rhino;

import java.util.Map;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollException;
import org.appcelerator.kroll.KrollProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/** JS values to Java and back, as the host's bindings pass them. */
public class TypeConverter
{
	public static Object jsObjectToJavaObject(Object value, Scriptable scope)
	{
		if (value == null || value instanceof Undefined) {
			return null;
		} else if (value instanceof Proxy) {
			return ((Proxy) value).getProxy();
		} else if (value instanceof GenericBinding) {
			return ((GenericBinding) value).getTarget();
		} else if (value instanceof Wrapper) {
			return ((Wrapper) value).unwrap();
		} else if (value instanceof Number) {
			double number = ((Number) value).doubleValue();
			if (number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE) {
				return (int) number;
			}
			return number;
		} else if (value instanceof CharSequence) {
			return value.toString();
		} else if (value instanceof NativeArray) {
			return jsArrayToJavaObjectArray((Scriptable) value, scope);
		} else if (value instanceof Function) {
			return value;
		} else if (value instanceof ScriptableObject && "Error".equals(((ScriptableObject) value).getClassName())) {
			Scriptable error = (Scriptable) value;
			return new KrollException(Context.toString(ScriptableObject.getProperty(error, "message")),
				jsObjectToJavaString(ScriptableObject.getProperty(error, "fileName"), scope),
				jsObjectToJavaInt(ScriptableObject.getProperty(error, "lineNumber"), scope),
				jsObjectToJavaString(ScriptableObject.getProperty(error, "stack"), scope));
		} else if (value instanceof ScriptableObject) {
			ScriptableObject object = (ScriptableObject) value;
			KrollDict dict = new KrollDict();
			for (Object id : object.getIds()) {
				dict.put(id.toString(), jsObjectToJavaObject(ScriptableObject.getProperty(object, id.toString()), scope));
			}
			return dict;
		}
		return value;
	}

	public static String jsObjectToJavaString(Object value, Scriptable scope)
	{
		return value == null || value instanceof Undefined ? null : Context.toString(value);
	}

	public static int jsObjectToJavaInt(Object value, Scriptable scope)
	{
		return (int) Context.toNumber(value);
	}

	public static float jsObjectToJavaFloat(Object value, Scriptable scope)
	{
		return (float) Context.toNumber(value);
	}

	public static boolean jsObjectToJavaBoolean(Object value, Scriptable scope)
	{
		return Context.toBoolean(value);
	}

	public static Object[] jsArrayToJavaObjectArray(Scriptable array, Scriptable scope)
	{
		Object[] result = new Object[(int) ((NativeArray) array).getLength()];
		for (int i = 0; i < result.length; i++) {
			result[i] = jsObjectToJavaObject(array.get(i, array), scope);
		}
		return result;
	}

	public static Scriptable javaObjectArrayToJsArray(Object[] array, Scriptable scope)
	{
		Object[] elements = new Object[array.length];
		for (int i = 0; i < array.length; i++) {
			elements[i] = javaObjectToJsObject(array[i], scope);
		}
		Context cx = RhinoRuntime.enter();
		try {
			return cx.newArray(top(scope), elements);
		} finally {
			Context.exit();
		}
	}

	/** A Java proxy becomes its prototype-bound JS object where a <Class>Prototype exists, else the generic binding. */
	@SuppressWarnings("unchecked")
	public static Object javaObjectToJsObject(Object value, Scriptable scope)
	{
		if (value == null || value instanceof Scriptable || value instanceof Number || value instanceof String || value instanceof Boolean) {
			return value;
		} else if (value instanceof Object[]) {
			return javaObjectArrayToJsArray((Object[]) value, scope);
		}
		Context cx = RhinoRuntime.enter();
		try {
			if (value instanceof KrollProxy) {
				KrollProxy proxy = (KrollProxy) value;
				if (proxy.getRhinoObject() == null) {
					try {
						Class<? extends Proxy> prototypeClass = (Class<? extends Proxy>) Class.forName(proxy.getClass().getName() + "Prototype");
						KrollBindings.getProxyBinding(cx, RhinoRuntime.getGlobalScope(), proxy.getClass().getName(), prototypeClass)
							.construct(cx, top(scope), new Object[] { proxy });
					} catch (ClassNotFoundException e) {
						proxy.setRhinoObject(new GenericBinding(proxy, top(scope)));
					}
				}
				return proxy.getRhinoObject();
			} else if (value instanceof Map) {
				Scriptable object = cx.newObject(top(scope));
				for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
					object.put(String.valueOf(entry.getKey()), object, javaObjectToJsObject(entry.getValue(), scope));
				}
				return object;
			}
			return Context.javaToJS(value, top(scope));
		} finally {
			Context.exit();
		}
	}

	private static Scriptable top(Scriptable scope)
	{
		return scope == null ? RhinoRuntime.getGlobalScope() : ScriptableObject.getTopLevelScope(scope);
	}
}
