// Stand-in for the Titanium SDK (the host program that loads these modules), written from the project's calls only.
package org.appcelerator.titanium.view;

import android.content.Context;
import android.widget.LinearLayout;

/** Lays its children out one under another or side by side, as its arrangement says. */
public class TiCompositeLayout extends LinearLayout
{
	public enum LayoutArrangement { DEFAULT, VERTICAL, HORIZONTAL }

	public static class LayoutParams
	{
		public boolean autoFillsWidth, autoFillsHeight;
	}

	public TiCompositeLayout(Context context, LayoutArrangement arrangement)
	{
		super(context);
		setOrientation(arrangement == LayoutArrangement.HORIZONTAL ? HORIZONTAL : VERTICAL);
	}
}
