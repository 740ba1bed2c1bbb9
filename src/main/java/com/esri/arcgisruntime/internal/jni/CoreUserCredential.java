/*
 * Creates a native credential from a user name, a password and a domain, and releases it once when
 * the object is finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Native user credential made from a user name, a password and a domain.
 */
public class CoreUserCredential {
  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected long nativePointer;

  /**
   * Leaves nativePointer at zero, so dispose finds nothing to destroy.
   */
  protected CoreUserCredential() {
  }

  public CoreUserCredential(String user_name, String password, String domain) {
    nativePointer = nativeCreate(user_name, password, domain);
  }

  public long getNativePointer() {
    return nativePointer;
  }

  /**
   * Exceptions from dispose are printed and swallowed; super.finalize still runs.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    }
    catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreUserCredential.\n" + e.getMessage());
      e.printStackTrace();
    }
    finally {
      super.finalize();
    }
  }

  private void dispose() {
    // compareAndSet lets only the first call destroy the native object, and a zero pointer is
    // skipped.
    if (mDisposed.compareAndSet(false, true)) {
      if (getNativePointer() != 0) {
        nativeDestroy(getNativePointer());
      }
      nativePointer = 0;
    }
  }

  private static native long nativeCreate(String userName, String password, String domain);

  private static native void nativeDestroy(long nativePointer);
}
