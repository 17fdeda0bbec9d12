package ti.modules.titanium.paint;

import android.app.Activity;

import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

/** A view to paint on with a finger; each setting is kept as a property and applied to the view once it exists. */
public class PaintViewProxy extends TiViewProxy
{
	private UIPaintView paintView;

	@Override
	public TiUIView createView(Activity activity)
	{
		paintView = new UIPaintView(this);
		return paintView;
	}

	public void setStrokeWidth(Float width)
	{
		setProperty("strokeWidth", width);
		if (paintView != null) {
			paintView.setStrokeWidth(width);
		}
	}

	public void setEraseMode(Boolean enable)
	{
		setProperty("eraseMode", enable);
		if (paintView != null) {
			paintView.setEraseMode(enable);
		}
	}

	public void setStrokeColor(String color)
	{
		setProperty("strokeColor", color);
		if (paintView != null) {
			paintView.setStrokeColor(color);
		}
	}

	public void setStrokeAlpha(int alpha)
	{
		setProperty("strokeAlpha", alpha);
		if (paintView != null) {
			paintView.setStrokeAlpha(alpha);
		}
	}

	public void setImage(String image)
	{
		setProperty("image", image);
		if (paintView != null) {
			paintView.setImage(image);
		}
	}

	public void clear()
	{
		if (paintView != null) {
			paintView.clear();
		}
	}
}
