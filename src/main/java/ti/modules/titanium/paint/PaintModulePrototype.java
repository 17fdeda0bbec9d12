/*
 * Exposes the Paint module to JavaScript through numeric ids. findPrototypeId maps a method name
 * to an id, initPrototypeId registers that method with its arity, and execIdCall runs it;
 * findInstanceIdInfo, getInstanceIdValue and setInstanceIdValue serve the single PaintView
 * property. The first instance of exactly this class is kept in a static field as the shared
 * prototype, and every later instance chains to it through getPrototype. Calling createPaintView
 * builds a PaintViewProxy through ProxyFactory, while reading PaintView fetches that proxy's
 * binding once and caches it per prototype. dispose clears the shared instance so the next
 * constructed one takes its place.
 */
package ti.modules.titanium.paint;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.ProxyFactory;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PaintModulePrototype extends KrollModulePrototype
{
    	// methods
	private static final int Id_constructor = 1;
	// Method ids start at 1 because findPrototypeId returns 0 for "not found"; the highest id here
	// must match MAX_PROTOTYPE_ID.
	private static final int Id_createPaintView = 2;


	// proxies
	private static final int Id_PaintView = 1;


    // Upper bounds of two independent id spaces, 2 method ids and 1 property id, so id 1 means
    // constructor as a method but PaintView as a property.
    public static final int MAX_PROTOTYPE_ID = 2;
    public static final int MAX_INSTANCE_ID = 1;

    // Shared prototype: set by the first constructor call on exactly this class, cleared by
    // dispose.
    private static PaintModulePrototype paintModulePrototype;
    private static final String TAG = "PaintModulePrototype";
    private static final String CLASS_TAG = "PaintModule";

    // Read once when the class initializes, so debug logging for this class cannot be switched
    // later.
    private static final boolean DBG = TiConfig.LOGD;

    public PaintModulePrototype()
    {
        // Subclass instances and any instance built while the field is set skip registration, so
        // only one object is the shared prototype until dispose resets the field.
        if (paintModulePrototype == null && getClass().equals(PaintModulePrototype.class)) {
            paintModulePrototype = this;
            KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
        }
        isModule = true;
    }

    public static PaintModulePrototype getProxyPrototype()
    {
        return paintModulePrototype;
    }

    public static void dispose()
    {
        if (DBG) {
            Log.d(TAG, "dispose()");
        }

        // After this, getProxyPrototype returns null until another PaintModulePrototype is
        // constructed, and that instance becomes the shared one.
        paintModulePrototype = null;
    }

    @Override
    public Scriptable getPrototype()
    {
        // The shared instance links up to the base module prototype and any other instance links
        // to the shared one, giving instance → shared → KrollModulePrototype's prototype; after
        // dispose, non-shared instances get null here.
        return this == paintModulePrototype ? KrollModulePrototype.getProxyPrototype() : paintModulePrototype;
    }

    protected Class<? extends Proxy> getParent()
    {
        return KrollModulePrototype.class;
    }

    protected KrollProxySupport createProxy(String creationUrl, Object[] creationArguments)
    {
        // Creates the Java-side PaintModule bound to this object's Rhino object, passing the
        // script arguments and creation URL through.
        return KrollProxy.createProxy(PaintModule.class, getRhinoObject(), creationArguments, creationUrl);
    }

    protected int getMaxPrototypeId() {
            return MAX_PROTOTYPE_ID;
    }

    protected int findPrototypeId(String s)
    {
        int methodId = 0;
        String candidate = null;
        // candidate picked by length, then confirmed by a full comparison
        switch (s.length()) {
			case 11:
					methodId = Id_constructor;
					candidate = "constructor";
					break;
			case 15:
					methodId = Id_createPaintView;
					candidate = "createPaintView";
					break;
        }

        // The identity test skips equals when the caller passes the very same string; otherwise a
        // same-length name such as "createPaintViex" (15 chars) picks createPaintView, fails
        // equals and yields 0.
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
			case Id_createPaintView:
					methodName = "createPaintView";
					arity = 1;
					break;
        default:
            // Ids not declared here belong to the parent prototype, which initializes them itself.
            super.initPrototypeId(id);
            return;
        }
        // Registered under CLASS_TAG, which execIdCall checks to tell these functions from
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
        // Walks up the prototype chain to the nearest PaintModulePrototype; thisObj ends as null
        // if none is found.
        while (thisObj != null && !(thisObj instanceof PaintModulePrototype)) {
            thisObj = thisObj.getPrototype();
        }
        int id = f.methodId();
        switch (id) {
            case Id_constructor:
                    result = jsConstructor(scope, args);
                    break;

			case Id_createPaintView: {
					// Builds a PaintViewProxy from its class name; the method is registered with
					// arity 1, but every script argument is passed on as given.
					result = ProxyFactory.createRhinoProxy(cx, scope, "ti.modules.titanium.paint.PaintViewProxy", args);
					break;
			}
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
        // Only a 9-character name can match, and it is then confirmed as "PaintView" by the
        // comparison below.
        if (s.length() == 9) {
			proxyId = Id_PaintView;
			candidate = "PaintView";
        }

        if (candidate != null && candidate != s && !candidate.equals(s)) {
            proxyId = 0;
        }

        if (proxyId != 0) {
            // Packs the id together with the PERMANENT attribute, so the property cannot be
            // deleted from script.
            proxyId = instanceIdInfo(PERMANENT, proxyId);
        }

        return proxyId;
    }

    protected String getInstanceIdName(int id) {
        switch(id) {
			case Id_PaintView:
					return "PaintView";
        }
        throw new IllegalArgumentException(String.valueOf(id));
    }

    protected Object getInstanceIdValue(int id, Scriptable start)
    {
        PaintModulePrototype proto = this;
        // The cached value lives on the nearest PaintModulePrototype in start's chain, falling
        // back to this when the chain holds none.
        while (start != null && !(start instanceof PaintModulePrototype)) {
            start = start.getPrototype();
        }
        if (start instanceof PaintModulePrototype) {
            proto = (PaintModulePrototype) start;
        }

        switch(id) {
			case Id_PaintView:
					// The first read fetches the PaintViewProxy binding from the global scope and
					// stores it on that prototype; later reads return the stored object.
					if (proto.API_PaintView == null) {
							Context cx = Context.getCurrentContext();
							Scriptable globalScope = RhinoRuntime.getGlobalScope();
							proto.API_PaintView = KrollBindings.getProxyBinding(cx, globalScope, "ti.modules.titanium.paint.PaintViewProxy", PaintViewProxyPrototype.class);
					}
					return proto.API_PaintView;
        }
        throw new IllegalArgumentException(String.valueOf(id));
    }

    protected void setInstanceIdValue(int id, Scriptable start, Object value)
    {
        Scriptable orig = start;
        PaintModulePrototype proto = this;
        while (start != null && !(start instanceof PaintModulePrototype)) {
            start = start.getPrototype();
        }
        if (start instanceof PaintModulePrototype) {
            proto = (PaintModulePrototype) start;
        }

        switch(id) {
			case Id_PaintView:
					// A Proxy replaces the cached binding; any other value becomes a plain own
					// property "PaintView" on the original object with EMPTY attributes, leaving
					// the cache unchanged.
					if (value instanceof Proxy) {
							proto.API_PaintView = value;
					} else {
							defineProperty(orig, "PaintView", value, EMPTY);
					}
					return;
        }

        throw new IllegalArgumentException(String.valueOf(id));
    }

	// Per-prototype cache of the PaintView binding; null until the first read or until a Proxy is
	// assigned.
	private Object API_PaintView = null;

	public String getClassName() {
        return CLASS_TAG;
    }


}
