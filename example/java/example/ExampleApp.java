package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import analytics.google.GoogleAnalyticsModule;
import com.selsavio.androidutils.AndroidutilsModule;
import com.sinch.verification.SinchVerification;
import com.sinch.verification.VerificationListener;
import com.sinch.verification.internal.sms.SmsVerificationFactory;
import com.selsavio.appdiscovery.AppdiscoveryModule;
import com.veltenia.swiperefreshlayout.SwiperefreshlayoutModule;
import com.zalvelia.photoview.PhotoviewModule;
import com.telvevia.logger.LoggerModule;
import me.app.android.sms.receiver.SmsreceiverModule;
import me.app.dfid.DeviceidModule;
import me.app.synch.SinchAndroidModule;
import sinch.backend.VerificationBackend;
import ti.modules.titanium.paint.PaintModule;

/**
 * The example app: an Activity with one window, each module registered under its id, and the JS
 * file of -Dapp (example/app.js by default) run with require, Ti.API.info, win.add and wait.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp
{
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		// the Android log lines, with their time, go to the file that the logcat stand-in prints too
		PrintStream logcat = new PrintStream(new FileOutputStream(System.getenv("LOGCAT_FILE")), true);
		ShadowLog.stream = new PrintStream(ShadowLog.stream, true) {
			@Override
			public void write(byte[] buf, int off, int len)
			{
				super.write(buf, off, len);
				logcat.write(buf, off, len);
			}
		};
		ShadowLog.setTimeSupplier(() -> String.format("%tm-%<td %<tT.%<tL", System.currentTimeMillis()));
		TiApplication app = TiApplication.getInstance();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout window = new FrameLayout(activity);
		activity.setContentView(window);

		Scriptable global = RhinoRuntime.init();
		RhinoRuntime.registerModule("analytics.google", GoogleAnalyticsModule.class);
		GoogleAnalyticsModule.onAppCreate(app);
		RhinoRuntime.registerModule("com.selsavio.androidutils", AndroidutilsModule.class);
		AndroidutilsModule.onAppCreate(app);
		RhinoRuntime.registerModule("com.selsavio.appdiscovery", AppdiscoveryModule.class);
		AppdiscoveryModule.onAppCreate(app);
		RhinoRuntime.registerModule("com.zalvelia.photoview", PhotoviewModule.class);
		RhinoRuntime.registerModule("com.telvevia.logger", LoggerModule.class);
		RhinoRuntime.registerModule("me.app.android.sms.receiver", SmsreceiverModule.class);
		SmsreceiverModule.onAppCreate(app);
		RhinoRuntime.registerModule("me.app.dfid", DeviceidModule.class);
		DeviceidModule.onAppCreate(app);
		RhinoRuntime.registerModule("com.veltenia.swiperefreshlayout", SwiperefreshlayoutModule.class);
		SwiperefreshlayoutModule.onAppCreate(app);
		RhinoRuntime.registerModule("ti.paint", PaintModule.class);
		RhinoRuntime.registerModule("me.app.synch", SinchAndroidModule.class);
		SinchAndroidModule.onAppCreate(app);

		// the Sinch backend stand-in on loopback; its SMS and flash calls reach the app as broadcasts
		VerificationBackend sinch = new VerificationBackend(0);
		System.setProperty("sinch.verification.host", sinch.getHost());
		Handler main = new Handler(Looper.getMainLooper());
		sinch.sendSms = pdu -> main.post(() -> app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
			.putExtra("pdus", new Object[] { pdu }).putExtra("format", "3gpp")));
		sinch.ring = cli -> main.post(() -> app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
			.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, cli)));

		Context cx = RhinoRuntime.enter();
		try {
			Scriptable ti = cx.newObject(global), api = cx.newObject(global), win = cx.newObject(global);
			api.put("info", api, new LambdaFunction(global, "info", 1, (c, scope, thisObj, args) -> {
				System.out.println("[INFO] " + Context.toString(args[0]));
				return Undefined.instance;
			}));
			ti.put("API", ti, api);
			global.put("Ti", global, ti);
			win.put("add", win, new LambdaFunction(global, "add", 1, (c, scope, thisObj, args) -> {
				TiUIView view = ((TiViewProxy) TypeConverter.jsObjectToJavaObject(args[0], scope)).getOrCreateView();
				window.addView(view.getNativeView(), new FrameLayout.LayoutParams(
					view.getLayoutParams().autoFillsWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
					view.getLayoutParams().autoFillsHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
				return Undefined.instance;
			}));
			// win.touch(view, 'down' | 'up' | 'move', x, y): a finger on the view, as the screen sends it
			win.put("touch", win, new LambdaFunction(global, "touch", 4, (c, scope, thisObj, args) -> {
				long now = SystemClock.uptimeMillis();
				return ((TiViewProxy) TypeConverter.jsObjectToJavaObject(args[0], scope)).getOrCreateView().getNativeView().dispatchTouchEvent(
					MotionEvent.obtain(now, now, Arrays.asList("down", "up", "move").indexOf(Context.toString(args[1])),
						(float) Context.toNumber(args[2]), (float) Context.toNumber(args[3]), 0));
			}));
			global.put("win", global, win);
		} finally {
			Context.exit();
		}
		// wait(ms): the main looper, its clock and real time go on together, so timers, tasks and callbacks finish
		RhinoRuntime.defineFunction("wait", (c, scope, thisObj, args) -> {
			runLooper((long) Context.toNumber(args[0]), () -> false);
			return Undefined.instance;
		});

		String file = System.getProperty("app", "example/app.js");
		try {
			RhinoRuntime.evaluate(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), file);
		} catch (RhinoException e) {
			System.out.println("[ERROR] " + e.getMessage());
		}

		// the SDK's SMS verification: the backend's SMS comes to the app as a broadcast and is intercepted
		shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
		String number = "+46701234567";
		boolean[] done = { false };
		SmsVerificationFactory.create(SinchVerification.config().applicationKey("example-key").context(app).build(), number, null,
			new VerificationListener() {
				private void print(String what)
				{
					System.out.println("[INFO] sinch sms to " + number + ": " + what);
				}
				public void onInitiated() { print("initiated"); }
				public void onInitiationFailed(Exception e) { print("initiation failed " + e); done[0] = true; }
				public void onVerified() { print("verified"); done[0] = true; }
				public void onVerificationFailed(Exception e) { print("verification failed " + e); done[0] = true; }
			}).initiate();
		runLooper(5000, () -> done[0]);
		sinch.stop();
	}

	/** Runs the main looper, its clock and real time together for ms at most, or until done. */
	private static void runLooper(long ms, BooleanSupplier done)
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
