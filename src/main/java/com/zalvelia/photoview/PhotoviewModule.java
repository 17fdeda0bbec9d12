/*
 * Native module class for photoview; its public int constants name twelve transition styles
 * numbered 0 to 11, and PhotoviewModulePrototype exposes each to scripts under the same name.
 */
package com.zalvelia.photoview;

import org.appcelerator.kroll.KrollModule;

public class PhotoviewModule extends KrollModule
{

	// Module APIs constants
	public static final int TRANSITION_DEFAULT = 0;
	public static final int TRANSITION_TABLET = 1;
	public static final int TRANSITION_CUBE_IN = 2;
	public static final int TRANSITION_CUBE_OUT = 3;
	public static final int TRANSITION_FLIP_VERTICAL = 4;
	public static final int TRANSITION_FLIP_HORIZONTAL = 5;
	public static final int TRANSITION_STACK = 6;
	public static final int TRANSITION_ZOOM_IN = 7;
	public static final int TRANSITION_ZOOM_OUT = 8;
	public static final int TRANSITION_ROTATE_UP = 9;
	public static final int TRANSITION_ROTATE_DOWN = 10;
	public static final int TRANSITION_ACCORDION = 11;
}
