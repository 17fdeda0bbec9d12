/*
 * Hands Kroll's external-module bootstrap call straight to a native method implemented outside
 * Java.
 */
package ti.keyboard;

import org.appcelerator.kroll.KrollExternalModule;

public class KeyboardBootstrap implements KrollExternalModule
{
   @Override
   public void bootstrap()
   {
        nativeBootstrap();
   }

   private native void nativeBootstrap();
}
