/*
 * Exposes PaintViewProxy to JavaScript as a prototype with six drawing methods and five matching
 * properties. Names are resolved to numeric ids by findPrototypeId and findInstanceIdInfo.
 * execIdCall dispatches method ids to wrappers that convert the first argument with TypeConverter
 * and call the Java proxy. Property writes go through setInstanceIdValue to the typed setter_
 * methods, while reads come from getProperty. The first instance of exactly this class becomes the
 * static shared prototype that other instances chain to, and dispose clears it.
 */
package ti.modules.titanium.paint;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.appcelerator.titanium.proxy.TiViewProxyPrototype;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PaintViewProxyPrototype extends TiViewProxyPrototype
{
    	// methods
	private static final int Id_constructor = 1;
	// Method ids run 1 to 7 with no gaps, matching MAX_PROTOTYPE_ID; 0 is kept for "not found".
	private static final int Id_clear = 2;
	private static final int Id_setStrokeColor = 3;
	private static final int Id_setStrokeWidth = 4;
	private static final int Id_setImage = 5;
	private static final int Id_setStrokeAlpha = 6;
	private static final int Id_setEraseMode = 7;


	// fields
	private static final int Id_image = 2;
	// Property ids form their own space 1 to 5 and are not in declaration order (strokeAlpha is 1,
	// image 2), so id 2 means clear as a method but image as a property; the switches in
	// findInstanceIdInfo, getInstanceIdName, getInstanceIdValue and setInstanceIdValue must use
	// these same numbers.
	private static final int Id_strokeColor = 4;
	private static final int Id_strokeWidth = 5;
	private static final int Id_strokeAlpha = 1;
	private static final int Id_eraseMode = 3;


    // Highest method id (7) and highest property id (5).
    public static final int MAX_PROTOTYPE_ID = 7;
    public static final int MAX_INSTANCE_ID = 5;

    private static final String TAG = "PaintViewProxyPrototype";
    private static final String CLASS_TAG = "PaintViewProxy";
    // Shared prototype: set by the first constructor call on exactly this class and cleared by
    // dispose.
    private static PaintViewProxyPrototype paintViewProxyPrototype;

    // Read once at class initialization, so logging for this class cannot be switched later.
    private static final boolean DBG = TiConfig.LOGD;

    public static PaintViewProxyPrototype getProxyPrototype()
    {
        return paintViewProxyPrototype;
    }

    public static void dispose()
    {
        if (DBG) {
            Log.d(TAG, "dispose()");
        }
        // Until another PaintViewProxyPrototype is constructed, getProxyPrototype returns null and
        // non-shared instances have no prototype to chain to.
        paintViewProxyPrototype = null;
    }

    public PaintViewProxyPrototype()
    {
        // Subclass instances and any instance built while the field is set are not registered, so
        // the shared prototype stays the first one.
        if (paintViewProxyPrototype == null && getClass().equals(PaintViewProxyPrototype.class)) {
            paintViewProxyPrototype = this;
            KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
        }
    }

    @Override
    public Scriptable getPrototype()
    {
        // The shared instance links to the generic view prototype and every other instance links
        // to the shared one; after dispose this returns null for non-shared instances.
        return this == paintViewProxyPrototype ? TiViewProxyPrototype.getProxyPrototype() : paintViewProxyPrototype;
    }

    protected Class<? extends Proxy> getParent()
    {
        return TiViewProxyPrototype.class;
    }

    protected KrollProxySupport createProxy(String creationUrl, Object[] creationArguments)
    {
        // Creates the Java-side PaintViewProxy bound to this object's Rhino object, passing
        // creation arguments and URL through.
        return KrollProxy.createProxy(PaintViewProxy.class, getRhinoObject(), creationArguments, creationUrl);
    }

	public void clear(Context cx, Scriptable thisObj, Object[] args)
	{
	    if (DBG) {
	        Log.d(TAG, "clear()");
	    }
	
	    try {
	        // thisObj arrives from execIdCall already walked to the nearest
	        // PaintViewProxyPrototype; if there was none it is null, this call fails, and the
	        // catch reports it as a script error.
	        PaintViewProxy proxy = (PaintViewProxy) ((Proxy) thisObj).getProxy();

	        //invoke the clear
	        proxy.clear();
	    } catch (Throwable e) {
		    // Any Throwable, whether a failed cast, a missing argument or an error inside the
		    // proxy, reaches the script through Context.throwAsScriptRuntimeEx as a Rhino runtime
		    // exception.
		    Context.throwAsScriptRuntimeEx(e);
	    }
	}

	public void setStrokeColor(Context cx, Scriptable thisObj, Object[] args)
	{
	    if (DBG) {
	        Log.d(TAG, "setStrokeColor()");
	    }
	
	    try {
	        PaintViewProxy proxy = (PaintViewProxy) ((Proxy) thisObj).getProxy();

			// Only args[0] is used and extra arguments are ignored; a call with no arguments is
			// rejected before any conversion.
			if (args.length < 1) {
				throw new IllegalArgumentException("setStrokeColor: Invalid number of arguments. " +
					"Expected 1 but got " + args.length);
			}
	
	
			String _color = TypeConverter.jsObjectToJavaString(args[0], thisObj);
	//Invoke the setStrokeColor
			proxy.setStrokeColor(
				_color
			);
	    } catch (Throwable e) {
		    Context.throwAsScriptRuntimeEx(e);
	    }
	}

	public void setStrokeWidth(Context cx, Scriptable thisObj, Object[] args)
	{
	    if (DBG) {
	        Log.d(TAG, "setStrokeWidth()");
	    }
	
	    try {
	        PaintViewProxy proxy = (PaintViewProxy) ((Proxy) thisObj).getProxy();

			// Same guard as setStrokeColor: for example setStrokeWidth() with zero arguments
			// throws here and never reaches the proxy.
			if (args.length < 1) {
				throw new IllegalArgumentException("setStrokeWidth: Invalid number of arguments. " +
					"Expected 1 but got " + args.length);
			}
	
	
			// Converted to a boxed Float, the type handed to the proxy's setStrokeWidth.
			Float _width = TypeConverter.jsObjectToJavaFloat(args[0], thisObj);
	//Invoke the setStrokeWidth
			proxy.setStrokeWidth(
				_width
			);
	    } catch (Throwable e) {
		    Context.throwAsScriptRuntimeEx(e);
	    }
	}

	public void setImage(Context cx, Scriptable thisObj, Object[] args)
	{
	    if (DBG) {
	        Log.d(TAG, "setImage()");
	    }
	
	    try {
	        PaintViewProxy proxy = (PaintViewProxy) ((Proxy) thisObj).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setImage: Invalid number of arguments. " +
					"Expected 1 but got " + args.length);
			}
	
	
			String _image = TypeConverter.jsObjectToJavaString(args[0], thisObj);
	//Invoke the setImage
			proxy.setImage(
				_image
			);
	    } catch (Throwable e) {
		    Context.throwAsScriptRuntimeEx(e);
	    }
	}

	public void setStrokeAlpha(Context cx, Scriptable thisObj, Object[] args)
	{
	    if (DBG) {
	        Log.d(TAG, "setStrokeAlpha()");
	    }
	
	    try {
	        PaintViewProxy proxy = (PaintViewProxy) ((Proxy) thisObj).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setStrokeAlpha: Invalid number of arguments. " +
					"Expected 1 but got " + args.length);
			}
	
	
			// Converted to a primitive int before the call.
			int _alpha = TypeConverter.jsObjectToJavaInt(args[0], thisObj);
	//Invoke the setStrokeAlpha
			proxy.setStrokeAlpha(
				_alpha
			);
	    } catch (Throwable e) {
		    Context.throwAsScriptRuntimeEx(e);
	    }
	}

	public void setEraseMode(Context cx, Scriptable thisObj, Object[] args)
	{
	    if (DBG) {
	        Log.d(TAG, "setEraseMode()");
	    }
	
	    try {
	        PaintViewProxy proxy = (PaintViewProxy) ((Proxy) thisObj).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setEraseMode: Invalid number of arguments. " +
					"Expected 1 but got " + args.length);
			}
	
	
			// If the converted value is not a Boolean this cast throws, and the catch turns it
			// into a script error.
			Boolean _enable = (Boolean) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
	//Invoke the setEraseMode
			proxy.setEraseMode(
				_enable
			);
	    } catch (Throwable e) {
		    Context.throwAsScriptRuntimeEx(e);
	    }
	}


	public void setter_strokeAlpha(Object val)
	{
	    if (DBG) {
	        Log.d(TAG, "set strokeAlpha");
	    }
	
	    // Setters act on the proxy bound to this prototype object, not on a thisObj, and have no
	    // catch, so conversion or cast errors propagate as Java exceptions to the caller of
	    // setInstanceIdValue.
	    PaintViewProxy proxy = (PaintViewProxy) getProxy();


		int _alpha = TypeConverter.jsObjectToJavaInt(val, this);
		proxy.setStrokeAlpha(
			_alpha
		);
	}

	public void setter_image(Object val)
	{
	    if (DBG) {
	        Log.d(TAG, "set image");
	    }
	
	    PaintViewProxy proxy = (PaintViewProxy) getProxy();


		String _image = TypeConverter.jsObjectToJavaString(val, this);
		proxy.setImage(
			_image
		);
	}

	public void setter_eraseMode(Object val)
	{
	    if (DBG) {
	        Log.d(TAG, "set eraseMode");
	    }
	
	    PaintViewProxy proxy = (PaintViewProxy) getProxy();


		// Same Boolean cast as setEraseMode, but a failure here is not wrapped into a script
		// error.
		Boolean _enable = (Boolean) TypeConverter.jsObjectToJavaObject(val, this);
		proxy.setEraseMode(
			_enable
		);
	}

	public void setter_strokeColor(Object val)
	{
	    if (DBG) {
	        Log.d(TAG, "set strokeColor");
	    }
	
	    PaintViewProxy proxy = (PaintViewProxy) getProxy();


		String _color = TypeConverter.jsObjectToJavaString(val, this);
		proxy.setStrokeColor(
			_color
		);
	}

	public void setter_strokeWidth(Object val)
	{
	    if (DBG) {
	        Log.d(TAG, "set strokeWidth");
	    }
	
	    PaintViewProxy proxy = (PaintViewProxy) getProxy();


		// Width goes through the same Float conversion as the setStrokeWidth method, so property
		// assignment and method call reach the proxy identically.
		Float _width = TypeConverter.jsObjectToJavaFloat(val, this);
		proxy.setStrokeWidth(
			_width
		);
	}


    protected int getMaxPrototypeId() {
            return MAX_PROTOTYPE_ID;
    }

    protected int findPrototypeId(String s)
    {
        int methodId = 0;
        String candidate = null;
        // candidate picked by length (and one character), then confirmed by a full comparison
        switch (s.length()) {
			case 5:
					methodId = Id_clear;
					candidate = "clear";
					break;
			case 8:
					methodId = Id_setImage;
					candidate = "setImage";
					break;
			case 11:
					methodId = Id_constructor;
					candidate = "constructor";
					break;
			case 12:
					methodId = Id_setEraseMode;
					candidate = "setEraseMode";
					break;
			case 14:
					// The three 14-character names first differ at index 9: "setStrokeColor" has
					// 'C' there and maps to id 3. Any other character leaves no candidate, and the
					// lookup returns 0.
					switch(s.charAt(9)) {
								case 'A':
									methodId = Id_setStrokeAlpha;
									candidate = "setStrokeAlpha";
									break;
								case 'C':
									methodId = Id_setStrokeColor;
									candidate = "setStrokeColor";
									break;
								case 'W':
									methodId = Id_setStrokeWidth;
									candidate = "setStrokeWidth";
									break;
					}
					break;
        }

        // The identity test skips equals when the same string object is passed; a same-length
        // misspelling such as "setImagE" selects setImage, fails equals and yields 0.
        if (candidate != null && candidate != s && !candidate.equals(s)) {
            methodId = 0;
        }

        return methodId;
    }

    @Override
    protected void initPrototypeId (int id)
    {
        String methodName;
        int arity = 0;

        switch(id) {
			case Id_constructor:
					methodName = "constructor";
					arity = 0;
					break;
			case Id_clear:
					methodName = "clear";
					arity = 0;
					break;
			case Id_setStrokeColor:
					methodName = "setStrokeColor";
					arity = 1;
					break;
			case Id_setStrokeWidth:
					methodName = "setStrokeWidth";
					arity = 1;
					break;
			case Id_setImage:
					methodName = "setImage";
					arity = 1;
					break;
			case Id_setStrokeAlpha:
					methodName = "setStrokeAlpha";
					arity = 1;
					break;
			case Id_setEraseMode:
					methodName = "setEraseMode";
					arity = 1;
					break;
        default:
            // Ids not declared here belong to the parent view prototype, which initializes them
            // itself.
            super.initPrototypeId(id);
            return;
        }
        // Registered under CLASS_TAG, which execIdCall checks to separate these functions from
        // inherited ones.
        initPrototypeMethod(CLASS_TAG, id, methodName, arity);
    }

    @Override
    public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Functions without this class's tag come from a parent prototype and are handled there.
        if (!f.hasTag(CLASS_TAG)) {
            return super.execIdCall(f, cx, scope, thisObj, args);
        }

        Object result = null;
        // Walks up to the nearest PaintViewProxyPrototype; thisObj becomes null if the chain holds
        // none, and the wrappers then fail inside their catch.
        while (thisObj != null && !(thisObj instanceof PaintViewProxyPrototype)) {
            thisObj = thisObj.getPrototype();
        }
        int id = f.methodId();
        switch (id) {
            case Id_constructor:
                    result = jsConstructor(scope, args);
                    break;

			case Id_clear:
					clear(cx, thisObj, args);
					// Each wrapper returns void, so every call from script yields undefined.
					result = Undefined.instance;
					break;
        			case Id_setStrokeColor:
					setStrokeColor(cx, thisObj, args);
					result = Undefined.instance;
					break;
        			case Id_setStrokeWidth:
					setStrokeWidth(cx, thisObj, args);
					result = Undefined.instance;
					break;
        			case Id_setImage:
					setImage(cx, thisObj, args);
					result = Undefined.instance;
					break;
        			case Id_setStrokeAlpha:
					setStrokeAlpha(cx, thisObj, args);
					result = Undefined.instance;
					break;
        			case Id_setEraseMode:
					setEraseMode(cx, thisObj, args);
					result = Undefined.instance;
					break;
            default:
                    throw new IllegalArgumentException(String.valueOf(id));
        }

        return result;
    }

    protected int getMaxInstanceId() {
            return MAX_INSTANCE_ID;
    }

    protected int findInstanceIdInfo(String s) {
        int proxyId = 0;
        String candidate = null;
        // Length picks the candidate: 5 is image and 9 is eraseMode, while the three 11-character
        // names are told apart at index 6, where "strokeWidth" has 'W' and maps to id 5.
        switch(s.length()) {
			case 5:
					proxyId = Id_image;
					candidate = "image";
					break;
			case 9:
					proxyId = Id_eraseMode;
					candidate = "eraseMode";
					break;
			case 11:
					switch(s.charAt(6)) {
								case 'A':
									proxyId = Id_strokeAlpha;
									candidate = "strokeAlpha";
									break;
								case 'C':
									proxyId = Id_strokeColor;
									candidate = "strokeColor";
									break;
								case 'W':
									proxyId = Id_strokeWidth;
									candidate = "strokeWidth";
									break;
					}
					break;
        }

        // Confirms the candidate; a wrong name of matching length, such as "strokeAlphA", yields
        // 0.
        if (candidate != null && candidate != s && !candidate.equals(s)) {
            proxyId = 0;
        }

        if (proxyId != 0) {
            // Packs the id with the PERMANENT attribute, so these properties cannot be deleted
            // from script.
            proxyId = instanceIdInfo(PERMANENT, proxyId);
        }

        return proxyId;
    }

    protected String getInstanceIdName(int id) {
        String result;
        switch(id) {
        	case Id_strokeAlpha:
				result = "strokeAlpha";
				break;
			case Id_image:
				result = "image";
				break;
			case Id_eraseMode:
				result = "eraseMode";
				break;
			case Id_strokeColor:
				result = "strokeColor";
				break;
			case Id_strokeWidth:
				result = "strokeWidth";
				break;
        default:
            // Reached only for ids outside 1 to 5.
            throw new IllegalArgumentException(String.valueOf(id));
        }

        return result;
    }

    protected Object getInstanceIdValue(int id, Scriptable start) {
        PaintViewProxyPrototype proto = this;
        // The nearest PaintViewProxyPrototype in start's chain serves the read, falling back to
        // this when none is found.
        while (start != null && !(start instanceof PaintViewProxyPrototype)) {
            start = start.getPrototype();
        }
        if (start instanceof PaintViewProxyPrototype) {
            proto = (PaintViewProxyPrototype) start;
        }

        Object result;
        switch (id) {
            case Id_strokeAlpha:
                    // Reads go through getProperty under the same name, a different path from
                    // writes, which go through the typed setter_ methods in setInstanceIdValue.
                    result = proto.getProperty("strokeAlpha");
                    break;

			case Id_image:
                    result = proto.getProperty("image");
                    break;

			case Id_eraseMode:
                    result = proto.getProperty("eraseMode");
                    break;

			case Id_strokeColor:
                    result = proto.getProperty("strokeColor");
                    break;

			case Id_strokeWidth:
                    result = proto.getProperty("strokeWidth");
                    break;

        default:
                throw new IllegalArgumentException(String.valueOf(id));
        }

        return result;
    }

    protected void setInstanceIdValue(int id, Scriptable start, Object value)
    {
        PaintViewProxyPrototype proto = this;
        // Writes are routed to the nearest PaintViewProxyPrototype in start's chain, or to this if
        // none is found.
        while (start != null && !(start instanceof PaintViewProxyPrototype)) {
            start = start.getPrototype();
        }
        if (start instanceof PaintViewProxyPrototype) {
            proto = (PaintViewProxyPrototype) start;
        }

        // Every assigned value goes to its typed setter; unlike the module prototype, no other
        // value is stored as a plain own property.
        switch(id) {
			case Id_strokeAlpha:
					proto.setter_strokeAlpha(value);
					return;
			case Id_image:
					proto.setter_image(value);
					return;
			case Id_eraseMode:
					proto.setter_eraseMode(value);
					return;
			case Id_strokeColor:
					proto.setter_strokeColor(value);
					return;
			case Id_strokeWidth:
					proto.setter_strokeWidth(value);
					return;
        }

        // Reached only for ids outside 1 to 5.
        throw new IllegalArgumentException(String.valueOf(id));
    }

    public String getClassName() {
        return CLASS_TAG;
    }


}
