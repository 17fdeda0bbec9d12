package me.app.dfid;

import android.os.Build;

/**
 * THE IDENTIFIERS ARE NOT A 100% GUARANTEED UNIQUE.
 */
public abstract class UDIDHelper {

	/**
	 * The private constructor means this static-only holder is never instantiated or subclassed.
	 */
	private UDIDHelper() {};
	
	public static final String getSerial() {
		return Build.SERIAL;
	}
	
	public static final String getCpuAbi2() {
		return Build.CPU_ABI2;
	}

}
