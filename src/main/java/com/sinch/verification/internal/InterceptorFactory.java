package com.sinch.verification.internal;

import android.content.Context;

/**
 * A factory that builds {@link Interceptor}s for verification instances.
 */
public interface InterceptorFactory {
  /**
   * Construct a new instance of {@link Interceptor}.
   *
   * @param context of the application
   * @param number the phone number being verified.
   * @param listener that will take notice of the intercepted code and other cases of code
   *     acquisition.
   * @return instance of {@link Interceptor}, that abstracts the code interception process.
   */
  public Interceptor create(
      Context context, String number, VerificationCodeListener listener);
}
