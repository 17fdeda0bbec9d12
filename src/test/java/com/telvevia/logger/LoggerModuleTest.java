package com.telvevia.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.RhinoException;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerModuleTest
{
	private static Object js(String source)
	{
		return RhinoRuntime.evaluate(source, "test.js");
	}

	/** Runs the main looper, with real time for the timer and tasks, until the JS condition holds. */
	private static void until(String condition) throws InterruptedException
	{
		for (int i = 0; i < 500 && !Boolean.TRUE.equals(js(condition)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(condition, true, js(condition));
	}

	@Before
	public void setUp()
	{
		RhinoRuntime.init();
		RhinoRuntime.registerModule("com.telvevia.logger", LoggerModule.class);
		js("var logger = require('com.telvevia.logger');"
			+ "function text(info) { return info.map(function(f) { return f.file.read(); }).join(''); }");
	}

	@Test
	public void levelsGroupsAndArgumentWarnings()
	{
		ShadowLog.clear();
		js("logger.setLogLevel(logger.INFO); logger.enableGroups('net', 'ui', 3); logger.disableGroups('ui');"
			+ "logger.info('shown'); logger.debug('hidden'); logger.warning('net', 'net warning'); logger.error('ui', 'ui error');"
			+ "logger.log({level: 2, group: 'net', msg: 'from object'}); logger.log(2.5, 'm'); logger.log(2, 3, 'm'); logger.log(2, 5); logger.log(true);"
			+ "logger.enableAllGroups(); logger.error('ui', 'all groups'); logger.disableAllGroups(); logger.error('net', 'net off');"
			+ "logger.setLogLevel(-5); logger.error('none')");
		assertEquals(Arrays.asList("W/LoggerModule: Invalid debug marker passed to enableGroups; must be string!",
			"I/Default: shown", "W/net: net warning", "I/net: from object", "W/LoggerModule: Log level must be an integer",
			"W/LoggerModule: Debug group must be a string", "W/LoggerModule: Message must be a string",
			"W/LoggerModule: Single log parameter must be string or object.", "E/ui: all groups"),
			ShadowLog.getLogs().stream().map(l -> "..VDIWE".charAt(l.type) + "/" + l.tag + ": " + l.msg).collect(Collectors.toList()));
	}

	@Test
	public void collectionsSaveTheAppLinesOnceAndFlush() throws Exception
	{
		ShadowLog.stream = new PrintStream(new FileOutputStream(System.getenv("LOGCAT_FILE")), true);
		ShadowLog.setTimeSupplier(() -> LocalTime.now().toString());
		js("logger.info('first'); logger.startLogCollection(1); var flushed = 0;"
			+ "logger.addEventListener('flushCompleted', function() { flushed++; })");
		until("/first/.test(text(logger.getLogFileInfo()))");
		js("logger.info('second'); logger.flushLogs()");
		until("flushed == 1");
		String text = (String) js("text(logger.getLogFileInfo())");
		List<String> lines = Arrays.asList(text.split("\n"));
		assertTrue(text, text.matches("(?s)[0-9:.]+ I/Default: first\n.*[0-9:.]+ I/Default: second\n.*"));
		assertEquals(new HashSet<String>(lines).size(), lines.size());
		assertEquals("main", js("logger.getLogFileInfo().map(function(f) { return f.buffer; }).join()"));
		assertEquals("2,3,1,2,0", js("var s = []; logger.pauseLogCollection(); s.push(logger.logCollectionStatus);"
			+ "logger.resumeLogCollection(); s.push(logger.logCollectionStatus); logger.stopLogCollection();"
			+ "s.push(logger.logCollectionStatus); logger.flushLogs(); s.push(flushed);"
			+ "logger.deleteLogFiles(); s.push(logger.getLogFileInfo().length); s.join()"));
		ShadowLog.stream = null;
	}

	@Test
	public void filesRotateBySizeAndCounts() throws Exception
	{
		File dir = Files.createTempDirectory("logs").toFile();
		new File(dir, "log-main-2000-01-01-00:00:00-1.txt").createNewFile();
		new File(dir, "log-main-2000-01-01-00:00:00-2.txt").createNewFile();
		LogBuffer buffer = new LogBuffer("2026-01-01-00:00:00", "main", dir.getPath(), 2, 3, 20);
		buffer.writeLog("aaaaaaaaa\nbbbbbbbbb\n");
		buffer.writeLog("ccccccccc\nddddddddd\neeeeeeeee\n");
		String[] names = dir.list();
		Arrays.sort(names);
		assertEquals("[log-main-2000-01-01-00:00:00-2.txt, log-main-2026-01-01-00:00:00-2.txt, log-main-2026-01-01-00:00:00-3.txt]", Arrays.toString(names));
		assertEquals("ccccccccc\nddddddddd\n", new String(Files.readAllBytes(new File(dir, names[1]).toPath())));
		assertEquals("eeeeeeeee\n", new String(Files.readAllBytes(new File(dir, names[2]).toPath())));
	}

	@Test
	public void jsErrorsAndExceptionsGoToErrorFiles()
	{
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertEquals(true, js("logger.startErrorMonitoring()"));
		assertEquals(false, js("logger.startErrorMonitoring()"));
		try {
			js("undefined.x");
		} catch (RhinoException expected) {
		}
		js("logger.logException(new Error('logged'))");
		String text = (String) js("text(logger.getErrorFileInfo())");
		assertTrue(text, text.contains("Message: TypeError") && text.contains("Message: logged"));
		assertEquals(0.0, js("logger.deleteErrorFiles(); logger.getErrorFileInfo().length"));
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	@Test
	public void fileSizeAndCountSettersRefuseBadValues()
	{
		assertEquals("1000000,3,24 10000,2,8", js("function limits() { return [logger.maxLogFileSize, logger.maxSessionLogFileCount, logger.maxTotalLogFileCount].join(); }"
			+ "logger.maxLogFileSize = 9999; logger.maxSessionLogFileCount = 1; logger.maxSessionLogFileCount = 7; logger.maxTotalLogFileCount = 11;"
			+ "var refused = limits(); logger.maxLogFileSize = 10000; logger.maxSessionLogFileCount = 2; logger.maxTotalLogFileCount = 8;"
			+ "refused + ' ' + limits()"));
	}
}
