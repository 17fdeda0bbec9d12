// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.appcelerator.titanium.TiApplication;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/** The Java side of a JS object: its properties, its events and its main-thread handler. */
public class KrollProxy implements KrollProxySupport, Handler.Callback
{
	protected KrollDict properties = new KrollDict();
	private final HashMap<String, List<Function>> listeners = new HashMap<String, List<Function>>();
	private Scriptable rhinoObject;
	private Handler mainHandler;

	public static KrollProxy createProxy(Class<? extends KrollProxy> proxyClass, Object rhinoObject, Object[] args, String creationUrl)
	{
		KrollProxy proxy;
		try {
			proxy = proxyClass.getDeclaredConstructor().newInstance();
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		proxy.rhinoObject = (Scriptable) rhinoObject;
		Object options = args.length > 0 ? TypeConverter.jsObjectToJavaObject(args[0], null) : null;
		if (options instanceof KrollDict) {
			proxy.handleCreationDict((KrollDict) options);
		}
		return proxy;
	}

	public void handleCreationDict(KrollDict options)
	{
		properties.putAll(options);
	}

	public Scriptable getRhinoObject()
	{
		return rhinoObject;
	}

	public void setRhinoObject(Scriptable rhinoObject)
	{
		this.rhinoObject = rhinoObject;
	}

	public boolean hasProperty(String name)
	{
		return properties.containsKey(name);
	}

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public void setProperty(String name, Object value)
	{
		properties.put(name, value);
	}

	public KrollDict getProperties()
	{
		return properties;
	}

	public void onPropertyChanged(String name, Object value)
	{
	}

	public void addEventListener(String event, Function listener)
	{
		if (!listeners.containsKey(event)) {
			listeners.put(event, new ArrayList<Function>());
		}
		listeners.get(event).add(listener);
	}

	public boolean hasListeners(String event)
	{
		return listeners.containsKey(event) && !listeners.get(event).isEmpty();
	}

	/** Calls each JS listener of the event with the data as a JS object. */
	public boolean fireEvent(String event, Object data)
	{
		if (!hasListeners(event)) {
			return false;
		}
		Context cx = RhinoRuntime.enter();
		try {
			Scriptable scope = RhinoRuntime.getGlobalScope();
			Object jsData = TypeConverter.javaObjectToJsObject(data == null ? new KrollDict() : data, scope);
			for (Function listener : new ArrayList<Function>(listeners.get(event))) {
				listener.call(cx, scope, scope, new Object[] { jsData });
			}
		} finally {
			Context.exit();
		}
		return true;
	}

	public Activity getActivity()
	{
		return TiApplication.getInstance().getCurrentActivity();
	}

	public Handler getMainHandler()
	{
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper(), this);
		}
		return mainHandler;
	}

	public boolean handleMessage(Message message)
	{
		return false;
	}
}
