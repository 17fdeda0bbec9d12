package analytics.google;

import java.util.HashMap;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxyPrototype;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class TrackerProxyPrototype extends KrollProxyPrototype
{
	private static final String CLASS_TAG = "TrackerProxy";
	public static final int MAX_INSTANCE_ID = -1;
	public static final int MAX_PROTOTYPE_ID = 6;

	/**
	 * Gets the single prototype instance for a TrackerProxy.
	 * @return single prototype instance for a TrackerProxy.
	 */
	public static TrackerProxyPrototype getProxyPrototype()
	{
		return trackerProxyPrototype;
	}

	/**
	 * Disposes the prototype.
	 */
	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		trackerProxyPrototype = null;
	}

	private static final String TAG = "TrackerProxyPrototype";
	private static TrackerProxyPrototype trackerProxyPrototype;

	/**
	 * Constructs and initializes an instance of TrackerProxyPrototype.
	 */
	public TrackerProxyPrototype()
	{
		if (trackerProxyPrototype == null && getClass().equals(TrackerProxyPrototype.class)) {
			trackerProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	/**
	 * @see org.mozilla.javascript.Scriptable#getPrototype()
	 */
	public Scriptable getPrototype()
	{
		return this == trackerProxyPrototype ? KrollProxyPrototype.getProxyPrototype() : trackerProxyPrototype;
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
		return KrollProxy.createProxy(TrackerProxy.class, getRhinoObject(), args, creationUrl);
	}


	// trackTiming()
	public void trackTiming(Context context, Scriptable thisObj, Object[] args)
	{
		Log.d(TAG, "trackTiming()", Log.DEBUG_MODE);

		try {
			TrackerProxy proxy = (TrackerProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
					"trackTiming: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			HashMap timingData = (HashMap) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			proxy.trackTiming(timingData);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
	}

	// trackScreen()
	public void trackScreen(Context context, Scriptable thisObj, Object[] args)
	{
		Log.d(TAG, "trackScreen()", Log.DEBUG_MODE);

		try {
			TrackerProxy proxy = (TrackerProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
					"trackScreen: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			String screenName = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			proxy.trackScreen(screenName);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
	}

	// trackEvent()
	public void trackEvent(Context context, Scriptable thisObj, Object[] args)
	{
		Log.d(TAG, "trackEvent()", Log.DEBUG_MODE);

		try {
			TrackerProxy proxy = (TrackerProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
					"trackEvent: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			HashMap eventData = (HashMap) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			proxy.trackEvent(eventData);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
	}

	// trackSocial()
	public void trackSocial(Context context, Scriptable thisObj, Object[] args)
	{
		Log.d(TAG, "trackSocial()", Log.DEBUG_MODE);

		try {
			TrackerProxy proxy = (TrackerProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
					"trackSocial: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			HashMap socialData = (HashMap) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			proxy.trackSocial(socialData);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
	}

	// trackTransaction()
	public void trackTransaction(Context context, Scriptable thisObj, Object[] args)
	{
		Log.d(TAG, "trackTransaction()", Log.DEBUG_MODE);

		try {
			TrackerProxy proxy = (TrackerProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
					"trackTransaction: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			TransactionProxy transaction = null;
			if ((args[0] instanceof Proxy) || (args[0] == null)) {
				transaction = (TransactionProxy) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			} else {
				String error = "Invalid value, expected type Proxy, got: " + args[0];
				Log.e(TAG, error);
				throw new IllegalArgumentException(error);
			}

			proxy.trackTransaction(transaction);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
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
		int c;
		int s_length = s.length();
		if (s_length==10) {
			X="trackEvent";
			id=Id_trackEvent; 
		}
		else if (s_length==11) {
			c=s.charAt(6);
			if (c=='c') { X="trackScreen";id=Id_trackScreen; }
			else if (c=='i') { X="trackTiming";id=Id_trackTiming; }
			else if (c=='o') { X="trackSocial";id=Id_trackSocial; }
			else if (c=='u') { X="constructor";id=Id_constructor; }
		}
		else if (s_length==16) { X="trackTransaction";id=Id_trackTransaction; }

		if (X!=null && X!=s && !X.equals(s)) 
			id = 0;

		return id;
	}

	private static final int 
		Id_constructor=1,
		Id_trackTiming=2,
		Id_trackScreen=3,
		Id_trackEvent=4,
		Id_trackSocial=5,
		Id_trackTransaction=6;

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
			case Id_trackTiming:
				name = "trackTiming"; arity=1; break;
			case Id_trackScreen:
				name = "trackScreen"; arity=1; break;
			case Id_trackEvent:
				name = "trackEvent"; arity=1; break;
			case Id_trackSocial:
				name = "trackSocial"; arity=1; break;
			case Id_trackTransaction:
				name = "trackTransaction"; arity=1; break;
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
		while (thisObj != null && !(thisObj instanceof TrackerProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}

		Object result = null;
		int id = f.methodId();
		switch (id) {
			case Id_constructor: {
				result = jsConstructor(scope, args);
				break;
			}
			case Id_trackTiming: {
				trackTiming(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_trackScreen: {
				trackScreen(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_trackEvent: {
				trackEvent(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_trackSocial: {
				trackSocial(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_trackTransaction: {
				trackTransaction(cx, thisObj, args);
				result = Undefined.instance;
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
