// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll.runtime.rhino;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.appcelerator.kroll.KrollProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * The JS side of a module or proxy that has no Rhino prototype (the V8-only ones): its public
 * methods by name, get/set accessors and constants as properties, createX(dict) for the classes
 * X or XProxy of its package, and addEventListener.
 */
public class GenericBinding extends ScriptableObject
{
	private final Object target;

	public GenericBinding(Object target, Scriptable scope)
	{
		this.target = target;
		setParentScope(scope);
		setPrototype(ScriptableObject.getObjectPrototype(scope));
	}

	public Object getTarget()
	{
		return target;
	}

	public String getClassName()
	{
		return target.getClass().getSimpleName();
	}

	public Object get(String name, Scriptable start)
	{
		Object value = super.get(name, start);
		if (value != NOT_FOUND) {
			return value;
		}
		if (name.equals("addEventListener") && target instanceof KrollProxy) {
			return new LambdaFunction(getParentScope(), name, 2, (cx, scope, thisObj, args) -> {
				((KrollProxy) target).addEventListener(Context.toString(args[0]), (Function) args[1]);
				return Undefined.instance;
			});
		}
		if (findMethod(name, -1) != null) {
			return new LambdaFunction(getParentScope(), name, 0, (cx, scope, thisObj, args) -> invoke(findMethod(name, args.length), args));
		}
		Class<? extends KrollProxy> creatable = name.startsWith("create") ? findProxyClass(name.substring(6)) : null;
		if (creatable != null) {
			return new LambdaFunction(getParentScope(), name, 1, (cx, scope, thisObj, args) ->
				TypeConverter.javaObjectToJsObject(KrollProxy.createProxy(creatable, null, args, null), getParentScope()));
		}
		String accessor = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Method getter = findMethod("get" + accessor, 0);
		if (getter == null) {
			getter = findMethod("is" + accessor, 0);
		}
		if (getter != null) {
			return invoke(getter, new Object[0]);
		}
		try {
			java.lang.reflect.Field constant = target.getClass().getField(name);
			if (Modifier.isStatic(constant.getModifiers())) {
				return TypeConverter.javaObjectToJsObject(constant.get(null), getParentScope());
			}
		} catch (ReflectiveOperationException e) {
			// not a constant
		}
		if (target instanceof KrollProxy && ((KrollProxy) target).hasProperty(name)) {
			return TypeConverter.javaObjectToJsObject(((KrollProxy) target).getProperty(name), getParentScope());
		}
		return NOT_FOUND;
	}

	public void put(String name, Scriptable start, Object value)
	{
		Method setter = name.isEmpty() ? null : findMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), 1);
		if (setter != null) {
			invoke(setter, new Object[] { value });
		} else if (target instanceof KrollProxy) {
			((KrollProxy) target).setProperty(name, TypeConverter.jsObjectToJavaObject(value, this));
		} else {
			super.put(name, start, value);
		}
	}

	/** The public method of that name, with that many parameters where there is one (any count: -1). */
	private Method findMethod(String name, int argCount)
	{
		Method found = null;
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && (found == null || method.getParameterCount() == argCount)) {
				found = method;
			}
		}
		return found == null || argCount == 0 && found.getParameterCount() != 0 ? null : found;
	}

	@SuppressWarnings("unchecked")
	private Class<? extends KrollProxy> findProxyClass(String name)
	{
		String prefix = target.getClass().getPackage().getName() + "." + name;
		for (String className : new String[] { prefix + "Proxy", prefix }) {
			try {
				Class<?> found = Class.forName(className);
				if (KrollProxy.class.isAssignableFrom(found)) {
					return (Class<? extends KrollProxy>) found;
				}
			} catch (ClassNotFoundException e) {
				// try the next name
			}
		}
		return null;
	}

	private Object invoke(Method method, Object[] args)
	{
		Class<?>[] types = method.getParameterTypes();
		Object[] javaArgs = new Object[types.length];
		if (types.length == 1 && types[0] == Object[].class) {
			Object[] all = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				all[i] = TypeConverter.jsObjectToJavaObject(args[i], this);
			}
			javaArgs[0] = all;
		} else {
			for (int i = 0; i < types.length; i++) {
				javaArgs[i] = coerce(i < args.length ? TypeConverter.jsObjectToJavaObject(args[i], this) : null, types[i]);
			}
		}
		try {
			Object result = method.invoke(target, javaArgs);
			return method.getReturnType() == void.class ? Undefined.instance : TypeConverter.javaObjectToJsObject(result, getParentScope());
		} catch (InvocationTargetException e) {
			throw Context.throwAsScriptRuntimeEx(e.getCause());
		} catch (IllegalAccessException e) {
			throw Context.throwAsScriptRuntimeEx(e);
		}
	}

	/** A converted JS value as the parameter's type; a missing one is 0, false or null. */
	private static Object coerce(Object value, Class<?> type)
	{
		if (type == boolean.class || type == Boolean.class) {
			return value == null ? (type.isPrimitive() ? Boolean.FALSE : null) : Context.toBoolean(value);
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
			if (value == null && !type.isPrimitive()) {
				return null;
			}
			double number = value == null ? 0 : Context.toNumber(value);
			if (type == int.class || type == Integer.class) {
				return (int) number;
			} else if (type == long.class || type == Long.class) {
				return (long) number;
			} else if (type == float.class || type == Float.class) {
				return (float) number;
			}
			return number;
		}
		if (type == String.class && value != null) {
			return value.toString();
		}
		return value;
	}
}
