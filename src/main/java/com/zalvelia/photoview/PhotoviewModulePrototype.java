/*
 * Rhino binding for the photoview module: it publishes the transition constants, a createPhotoView
 * function that builds a PhotoViewProxy from its arguments, and a PhotoView property holding the
 * bound PhotoViewProxy type. The first instance of this exact class is kept in a static field as
 * the shared prototype, and other instances chain to it through getPrototype. Rhino maps names to
 * small ids through findPrototypeId and findInstanceIdInfo; execIdCall and the instance value
 * accessors then act on those ids. dispose clears the shared instance so the next one constructed
 * takes its place.
 */
package com.zalvelia.photoview;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.ProxyFactory;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;

public class PhotoviewModulePrototype
extends KrollModulePrototype
{
	private static final String CLASS_TAG = "PhotoviewModule";
	private static PhotoviewModulePrototype photoviewModulePrototype;
	private static final String TAG = "PhotoviewModulePrototype";
	public PhotoviewModulePrototype()
	{
		// Only the first instance of exactly this class, not a subclass, becomes the shared
		// prototype and is registered.
		if (photoviewModulePrototype == null && getClass().equals(PhotoviewModulePrototype.class)) {
			photoviewModulePrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
		isModule = true;
		// Values are copied from PhotoviewModule under the same names, so a script reads
		// TRANSITION_CUBE_IN as 2.
		putConst("TRANSITION_FLIP_VERTICAL",this, PhotoviewModule.TRANSITION_FLIP_VERTICAL); 
		putConst("TRANSITION_ZOOM_IN",this, PhotoviewModule.TRANSITION_ZOOM_IN); 
		putConst("TRANSITION_CUBE_OUT",this, PhotoviewModule.TRANSITION_CUBE_OUT); 
		putConst("TRANSITION_STACK",this, PhotoviewModule.TRANSITION_STACK); 
		putConst("TRANSITION_ZOOM_OUT",this, PhotoviewModule.TRANSITION_ZOOM_OUT); 
		putConst("TRANSITION_ACCORDION",this, PhotoviewModule.TRANSITION_ACCORDION); 
		putConst("TRANSITION_FLIP_HORIZONTAL",this, PhotoviewModule.TRANSITION_FLIP_HORIZONTAL); 
		putConst("TRANSITION_CUBE_IN",this, PhotoviewModule.TRANSITION_CUBE_IN); 
		putConst("TRANSITION_TABLET",this, PhotoviewModule.TRANSITION_TABLET); 
		putConst("TRANSITION_DEFAULT",this, PhotoviewModule.TRANSITION_DEFAULT); 
		putConst("TRANSITION_ROTATE_UP",this, PhotoviewModule.TRANSITION_ROTATE_UP); 
		putConst("TRANSITION_ROTATE_DOWN",this, PhotoviewModule.TRANSITION_ROTATE_DOWN); 
	}

	public static PhotoviewModulePrototype getProxyPrototype()
	{
		return photoviewModulePrototype;
	}

	public static void dispose()
	{
		// Only the static reference is cleared, so getProxyPrototype returns null until another
		// instance is constructed.
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		photoviewModulePrototype = null;
	}

	public Scriptable getPrototype()
	{
		if (this == photoviewModulePrototype) {
			return KrollModulePrototype.getProxyPrototype();
		}
		return photoviewModulePrototype;
	}

	protected Class<? extends Proxy> getParent()
	{
		return KrollModulePrototype.class;
	}
	protected KrollProxySupport createProxy(String creationUrl, Object[] args)
	{
		return KrollProxy.createProxy(PhotoviewModule.class, getRhinoObject(), args, creationUrl);
	}
	/**
	 * Must equal the highest prototype id, Id_createPhotoView, since prototype ids run from 1 up
	 * to this value.
	 */
	public static final int MAX_PROTOTYPE_ID = 2;

	protected int getMaxPrototypeId()
	{
		return MAX_PROTOTYPE_ID;
	}
	protected int findPrototypeId(String s)
	{
		int id = 0;

		String name = null;

		int length = s.length();

		// Names are picked by length alone, then confirmed by exact match: "createPhotoView" (15
		// letters) yields 2, while another 15-letter name such as "createPhotoList" picks the same
		// candidate, fails the check below and yields 0, meaning not found.
		if (length == 11) { name="constructor"; id=Id_constructor; }
		else if (length == 15) { name="createPhotoView"; id=Id_createPhotoView; }

		if (name != null && name != s && !name.equals(s)) { id = 0; }

		return id;
	}
	private static final int Id_constructor = 1,

	Id_createPhotoView = 2;

	protected void initPrototypeId(int id)
	{
		int arity;
		String s;
		// Arity is the declared argument count of the created function: createPhotoView takes one,
		// the constructor none; other ids go to the superclass.
		switch (id) {
			case Id_constructor: arity=0; s="constructor"; break;
			case Id_createPhotoView: arity=1; s="createPhotoView"; break;
			default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_TAG, id, s, arity);
	}
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{

		// Functions carrying another class's tag were set up by a parent prototype, so they are
		// passed to it unchanged.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		while (thisObj != null && !(thisObj instanceof PhotoviewModulePrototype)) {
			thisObj = thisObj.getPrototype();
		}

		int id = f.methodId();
		Object result;
		switch (id)
		{
			case Id_constructor: {
				result = jsConstructor(scope, args);
				break;
			}
			case Id_createPhotoView: {
				// Builds a new PhotoViewProxy by class name from the script's arguments and
				// returns the resulting Rhino object.
				result = ProxyFactory.createRhinoProxy(cx, scope,"com.zalvelia.photoview.PhotoViewProxy", args);
				break;
			}
			default:
				throw new IllegalArgumentException(String.valueOf(id));
		}
		return result;
	}
	// Instance Id's
	public static final int MAX_INSTANCE_ID = 1;
	protected int getMaxInstanceId()
	{
		return MAX_INSTANCE_ID;
	}
	protected int findInstanceIdInfo(String s)
	{
		int id = 0;
		String name = null;
		// Same length-then-equals lookup as findPrototypeId; a match is packed with PERMANENT
		// attributes, so scripts cannot delete the property, and 0 means no such property.
		if (s.length() == 9) {
			name = "PhotoView";
			id=Id_PhotoView;
		}
		if (name != null && name != s && !name.equals(s)) { id = 0; }
		if (id != 0) {
			id = instanceIdInfo(PERMANENT, id);
		}
		return id;
	}
	protected String getInstanceIdName(int id)
	{
		switch (id) {
			case Id_PhotoView: {
				return "PhotoView";
			}
			default:
				throw new IllegalArgumentException(String.valueOf(id));
		}

	}
	private static final int Id_PhotoView = 1;

	// API Object instance holders
	private Object API_PhotoView = null;

	protected Object getInstanceIdValue(int id, Scriptable start)
	{
		Object result;
		PhotoviewModulePrototype proto = this;

		// Walks up from start to the nearest PhotoviewModulePrototype so that object's cache is
		// used; if none is found, this instance's cache is used.
		while (start != null && !(start instanceof PhotoviewModulePrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof PhotoviewModulePrototype) {
			proto=((PhotoviewModulePrototype)start);
		}
		switch (id)
		{
			case Id_PhotoView: 
				// The PhotoViewProxy binding is built on first read, using the current Rhino
				// context and global scope, then cached for later reads.
				if (proto.API_PhotoView == null) {
					Context context = Context.getCurrentContext();
					Scriptable scope = RhinoRuntime.getGlobalScope();
					proto.API_PhotoView = KrollBindings.getProxyBinding(context, scope,"com.zalvelia.photoview.PhotoViewProxy", PhotoViewProxyPrototype.class);
				}
				result = proto.API_PhotoView;

				break;
			default:
				throw new IllegalArgumentException(String.valueOf(id));

		}
		return result;
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value)
	{
		Scriptable original = start;
		PhotoviewModulePrototype proto = this;
		while (start != null && !(start instanceof PhotoviewModulePrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof PhotoviewModulePrototype) {
			proto=((PhotoviewModulePrototype)start);
		}
		switch (id)
		{

			case Id_PhotoView: 
				// Assigning a Proxy replaces the cached binding; any other value is stored as an
				// ordinary PhotoView property on the object originally assigned to, not in the
				// cache.
				if (value instanceof Proxy) {
					proto.API_PhotoView = value;
				} else {

					defineProperty(original, "PhotoView", value, EMPTY);
				}
				break;
			default:
				throw new IllegalArgumentException(String.valueOf(id));

		}
	}
	/**
	 * Same string that tags this class's prototype functions in initPrototypeId and is checked in
	 * execIdCall.
	 */
	public String getClassName()
	{
		return CLASS_TAG;
	}
}
