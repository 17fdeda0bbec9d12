/*
 * Exposes a photo-pager proxy to Rhino JavaScript as a prototype of methods and properties, each
 * looked up by an integer id instead of a stored property. A method call runs findPrototypeId,
 * then initPrototypeId the first time, then execIdCall, which picks a wrapper; the wrapper
 * converts the JS arguments with TypeConverter, calls the PhotoViewProxy behind thisObj and
 * rethrows any Throwable as a script error. A property access runs findInstanceIdInfo and then
 * getInstanceIdValue or setInstanceIdValue, which reach the getter_ and setter_ methods. The first
 * plain instance is kept in a static field as the shared prototype until dispose() clears it.
 */
package com.zalvelia.photoview;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.appcelerator.titanium.proxy.TiViewProxyPrototype;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class PhotoViewProxyPrototype extends TiViewProxyPrototype {
	private static final String TAG = "PhotoViewProxyPrototype";

	private static final String CLASS_TAG = "PhotoViewProxy";

	/**
	 * Method ids run from 1 to 19 with no gaps; addImage takes 4, though it is declared further
	 * down. Each value must stay unique, because findPrototypeId, initPrototypeId and execIdCall
	 * all switch on these constants.
	 */
	private static final int ISTART = 0;
	private static final String PROP_constructor = "constructor";
	private static final int Id_constructor = ISTART + 1;
	private static final String PROP_setImage = "setImage";
	private static final int Id_setImage = ISTART + 2;
	private static final String PROP_setScrollDuration = "setScrollDuration";
	private static final int Id_setScrollDuration = ISTART + 3;
	private static final String PROP_setImages = "setImages";
	private static final int Id_setImages = ISTART + 5;
	private static final String PROP_moveNext = "moveNext";
	private static final int Id_moveNext = ISTART + 6;
	private static final String PROP_setPageMargin = "setPageMargin";
	private static final int Id_setPageMargin = ISTART + 7;
	private static final String PROP_getStyle = "getStyle";
	private static final int Id_getStyle = ISTART + 8;
	private static final String PROP_getImages = "getImages";
	private static final int Id_getImages = ISTART + 9;
	private static final String PROP_getTransitionStyle = "getTransitionStyle";
	private static final int Id_getTransitionStyle = ISTART + 10;
	private static final String PROP_movePrevious = "movePrevious";
	private static final int Id_movePrevious = ISTART + 11;
	private static final String PROP_getCurrentPage = "getCurrentPage";
	private static final int Id_getCurrentPage = ISTART + 12;
	private static final String PROP_setStyle = "setStyle";
	private static final int Id_setStyle = ISTART + 13;
	private static final String PROP_getPageMargin = "getPageMargin";
	private static final int Id_getPageMargin = ISTART + 14;
	private static final String PROP_setCurrentPage = "setCurrentPage";
	private static final int Id_setCurrentPage = ISTART + 15;
	private static final String PROP_getScrollDuration = "getScrollDuration";
	private static final int Id_getScrollDuration = ISTART + 16;
	private static final String PROP_removeImage = "removeImage";
	private static final int Id_removeImage = ISTART + 17;
	private static final String PROP_getCount = "getCount";
	private static final int Id_getCount = ISTART + 18;
	private static final String PROP_setTransitionStyle = "setTransitionStyle";
	private static final int Id_setTransitionStyle = ISTART + 19;
	/**
	 * Property ids form a second numbering, from 1 to 7. Rhino keeps instance ids and prototype
	 * ids in separate tables, so count sharing the value 1 with constructor does not clash.
	 */
	private static final String PROP_count = "count";
	private static final int Id_count = ISTART + 1;
	private static final String PROP_style = "style";
	private static final int Id_style = ISTART + 2;
	private static final String PROP_scrollDuration = "scrollDuration";
	private static final int Id_scrollDuration = ISTART + 3;
	private static final String PROP_images = "images";
	private static final int Id_images = ISTART + 4;
	private static final String PROP_currentPage = "currentPage";
	private static final int Id_currentPage = ISTART + 5;
	private static final String PROP_pageMargin = "pageMargin";
	private static final int Id_pageMargin = ISTART + 6;
	private static final String PROP_transitionStyle = "transitionStyle";
	private static final int Id_transitionStyle = ISTART + 7;
	private static final String PROP_addImage = "addImage";
	private static final int Id_addImage = ISTART + 4;
	/**
	 * Rhino sizes the method table from this value, so it must equal the highest method id,
	 * setTransitionStyle at 19; a new method needs a new id and a raised maximum.
	 */
	public static final int MAX_PROTOTYPE_ID = Id_setTransitionStyle;
	/**
	 * Must equal the highest property id, transitionStyle at 7, or Rhino will not reach the later
	 * property slots.
	 */
	public static final int MAX_INSTANCE_ID = Id_transitionStyle;

	/**
	 * The shared prototype for every PhotoViewProxy script object, set by the first plain
	 * constructor call and cleared by dispose().
	 */
	private static PhotoViewProxyPrototype photoViewProxyPrototype;

	public static PhotoViewProxyPrototype getProxyPrototype()
	{
		// Returns null before the first instance is built and again after dispose().
		return photoViewProxyPrototype;
	}

	public static void dispose() {
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		// Only the static reference is dropped; the next instance of exactly this class becomes
		// the new shared prototype and registers again.
		photoViewProxyPrototype = null;
	}

	public PhotoViewProxyPrototype(){
		// Only the first instance of exactly this class is kept and registered; subclass instances
		// and any later instances leave the field as it is.
		if (photoViewProxyPrototype == null && this.getClass().equals(PhotoViewProxyPrototype.class)) {
			photoViewProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
		}
	}

	public Scriptable getPrototype()
	{
		// The shared instance chains up to the view prototype of the parent class, and every other
		// instance chains to the shared one, so script objects inherit these methods through it.
		return ((this == photoViewProxyPrototype) ? TiViewProxyPrototype.getProxyPrototype() : photoViewProxyPrototype);
	}

	protected Class<? extends Proxy> getParent()
	{
		// Names the parent prototype class for the binding layer, matching the chain built by
		// getPrototype.
		return TiViewProxyPrototype.class;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] args)
	{
		// Builds a PhotoViewProxy bound to this object's Rhino wrapper and passes the script
		// arguments and creation URL through unchanged.
		return KrollProxy.createProxy(PhotoViewProxy.class, getRhinoObject(), args, creationUrl);
	}

	// Methods
	public void setImage(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "setImage()", Log.DEBUG_MODE);

		try {
			// execIdCall has already moved thisObj to the nearest PhotoViewProxyPrototype on its
			// chain. If there was none, thisObj is null, the cast and getProxy() call throw, and
			// the catch turns that into a script error.
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			// Only a short argument list is rejected; extra arguments are ignored. For example,
			// setImage(0) gives args.length 1, and the resulting IllegalArgumentException reaches
			// JS as a thrown error.
			if (args.length < 2) {
				throw new IllegalArgumentException("setImage: Invalid number of arguments. Expected 2 but got " + args.length);
			}

			// The index must convert to an Integer. Any other result makes the cast throw, and a
			// null result makes intValue() throw; both are caught below.
			Integer _index = (Integer) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			String _uri = TypeConverter.jsObjectToJavaString(args[1], thisObj);

			proxy.setImage(_index.intValue(), _uri);
		} catch (Throwable t) {
			// Rethrows every Throwable, argument errors included, as a Rhino runtime exception, so
			// the script caller always sees a JS error.
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setScrollDuration(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "setScrollDuration()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setScrollDuration: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// The same count check and Integer rules as setImage apply here, with one required
			// argument.
			Integer _duration = (Integer) TypeConverter.jsObjectToJavaObject(args[0], thisObj);

			proxy.setScrollDuration(_duration.intValue());
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void addImage(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "addImage()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("addImage: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// The converted value is passed on without any cast, so no type check is made here.
			Object _object = TypeConverter.jsObjectToJavaObject(args[0], thisObj);

			proxy.addImage(_object);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setImages(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "setImages()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			// Each script argument becomes one array element, and no minimum count is checked.
			// setImages(a, b) yields a two-element array, and a call with no arguments yields an
			// empty array.
			Object[] _images = new Object[args.length];
			for (int i=0; i < _images.length; i++) {
				_images[i] = TypeConverter.jsObjectToJavaObject(args[i], this);
			}

			proxy.setImages(_images);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void moveNext(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "moveNext()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			// Takes no arguments; any that are passed are ignored.
			proxy.moveNext();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setPageMargin(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "setPageMargin()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setPageMargin: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// The margin must convert to an Integer, or the cast throws and is reported as a
			// script error.
			Integer _margin = (Integer) TypeConverter.jsObjectToJavaObject(args[0], thisObj);

			proxy.setPageMargin(_margin.intValue());
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public Object getStyle(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "getStyle()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			// The proxy's value goes back to Rhino unconverted.
			return proxy.getStyle();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		// Never reached at run time, because throwAsScriptRuntimeEx always throws; the line only
		// satisfies Java's rule that every path returns a value.
		return Undefined.instance;
	}

	public Object getImages(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "getImages()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			Object[] _images = proxy.getImages();

			// The Java array is copied into a new JS array whose scope is this prototype.
			return TypeConverter.javaObjectArrayToJsArray(_images, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object getTransitionStyle(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "getTransitionStyle()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			// Returned to Rhino unconverted, like getStyle.
			return proxy.getTransitionStyle();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public void movePrevious(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "movePrevious()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			// Takes no arguments, like moveNext.
			proxy.movePrevious();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public Object getCurrentPage(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "getCurrentPage()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			// Returned to Rhino unconverted.
			return proxy.getCurrentPage();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public void setStyle(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "setStyle()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setStyle: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// The style must convert to an Integer, or the cast throws and is reported as a script
			// error.
			Integer _style = (Integer) TypeConverter.jsObjectToJavaObject(args[0], thisObj);

			proxy.setStyle(_style.intValue());
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public Object getPageMargin(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "getPageMargin()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			// Returned to Rhino unconverted.
			return proxy.getPageMargin();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public void setCurrentPage(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "setCurrentPage()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setCurrentPage: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// The position must convert to an Integer; a non-Integer or null result throws inside
			// the try block.
			Integer _position = (Integer) TypeConverter.jsObjectToJavaObject(args[0], thisObj);

			proxy.setCurrentPage(_position.intValue());
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public Object getScrollDuration(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "getScrollDuration()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			// Returned to Rhino unconverted.
			return proxy.getScrollDuration();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public void removeImage(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "removeImage()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("removeImage: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// The converted value is passed on as is, with no cast, unlike the integer setters.
			Object _data = TypeConverter.jsObjectToJavaObject(args[0], thisObj);

			proxy.removeImage(_data);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public Object getCount(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "getCount()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			// Returned to Rhino unconverted.
			return proxy.getCount();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public void setTransitionStyle(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "setTransitionStyle()", Log.DEBUG_MODE);

		try {
			PhotoViewProxy proxy = (PhotoViewProxy) ((Proxy) thisObj).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setTransitionStyle: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// The style must convert to an Integer, or the cast throws and is reported as a script
			// error.
			Integer _style = (Integer) TypeConverter.jsObjectToJavaObject(args[0], thisObj);

			proxy.setTransitionStyle(_style.intValue());
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	// Getters/Setters
	public Number getter_count()
	{
		// Property getters and setters run on the prototype object that getInstanceIdValue or
		// setInstanceIdValue picked, and they reach the native proxy through that object's own
		// getProxy(). They have no try/catch, so their exceptions are not wrapped here.
		Log.d(TAG, "get count", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		return proxy.getCount();
	}

	public Number getter_style()
	{
		Log.d(TAG, "get style", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		return proxy.getStyle();
	}

	public void setter_style(Object jsValue)
	{
		Log.d(TAG, "set style", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		// Uses the same Integer conversion as the setStyle method; a value that does not convert
		// to an Integer makes the cast throw.
		Integer value = (Integer) TypeConverter.jsObjectToJavaObject(jsValue, this);
		proxy.setStyle(value.intValue());
	}

	public Number getter_scrollDuration()
	{
		Log.d(TAG, "get scrollDuration", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		return proxy.getScrollDuration();
	}

	public void setter_scrollDuration(Object jsValue)
	{
		Log.d(TAG, "set scrollDuration", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		Integer value = (Integer) TypeConverter.jsObjectToJavaObject(jsValue, this);
		proxy.setScrollDuration(value.intValue());
	}

	public Scriptable getter_images()
	{
		Log.d(TAG, "get images", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		Object[] value = proxy.getImages();
		return TypeConverter.javaObjectArrayToJsArray(value, this);
	}

	public void setter_images(Object jsValue)
	{
		Log.d(TAG, "set images", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		// A null value skips the log. Any other value that is not a Scriptable only logs an error,
		// and execution goes on to the conversion below.
		if (!(jsValue instanceof Scriptable) && jsValue != null) {
		  String errorMessage = "Invalid value, expected type Scriptable, got: " + jsValue;
		Log.e(TAG, errorMessage);
		}
		// The JS array becomes an Object[] that replaces the proxy's whole image list, as the
		// setImages method does.
		Object[] value = TypeConverter.jsArrayToJavaObjectArray((Scriptable)jsValue, this);
		proxy.setImages(value);
	}

	public Number getter_currentPage()
	{
		Log.d(TAG, "get currentPage", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		return proxy.getCurrentPage();
	}

	public void setter_currentPage(Object jsValue)
	{
		Log.d(TAG, "set currentPage", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		// The value must convert to an Integer, following the same rule as the setCurrentPage
		// method.
		Integer value = (Integer) TypeConverter.jsObjectToJavaObject(jsValue, this);
		proxy.setCurrentPage(value.intValue());
	}

	public Number getter_pageMargin()
	{
		Log.d(TAG, "get pageMargin", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		return proxy.getPageMargin();
	}

	public void setter_pageMargin(Object jsValue)
	{
		Log.d(TAG, "set pageMargin", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		// The value must convert to an Integer, following the same rule as the setPageMargin
		// method.
		Integer value = (Integer) TypeConverter.jsObjectToJavaObject(jsValue, this);
		proxy.setPageMargin(value.intValue());
	}

	public Number getter_transitionStyle()
	{
		Log.d(TAG, "get transitionStyle", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		return proxy.getTransitionStyle();
	}

	public void setter_transitionStyle(Object jsValue)
	{
		Log.d(TAG, "set transitionStyle", Log.DEBUG_MODE);
		PhotoViewProxy proxy = (PhotoViewProxy) getProxy();
		// The value must convert to an Integer, following the same rule as the setTransitionStyle
		// method.
		Integer value = (Integer) TypeConverter.jsObjectToJavaObject(jsValue, this);
		proxy.setTransitionStyle(value.intValue());
	}


	// Prototype initialization
	protected int getMaxPrototypeId() {
		// Tells Rhino how many method slots to reserve, ids 1 through MAX_PROTOTYPE_ID.
		return MAX_PROTOTYPE_ID;
	}

	protected int findPrototypeId(String s) {
		// Narrows the name to one candidate by its length and one distinguishing character, then
		// checks the whole string against that candidate. A result of 0 tells Rhino the name is
		// not a method of this class.
		int id = 0;
		String X = null;
		switch (s.length()) {
			case 8:
				switch (s.charAt(0)) {
					case 'a':
						X = PROP_addImage;
						id = Id_addImage;
						break;
					case 'm':
						X = PROP_moveNext;
						id = Id_moveNext;
						break;
					case 'g':
						// Both 8-character g names differ only in their last character: getStyle
						// ends in 'e' and getCount ends in 't'.
						switch (s.charAt(7)) {
							case 'e':
								X = PROP_getStyle;
								id = Id_getStyle;
								break;
							case 't':
								X = PROP_getCount;
								id = Id_getCount;
								break;
						}
						break;
					case 's':
						// setImage and setStyle differ at index 3: 'I' against 'S'.
						switch (s.charAt(3)) {
							case 'I':
								X = PROP_setImage;
								id = Id_setImage;
								break;
							case 'S':
								X = PROP_setStyle;
								id = Id_setStyle;
								break;
						}
						break;
				}
				break;
			case 9:
				switch (s.charAt(0)) {
					case 's':
						X = PROP_setImages;
						id = Id_setImages;
						break;
					case 'g':
						X = PROP_getImages;
						id = Id_getImages;
						break;
				}
				break;
			case 11:
				switch (s.charAt(0)) {
					case 'c':
						X = PROP_constructor;
						id = Id_constructor;
						break;
					case 'r':
						X = PROP_removeImage;
						id = Id_removeImage;
						break;
				}
				break;
			case 12:
				// movePrevious is the only 12-character name, so no character test is needed; the
				// equals check below still rejects any other 12-character string.
				X = PROP_movePrevious;
				id = Id_movePrevious;
				break;
			case 13:
				switch (s.charAt(0)) {
					case 's':
						X = PROP_setPageMargin;
						id = Id_setPageMargin;
						break;
					case 'g':
						X = PROP_getPageMargin;
						id = Id_getPageMargin;
						break;
				}
				break;
			case 14:
				switch (s.charAt(0)) {
					case 'g':
						X = PROP_getCurrentPage;
						id = Id_getCurrentPage;
						break;
					case 's':
						X = PROP_setCurrentPage;
						id = Id_setCurrentPage;
						break;
				}
				break;
			case 17:
				switch (s.charAt(0)) {
					case 's':
						X = PROP_setScrollDuration;
						id = Id_setScrollDuration;
						break;
					case 'g':
						X = PROP_getScrollDuration;
						id = Id_getScrollDuration;
						break;
				}
				break;
			case 18:
				switch (s.charAt(0)) {
					case 's':
						X = PROP_setTransitionStyle;
						id = Id_setTransitionStyle;
						break;
					case 'g':
						X = PROP_getTransitionStyle;
						id = Id_getTransitionStyle;
						break;
				}
				break;
		}
		// Trace for "getCount": the length is 8, the first character is 'g' and the last is 't',
		// so the candidate is getCount and the result is 18. For "getCounx" the candidate is the
		// same but equals fails, so the result is 0. The != test only skips equals when s is the
		// very same String object.
		if (X != null && X != s && !X.equals(s))
			id = 0;
		return id;
	}

	/**
	 * Rhino calls this lazily, the first time an id is needed, to build the function object. The
	 * arity becomes the function's JS length; for example, setImage reports 2 even though the
	 * wrappers do not enforce an upper limit.
	 */
	protected void initPrototypeId(int id) {
		String s;
		int arity;
		switch (id) {
			case Id_constructor:
				arity = 0;
				s = PROP_constructor;
				break;
			case Id_setImage:
				arity = 2;
				s = PROP_setImage;
				break;
			case Id_setScrollDuration:
				arity = 1;
				s = PROP_setScrollDuration;
				break;
			case Id_addImage:
				arity = 1;
				s = PROP_addImage;
				break;
			case Id_setImages:
				arity = 1;
				s = PROP_setImages;
				break;
			case Id_moveNext:
				arity = 0;
				s = PROP_moveNext;
				break;
			case Id_setPageMargin:
				arity = 1;
				s = PROP_setPageMargin;
				break;
			case Id_getStyle:
				arity = 0;
				s = PROP_getStyle;
				break;
			case Id_getImages:
				arity = 0;
				s = PROP_getImages;
				break;
			case Id_getTransitionStyle:
				arity = 0;
				s = PROP_getTransitionStyle;
				break;
			case Id_movePrevious:
				arity = 0;
				s = PROP_movePrevious;
				break;
			case Id_getCurrentPage:
				arity = 0;
				s = PROP_getCurrentPage;
				break;
			case Id_setStyle:
				arity = 1;
				s = PROP_setStyle;
				break;
			case Id_getPageMargin:
				arity = 0;
				s = PROP_getPageMargin;
				break;
			case Id_setCurrentPage:
				arity = 1;
				s = PROP_setCurrentPage;
				break;
			case Id_getScrollDuration:
				arity = 0;
				s = PROP_getScrollDuration;
				break;
			case Id_removeImage:
				arity = 1;
				s = PROP_removeImage;
				break;
			case Id_getCount:
				arity = 0;
				s = PROP_getCount;
				break;
			case Id_setTransitionStyle:
				arity = 1;
				s = PROP_setTransitionStyle;
				break;
			default:
				// Ids outside this table belong to the parent prototype, so it builds them
				// instead.
				super.initPrototypeId(id);
				return;
		}
		// Tags the new function with CLASS_TAG; execIdCall uses that tag to tell this class's
		// functions from inherited ones.
		initPrototypeMethod(CLASS_TAG, id, s, arity);
	}

	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// A function without this tag came from the parent's table, so its ids would mean
		// something else here; the parent dispatches it instead.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		// Walks up the prototype chain so the wrappers receive the PhotoViewProxyPrototype even
		// when JS calls the method on an object that inherits from it. The walk ends at null if no
		// such object is found.
		while (thisObj != null && !(thisObj instanceof PhotoViewProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		Object result;
		int id = f.methodId();
		switch (id) {
			case Id_constructor:
				// The constructor works from the scope and arguments alone and ignores thisObj.
				result = jsConstructor(scope, args);
				break;
			case Id_setImage: {
				setImage(cx, thisObj, args);
				// Wrappers that return void give JS the value undefined.
				result = Undefined.instance;
				break;
			}
			case Id_setScrollDuration: {
				setScrollDuration(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_addImage: {
				addImage(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_setImages: {
				setImages(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_moveNext: {
				moveNext(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_setPageMargin: {
				setPageMargin(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_getStyle: {
				result = getStyle(cx, thisObj, args);
				break;
			}
			case Id_getImages: {
				result = getImages(cx, thisObj, args);
				break;
			}
			case Id_getTransitionStyle: {
				result = getTransitionStyle(cx, thisObj, args);
				break;
			}
			case Id_movePrevious: {
				movePrevious(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_getCurrentPage: {
				result = getCurrentPage(cx, thisObj, args);
				break;
			}
			case Id_setStyle: {
				setStyle(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_getPageMargin: {
				result = getPageMargin(cx, thisObj, args);
				break;
			}
			case Id_setCurrentPage: {
				setCurrentPage(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_getScrollDuration: {
				result = getScrollDuration(cx, thisObj, args);
				break;
			}
			case Id_removeImage: {
				removeImage(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			case Id_getCount: {
				result = getCount(cx, thisObj, args);
				break;
			}
			case Id_setTransitionStyle: {
				setTransitionStyle(cx, thisObj, args);
				result = Undefined.instance;
				break;
			}
			default: {
				// Reached only for an id that carries this tag but has no case above.
				throw new IllegalArgumentException(String.valueOf(id));
			}
		}
		return result;
	}

	// Instance initialization
	protected int getMaxInstanceId() {
		// Tells Rhino how many property slots exist, ids 1 through MAX_INSTANCE_ID.
		return MAX_INSTANCE_ID;
	}

	protected int findInstanceIdInfo(String s) {
		// Uses the same length-then-character lookup as findPrototypeId, applied to property
		// names. For example, "style" has length 5 and starts with 's', so its id is 2; "stale"
		// gets the same candidate, fails equals and returns 0.
		int id = 0;
		String X = null;
		switch (s.length()) {
			case 5:
				switch (s.charAt(0)) {
					case 'c':
						X = PROP_count;
						id = Id_count;
						break;
					case 's':
						X = PROP_style;
						id = Id_style;
						break;
				}
				break;
			case 6:
				X = PROP_images;
				id = Id_images;
				break;
			case 10:
				X = PROP_pageMargin;
				id = Id_pageMargin;
				break;
			case 11:
				X = PROP_currentPage;
				id = Id_currentPage;
				break;
			case 14:
				X = PROP_scrollDuration;
				id = Id_scrollDuration;
				break;
			case 15:
				X = PROP_transitionStyle;
				id = Id_transitionStyle;
				break;
		}
		if (X != null && X != s && !X.equals(s))
			id = 0;
		if (id != 0) {
			// Rhino packs the PERMANENT attribute together with the id, so scripts cannot delete
			// these properties. A name returns 0 only when no match was found.
			id = instanceIdInfo(PERMANENT, id);
		}
		return id;
	}

	protected String getInstanceIdName(int id) {
		// The reverse of findInstanceIdInfo. Rhino uses it when it needs the name for an id, for
		// example while listing properties.
		switch (id) {
			case Id_count:
				return PROP_count;
			case Id_style:
				return PROP_style;
			case Id_scrollDuration:
				return PROP_scrollDuration;
			case Id_images:
				return PROP_images;
			case Id_currentPage:
				return PROP_currentPage;
			case Id_pageMargin:
				return PROP_pageMargin;
			case Id_transitionStyle:
				return PROP_transitionStyle;
			default:
				throw new IllegalArgumentException(String.valueOf(id));
		}
	}

	protected Object getInstanceIdValue(int id, Scriptable start) {
		Object value;
		// Finds the PhotoViewProxyPrototype that the property was reached through, the same way
		// execIdCall finds thisObj. If the chain holds none, this instance is used.
		while (start != null && !(start instanceof PhotoViewProxyPrototype)) {
			start = start.getPrototype();
		}
		PhotoViewProxyPrototype proxy = (start instanceof PhotoViewProxyPrototype) ? (PhotoViewProxyPrototype) start : this;
		switch (id) {
			case Id_count: {
				value = proxy.getter_count();
				break;
			}
			case Id_style: {
				value = proxy.getter_style();
				break;
			}
			case Id_scrollDuration: {
				value = proxy.getter_scrollDuration();
				break;
			}
			case Id_images: {
				value = proxy.getter_images();
				break;
			}
			case Id_currentPage: {
				value = proxy.getter_currentPage();
				break;
			}
			case Id_pageMargin: {
				value = proxy.getter_pageMargin();
				break;
			}
			case Id_transitionStyle: {
				value = proxy.getter_transitionStyle();
				break;
			}
			default:
				throw new IllegalArgumentException(String.valueOf(id));
		}
		return value;
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		while (start != null && !(start instanceof PhotoViewProxyPrototype)) {
			start = start.getPrototype();
		}
		PhotoViewProxyPrototype proxy = (start instanceof PhotoViewProxyPrototype) ? (PhotoViewProxyPrototype) start : this;
		switch (id) {
			case Id_count: {
				// count has no setter_ method, so an assignment stores the raw value through
				// setProperty and fires onPropertyChanged without calling the native proxy.
				// Reading count still calls getCount.
				proxy.setProperty(PROP_count, value);
				proxy.onPropertyChanged(PROP_count, value);
				break;
			}
			case Id_style: {
				// The remaining properties go through their setter_ methods, which convert the
				// value and forward it to the native proxy.
				proxy.setter_style(value);
				break;
			}
			case Id_scrollDuration: {
				proxy.setter_scrollDuration(value);
				break;
			}
			case Id_images: {
				proxy.setter_images(value);
				break;
			}
			case Id_currentPage: {
				proxy.setter_currentPage(value);
				break;
			}
			case Id_pageMargin: {
				proxy.setter_pageMargin(value);
				break;
			}
			case Id_transitionStyle: {
				proxy.setter_transitionStyle(value);
				break;
			}
			default:
				throw new IllegalArgumentException(String.valueOf(id));
		}
	}

	public String getClassName()
	{
		// Returns the same tag that initPrototypeId puts on this class's functions.
		return CLASS_TAG;
	}
}
