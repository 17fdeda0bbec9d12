package ti.modules.titanium.paint;

import org.appcelerator.kroll.KrollModule;

/** The ti.paint module: createPaintView is bound by its prototype. */
public class PaintModule extends KrollModule
{
}
