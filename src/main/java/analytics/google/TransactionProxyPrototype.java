package analytics.google;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxyPrototype;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;

public class TransactionProxyPrototype extends KrollProxyPrototype
{
	private static final String CLASS_TAG = "TransactionProxy";
	public static final int MAX_INSTANCE_ID = -1;
	public static final int MAX_PROTOTYPE_ID = 1;

	/**
	 * Gets the single prototype instance for a TransactionProxy.
	 * @return single prototype instance for a TransactionProxy.
	 */
	public static TransactionProxyPrototype getProxyPrototype()
	{
		return transactionProxyPrototype;
	}

	/**
	 * Disposes the prototype.
	 */
	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		transactionProxyPrototype = null;
	}

	private static final String TAG = "TransactionProxyPrototype";
	private static TransactionProxyPrototype transactionProxyPrototype;

	/**
	 * Constructs and initializes an instance of TransactionProxyPrototype.
	 */
	public TransactionProxyPrototype()
	{
		if (transactionProxyPrototype == null && getClass().equals(TransactionProxyPrototype.class)) {
			transactionProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	/**
	 * @see org.mozilla.javascript.Scriptable#getPrototype()
	 */
	public Scriptable getPrototype()
	{
		return this == transactionProxyPrototype ? KrollProxyPrototype.getProxyPrototype() : transactionProxyPrototype;
	}

	/**
	 * @see org.appcelerator.kroll.KrollProxyPrototype#getParent()
	 */
	protected Class<? extends Proxy> getParent()
	{
		return KrollProxyPrototype.class;
	}


	// org.appcelerator.kroll.KrollProxyPrototype

	/**
	 * @see org.appcelerator.kroll.KrollProxyPrototype#createProxy(java.lang.String, java.lang.Object[])
	 */
	protected KrollProxySupport createProxy(String creationUrl, Object[] args)
	{
		return KrollProxy.createProxy(TransactionProxy.class, getRhinoObject(), args, creationUrl);
	}


	/**
	 * @see org.mozilla.javascript.IdScriptableObject#getMaxPrototypeId
	 */
	protected int getMaxPrototypeId()
	{
		return MAX_PROTOTYPE_ID;
	}

	/**
	 * @see org.mozilla.javascript.IdScriptableObject#findPrototypeId(java.lang.String)
	 */
	protected int findPrototypeId(String s)
	{
		int id = 0;
		String X = null;
		if (s.length()==11) { X="constructor";id=Id_constructor; }

		if (X!=null && X!=s && !X.equals(s)) 
			id = 0;

		return id;
	}

	private static final int 
		Id_constructor=1;

	/**
	 * @see org.mozilla.javascript.IdScriptableObject#initPrototypeId(int)
	 */
	@Override
	protected void initPrototypeId(int id)
	{
		int arity = 0;
		String name = null;

		switch (id) { 
			case Id_constructor:
				name = "constructor"; arity=0; break;
			default:
				super.initPrototypeId(id);
				return;
		}

		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}


	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		return !f.hasTag(CLASS_TAG) ? super.execIdCall(f, cx, scope, thisObj, args) :
			execMethod(f, cx, scope, thisObj, args);
	}

	private Object execMethod(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Object result = null;
		int id = f.methodId();
		switch (id) {
			case Id_constructor: {
				result = jsConstructor(scope, args);
				break;
			}
			default: {
				throw new IllegalArgumentException(String.valueOf(id));
			}
		}

		return result;
	}



	/**
	 * @see org.mozilla.javascript.IdScriptableObject#getClassName()
	 */
	public String getClassName()
	{
		return CLASS_TAG;
	}
}
