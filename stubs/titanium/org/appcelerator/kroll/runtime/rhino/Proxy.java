// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.kroll.runtime.rhino;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.mozilla.javascript.IdScriptableObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A JS object bound to a Java proxy. Each prototype class has one instance that is the prototype
 * (exported as a JS class); every other instance is a JS object of that class.
 */
public abstract class Proxy extends IdScriptableObject
{
	protected boolean isModule = false;
	protected KrollProxy proxy;

	public KrollProxy getProxy()
	{
		return proxy;
	}

	public Scriptable getRhinoObject()
	{
		return this;
	}

	protected Class<? extends Proxy> getParent()
	{
		return null;
	}

	protected int getMaxPrototypeId()
	{
		return 0;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] args)
	{
		throw new IllegalStateException(getClassName() + " can't be created");
	}

	/** new X(args): a new JS object of this class, bound to args[0] when it is a Java proxy, else to a new one. */
	protected Scriptable jsConstructor(Scriptable scope, Object[] args)
	{
		Proxy instance;
		try {
			instance = getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		instance.setParentScope(ScriptableObject.getTopLevelScope(scope));
		if (args.length > 0 && args[0] instanceof KrollProxy) {
			instance.proxy = (KrollProxy) args[0];
			instance.proxy.setRhinoObject(instance);
		} else {
			instance.proxy = (KrollProxy) instance.createProxy(null, args);
		}
		return instance;
	}

	// Rhino asks for instance ids in the (id) forms; the prototypes answer in the (id, start) forms.
	protected Object getInstanceIdValue(int id)
	{
		return getInstanceIdValue(id, this);
	}

	protected Object getInstanceIdValue(int id, Scriptable start)
	{
		return super.getInstanceIdValue(id);
	}

	protected void setInstanceIdValue(int id, Object value)
	{
		setInstanceIdValue(id, this, value);
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value)
	{
		super.setInstanceIdValue(id, value);
	}

	public Object getProperty(String name)
	{
		return TypeConverter.javaObjectToJsObject(proxy.getProperty(name), this);
	}

	public void setProperty(String name, Object value)
	{
		proxy.setProperty(name, TypeConverter.jsObjectToJavaObject(value, this));
	}

	public void onPropertyChanged(String name, Object value)
	{
		proxy.onPropertyChanged(name, TypeConverter.jsObjectToJavaObject(value, this));
	}
}
