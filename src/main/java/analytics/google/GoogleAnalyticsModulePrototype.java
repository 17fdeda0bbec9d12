package analytics.google;

import java.util.HashMap;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.ProxyFactory;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class GoogleAnalyticsModulePrototype extends KrollModulePrototype
{
	private static final String CLASS_TAG = "GoogleAnalyticsModule";
	public static final int MAX_PROTOTYPE_ID = 5;
	public static final int MAX_INSTANCE_ID = 6;
	private Object API_Transaction = null;
	private Object API_Tracker = null;

	/**
	 * Gets the single prototype instance for a GoogleAnalyticsModule.
	 * @return single prototype instance for a GoogleAnalyticsModule.
	 */
	public static GoogleAnalyticsModulePrototype getProxyPrototype()
	{
		return googleAnalyticsModulePrototype;
	}

	/**
	 * Disposes the prototype.
	 */
	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		googleAnalyticsModulePrototype = null;
	}

	private static final String TAG = "GoogleAnalyticsModulePrototype";
	private static GoogleAnalyticsModulePrototype googleAnalyticsModulePrototype;

	/**
	 * Constructs and initializes an instance of GoogleAnalyticsModulePrototype.
	 */
	public GoogleAnalyticsModulePrototype()
	{
		if (googleAnalyticsModulePrototype == null && getClass().equals(GoogleAnalyticsModulePrototype.class)) {
			googleAnalyticsModulePrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
		isModule = true;
	}

	/**
	 * @see org.mozilla.javascript.Scriptable#getPrototype()
	 */
	public Scriptable getPrototype()
	{
		return this == googleAnalyticsModulePrototype ? KrollModulePrototype.getProxyPrototype() : googleAnalyticsModulePrototype;
	}

	/**
	 * @see org.appcelerator.kroll.KrollProxyPrototype#getParent()
	 */
	protected Class<? extends Proxy> getParent()
	{
		return KrollModulePrototype.class;
	}


	// org.appcelerator.kroll.KrollProxyPrototype

	/**
	 * @see org.appcelerator.kroll.KrollProxyPrototype#createProxy(java.lang.String, java.lang.Object[])
	 */
	protected KrollProxySupport createProxy(String creationUrl, Object[] args)
	{
		return KrollProxy.createProxy(GoogleAnalyticsModule.class, getRhinoObject(), args, creationUrl);
	}


	// makeTransaction()
	public Object makeTransaction(Context context, Scriptable thisObj, Object[] args)
	{
		Log.d(TAG, "makeTransaction()", Log.DEBUG_MODE);
		Object result;

		try {
			GoogleAnalyticsModule proxy = (GoogleAnalyticsModule) ((Proxy) thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
					"makeTransaction: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			HashMap transactionData = (HashMap) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			TransactionProxy javaResult = proxy.makeTransaction(transactionData);

			result = TypeConverter.javaObjectToJsObject(javaResult, this);
		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
			result = Undefined.instance;
		}

		return result;
	}

	// getTracker()
	public Object getTracker(Context context, Scriptable thisObj, Object[] args)
	{
		Log.d(TAG, "getTracker()", Log.DEBUG_MODE);
		Object result;

		try {
			GoogleAnalyticsModule proxy = (GoogleAnalyticsModule) ((Proxy) thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
					"getTracker: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			String trackingId = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			TrackerProxy javaResult = proxy.getTracker(trackingId);

			result = TypeConverter.javaObjectToJsObject(javaResult, this);
		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
			result = Undefined.instance;
		}

		return result;
	}

	// setter_dispatchInterval()
	public void setter_dispatchInterval(Object value)
	{
		Log.d(TAG, "set dispatchInterval", Log.DEBUG_MODE);
		GoogleAnalyticsModule proxy = (GoogleAnalyticsModule) getProxy();
		int interval = TypeConverter.jsObjectToJavaInt(value, this);
		proxy.setDispatchInterval(interval);
	}

	// getter_defaultTracker()
	public Proxy getter_defaultTracker()
	{
		Log.d(TAG, "get defaultTracker", Log.DEBUG_MODE);
		GoogleAnalyticsModule proxy = (GoogleAnalyticsModule) getProxy();
		TrackerProxy javaResult = proxy.getDefaultTracker();
		return (Proxy) TypeConverter.javaObjectToJsObject(javaResult, this);
	}

	// setter_debug()
	public void setter_debug(Object value)
	{
		Log.d(TAG, "set debug", Log.DEBUG_MODE);
		GoogleAnalyticsModule proxy = (GoogleAnalyticsModule) getProxy();

		if (!(value instanceof Boolean)) {
			String error = "Invalid value, expected type Boolean, got: " + value;
			Log.e(TAG, error);
		}

		boolean coerced = TypeConverter.jsObjectToJavaBoolean(value, this);
		proxy.setDebug(coerced);
	}

	// setter_optOut()
	public void setter_optOut(Object value)
	{
		Log.d(TAG, "set optOut", Log.DEBUG_MODE);
		GoogleAnalyticsModule proxy = (GoogleAnalyticsModule) getProxy();

		if (!(value instanceof Boolean)) {
			String error = "Invalid value, expected type Boolean, got: " + value;
			Log.e(TAG, error);
		}

		boolean coerced = TypeConverter.jsObjectToJavaBoolean(value, this);
		proxy.setOptOut(coerced);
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
		switch(s.length()) {
			case 10:
				X="getTracker";
				id=Id_getTracker; break;
			case 11:
				X="constructor";
				id=Id_constructor; break;
			case 13:
				X="createTracker";
				id=Id_createTracker; break;
			case 15:
				X="makeTransaction";
				id=Id_makeTransaction; break;
			case 17:
				X="createTransaction";
				id=Id_createTransaction; break;
		}

		if (X!=null && X!=s && !X.equals(s)) {
			id = 0;
		}

		return id;
	}

	private static final int 
		Id_constructor=1,
		Id_makeTransaction=2,
		Id_getTracker=3,
		Id_createTracker=4,
		Id_createTransaction=5;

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
			case Id_makeTransaction:
				name = "makeTransaction"; arity=1; break;
			case Id_getTracker:
				name = "getTracker"; arity=1; break;
			case Id_createTracker:
				name = "createTracker"; arity=1; break;
			case Id_createTransaction:
				name = "createTransaction"; arity=1; break;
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
		while (thisObj != null && !(thisObj instanceof GoogleAnalyticsModulePrototype)) {
			thisObj = thisObj.getPrototype();
		}

		Object result = null;
		int id = f.methodId();
		switch (id) {
			case Id_constructor: {
				result = jsConstructor(scope, args);
				break;
			}
			case Id_makeTransaction: {
				result = makeTransaction(cx, thisObj, args);
				break;
			}
			case Id_getTracker: {
				result = getTracker(cx, thisObj, args);
				break;
			}
			case Id_createTracker: {
				result = ProxyFactory.createRhinoProxy(cx, scope, "analytics.google.TrackerProxy", args);
				break;
			}
			case Id_createTransaction: {
				result = ProxyFactory.createRhinoProxy(cx, scope, "analytics.google.TransactionProxy", args);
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


	/**
	 * @see org.mozilla.javascript.IdScriptableObject#getMaxInstanceId()
	 */
	protected int getMaxInstanceId()
	{
		return MAX_INSTANCE_ID;
	}

	/**
	 * @see org.mozilla.javascript.IdScriptableObject#findInstanceIdInfo(java.lang.String)
	 */
	protected int findInstanceIdInfo(String s)
	{
		int id = 0;
		String X = null;
		switch(s.length()) {
			case 5:
				X="debug";
				id=Id_debug; break;
			case 6:
				X="optOut";
				id=Id_optOut; break;
			case 7:
				X="Tracker";
				id=Id_Tracker; break;
			case 11:
				X="Transaction";
				id=Id_Transaction; break;
			case 14:
				X="defaultTracker";
				id=Id_defaultTracker; break;
			case 16:
				X="dispatchInterval";
				id=Id_dispatchInterval; break;
		}

		if (X!=null && X!=s && !X.equals(s)) {
			id = 0;
		}

		if (id != 0) {
			id = instanceIdInfo(PERMANENT, id);
		}
		return id;
	}


	// Instance Ids
	private static final int
		Id_dispatchInterval=1,
		Id_defaultTracker=2,
		Id_debug=3,
		Id_optOut=4,
		Id_Transaction=5,
		Id_Tracker=6;


	/**
	 * @see org.mozilla.javascript.IdScriptableObject#getInstanceIdName(int)
	 */
	protected String getInstanceIdName(int id)
	{
		String idName = null;

		switch(id) {
			case Id_dispatchInterval:
				idName = "dispatchInterval"; break;
			case Id_defaultTracker:
				idName = "defaultTracker"; break;
			case Id_debug:
				idName = "debug"; break;
			case Id_optOut:
				idName = "optOut"; break;
			case Id_Transaction:
				idName = "Transaction"; break;
			case Id_Tracker:
				idName = "Tracker"; break;
		}

		if (idName == null) {
			throw new IllegalArgumentException(String.valueOf(id));
		}

		return idName;
	}


	/**
	 * @see org.mozilla.javascript.IdScriptableObject#getInstanceIdValue(int, org.mozilla.javascript.Scriptable)
	 */
	protected Object getInstanceIdValue(int id, Scriptable tempThis)
	{
		GoogleAnalyticsModulePrototype thisObj = this;
		while (tempThis != null && !(tempThis instanceof GoogleAnalyticsModulePrototype)) {
			tempThis = tempThis.getPrototype();
		}
		if (tempThis instanceof GoogleAnalyticsModulePrototype) {
			thisObj = (GoogleAnalyticsModulePrototype) tempThis;
		}

		Object result = null;
		switch (id) {

			case Id_dispatchInterval:
				result = thisObj.getProperty("dispatchInterval"); break;
			case Id_defaultTracker:
				result = thisObj.getter_defaultTracker(); break;
			case Id_debug:
				result = thisObj.getProperty("debug"); break;
			case Id_optOut:
				result = thisObj.getProperty("optOut"); break;

			// api: public

			case Id_Transaction: {
				if (thisObj.API_Transaction == null) {
					Context cx = Context.getCurrentContext();
					Scriptable scope = RhinoRuntime.getGlobalScope();
					thisObj.API_Transaction = KrollBindings.getProxyBinding(cx, scope, "analytics.google.TransactionProxy", TransactionProxyPrototype.class);
				}
				result = thisObj.API_Transaction;
				break;
			}
			case Id_Tracker: {
				if (thisObj.API_Tracker == null) {
					Context cx = Context.getCurrentContext();
					Scriptable scope = RhinoRuntime.getGlobalScope();
					thisObj.API_Tracker = KrollBindings.getProxyBinding(cx, scope, "analytics.google.TrackerProxy", TrackerProxyPrototype.class);
				}
				result = thisObj.API_Tracker;
				break;
			}
	

			default:
				throw new IllegalArgumentException(String.valueOf(id));
		}

		return result;
	}


	/**
	 * @see org.mozilla.javascript.IdScriptableObject#setInstanceIdValue(int, org.mozilla.javascript.Scriptable, java.lang.Object)
	 */
	protected void setInstanceIdValue(int id, Scriptable tempThis, Object value)
	{
		Scriptable originalObj = tempThis;
		GoogleAnalyticsModulePrototype thisObj = this;
		while (tempThis != null && !(tempThis instanceof GoogleAnalyticsModulePrototype)) {
			tempThis = tempThis.getPrototype();
		}
		if (tempThis instanceof GoogleAnalyticsModulePrototype) {
			thisObj = (GoogleAnalyticsModulePrototype) tempThis;
		}

		switch (id) {

			case Id_dispatchInterval:
				thisObj.setter_dispatchInterval(value); break;
			case Id_defaultTracker:
				thisObj.setProperty("defaultTracker", value);
				thisObj.onPropertyChanged("defaultTracker", value);
				break;
			case Id_debug:
				thisObj.setter_debug(value); break;
			case Id_optOut:
				thisObj.setter_optOut(value); break;

			// api: public

			case Id_Transaction: {

				if (value instanceof Proxy) {
					// Keep the API proxy as the new binding.
					thisObj.API_Transaction = value;
				} else {
					// Anything else is stored as a plain JS property.
					defineProperty(originalObj, "Transaction", value, EMPTY);
				}
				break;
			}
			case Id_Tracker: {

				if (value instanceof Proxy) {
					// Keep the API proxy as the new binding.
					thisObj.API_Tracker = value;
				} else {
					// Anything else is stored as a plain JS property.
					defineProperty(originalObj, "Tracker", value, EMPTY);
				}
				break;
			}
	

			default:
				throw new IllegalArgumentException(String.valueOf(id));
		}
	}
}
