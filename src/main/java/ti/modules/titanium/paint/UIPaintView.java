package ti.modules.titanium.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

/** Finger painting: each touch stroke is drawn onto a bitmap of strokes, over the image if one is set. */
public class UIPaintView extends TiUIView
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final PaintView view;
	private Bitmap strokes;
	private Canvas strokeCanvas;
	private Bitmap image;
	private int alpha = 255;
	private boolean erase;

	public UIPaintView(TiViewProxy proxy)
	{
		super(proxy);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.BLACK);
		view = new PaintView(proxy.getActivity());
		setNativeView(view);
		getLayoutParams().autoFillsWidth = true;
		getLayoutParams().autoFillsHeight = true;
	}

	@Override
	public void processProperties(KrollDict d)
	{
		super.processProperties(d);
		if (d.containsKey("strokeColor")) {
			setStrokeColor(d.get("strokeColor").toString());
		}
		if (d.containsKey("strokeWidth")) {
			setStrokeWidth(((Number) d.get("strokeWidth")).floatValue());
		}
		if (d.containsKey("strokeAlpha")) {
			setStrokeAlpha(((Number) d.get("strokeAlpha")).intValue());
		}
		if (d.containsKey("eraseMode")) {
			setEraseMode((Boolean) d.get("eraseMode"));
		}
		if (d.containsKey("image")) {
			setImage((String) d.get("image"));
		}
	}

	/** A colour as '#rrggbb' or a colour name. */
	public void setStrokeColor(String color)
	{
		paint.setColor(Color.parseColor(color));
		paint.setAlpha(alpha);
	}

	public void setStrokeWidth(float width)
	{
		paint.setStrokeWidth(width);
	}

	/** Opacity of the strokes, 0-255. */
	public void setStrokeAlpha(int alpha)
	{
		this.alpha = alpha;
		paint.setAlpha(alpha);
	}

	/** Strokes erase to transparent while on. */
	public void setEraseMode(boolean enable)
	{
		erase = enable;
		paint.setXfermode(enable ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
	}

	/** The picture file drawn under the strokes (a path or a file:// url). */
	public void setImage(String url)
	{
		image = url == null ? null : BitmapFactory.decodeFile(Uri.parse(url).getPath());
		view.invalidate();
	}

	public void clear()
	{
		if (strokes != null) {
			strokes.eraseColor(Color.TRANSPARENT);
		}
		view.invalidate();
	}

	private class PaintView extends View
	{
		public PaintView(Context context)
		{
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			super.onSizeChanged(w, h, oldw, oldh);
			if (w == 0 || h == 0) {
				return;
			}
			Bitmap old = strokes;
			strokes = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			strokeCanvas = new Canvas(strokes);
			if (old != null) {
				strokeCanvas.drawBitmap(old, 0, 0, null);
			}
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			if (image != null) {
				canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), null);
			}
			if (strokes != null) {
				canvas.drawBitmap(strokes, 0, 0, null);
			}
			if (!erase) {
				canvas.drawPath(path, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			float x = event.getX(), y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					path.reset();
					path.moveTo(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					path.lineTo(x, y);
					// erasing shows at once; a colour stroke is drawn over the strokes until it ends
					if (erase && strokeCanvas != null) {
						strokeCanvas.drawPath(path, paint);
					}
					break;
				case MotionEvent.ACTION_UP:
					path.lineTo(x, y);
					if (strokeCanvas != null) {
						strokeCanvas.drawPath(path, paint);
					}
					path.reset();
					break;
				default:
					return false;
			}
			invalidate();
			return true;
		}
	}
}
