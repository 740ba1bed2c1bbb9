/*
 * Wraps a native localized-resources object and routes three native requests to Java listeners:
 * the decimal separator, the current language and the supported languages. Each setter unregisters
 * any earlier callback for its request, keeps the listener only through a weak reference, and
 * registers this object with native code. Native code then calls the matching on* method with a
 * resource handle. That method passes the unwrapped resource to the live listener, or disposes it
 * when there is none. Finalization disposes the object once, unregistering every callback before
 * destroying the native object.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Supplies localized resources to the runtime through listeners that are registered as native
 * callbacks.
 */
public class CoreLocalizedResources {
  static {
    // Runs the runtime environment setup when the class loads, before any native method below is
    // called.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Set by dispose so that the unregister-and-destroy sequence runs at most once, even if dispose
   * is reached from more than one thread.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
   * Address of the native object; it is zero after dispose.
   */
  protected long nativePointer;

  /**
   * Handle returned by native registration. Zero means no callback is registered, and the destroy
   * method tests for that before unregistering; the other two handle fields follow the same rule.
   */
  private long mGetCurrentDecimalSeparatorCallbackHandle;

  /**
   * Held weakly, so registering does not keep the listener alive. Once the listener is collected,
   * requests fall through to disposing the resource, so callers must keep their own strong
   * reference.
   */
  private WeakReference<CurrentDecimalSeparatorListener>
      mGetCurrentDecimalSeparatorCallbackListener;

  private long mGetCurrentLanguageCallbackHandle;

  private WeakReference<CurrentLanguageListener> mGetCurrentLanguageCallbackListener;

  private long mGetSupportedLanguagesCallbackHandle;

  private WeakReference<SupportedLanguagesListener>
      mGetSupportedLanguagesCallbackListener;

  public CoreLocalizedResources() {
    nativePointer = nativeCreate();
  }

  public long getNativePointer() {
    return nativePointer;
  }

  /*
   * Called from JNI to request the current decimal separator. The resource is handed to the
   * registered listener, or disposed if there is none.
   */
  protected void onGetCurrentDecimalSeparator(long resource) {
    // Unwrap LocalizedResource
    CoreLocalizedResource decimal_separator_resource = CoreLocalizedResource.createFromHandle(resource);

    // Reads the weak reference once into a local, so the listener cannot be cleared between the
    // null check and the call.
    CurrentDecimalSeparatorListener listener = null;
    if (mGetCurrentDecimalSeparatorCallbackListener != null) {
      listener = mGetCurrentDecimalSeparatorCallbackListener.get();
    }
    if (listener != null) {
      // The resource goes to the listener and is not disposed on this path.
      listener.getCurrentDecimalSeparator(decimal_separator_resource);
    }
    else if (decimal_separator_resource != null) {
      decimal_separator_resource.dispose();
    }
  }

  /*
   * Called from JNI to request the current language ID. The resource is handed to the
   * registered listener, or disposed if there is none.
   */
  protected void onGetCurrentLanguage(long resource) {
    // Unwrap LocalizedResource
    CoreLocalizedResource language_id_resource = CoreLocalizedResource.createFromHandle(resource);

    // Same weak-reference lookup as for the decimal separator request.
    CurrentLanguageListener listener = null;
    if (mGetCurrentLanguageCallbackListener != null) {
      listener = mGetCurrentLanguageCallbackListener.get();
    }
    if (listener != null) {
      listener.getCurrentLanguage(language_id_resource);
    }
    else if (language_id_resource != null) {
      language_id_resource.dispose();
    }
  }

  /*
   * Called from JNI to request the supported language IDs. The resource is handed to the
   * registered listener, or disposed if there is none.
   */
  protected void onGetSupportedLanguages(long resource) {
    // Unwrap LocalizedResource
    CoreLocalizedResource language_ids_resource = CoreLocalizedResource.createFromHandle(resource);

    SupportedLanguagesListener listener = null;
    if (mGetSupportedLanguagesCallbackListener != null) {
      listener = mGetSupportedLanguagesCallbackListener.get();
    }
    if (listener != null) {
      listener.getSupportedLanguages(language_ids_resource);
    }
    else if (language_ids_resource != null) {
      language_ids_resource.dispose();
    }
  }

  /**
   * Unregisters any earlier callback first, so at most one native registration exists for this
   * request; passing null leaves it unregistered. Native code receives this object, not the
   * listener, and reaches the listener through onGetCurrentDecimalSeparator.
   */
  public void setGetCurrentDecimalSeparatorCallback(CurrentDecimalSeparatorListener listener) {
    destroyGetCurrentDecimalSeparatorCallback();
    if (listener != null) {
      mGetCurrentDecimalSeparatorCallbackListener = new WeakReference<>(listener);
      mGetCurrentDecimalSeparatorCallbackHandle =
          nativeSetGetCurrentDecimalSeparatorCallback(nativePointer, this);
    }
  }

  /**
   * Same replace-then-register sequence, for the current language request.
   */
  public void setGetCurrentLanguageCallback(CurrentLanguageListener listener) {
    destroyGetCurrentLanguageCallback();
    if (listener != null) {
      mGetCurrentLanguageCallbackListener = new WeakReference<>(listener);
      mGetCurrentLanguageCallbackHandle =
          nativeSetGetCurrentLanguageCallback(nativePointer, this);
    }
  }

  /**
   * Same replace-then-register sequence, for the supported languages request.
   */
  public void setGetSupportedLanguagesCallback(SupportedLanguagesListener listener) {
    destroyGetSupportedLanguagesCallback();
    if (listener != null) {
      mGetSupportedLanguagesCallbackListener = new WeakReference<>(listener);
      mGetSupportedLanguagesCallbackHandle =
          nativeSetGetSupportedLanguagesCallback(nativePointer, this);
    }
  }

  /**
   * Exceptions from dispose are printed and swallowed, and super.finalize still runs in the
   * finally block.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    }
    catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreLocalizedResources.\n" + e.getMessage());
      e.printStackTrace();
    }
    finally {
      super.finalize();
    }
  }

  private void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      // Callbacks are unregistered first because each unregister call still needs the native
      // pointer, which is destroyed and cleared below.
      destroyAllCallbacks();
      if (getNativePointer() != 0) {
        nativeDestroy(getNativePointer());
      }
      nativePointer = 0;
    }
  }

  private void destroyAllCallbacks() {
    destroyGetCurrentDecimalSeparatorCallback();
    destroyGetCurrentLanguageCallback();
    destroyGetSupportedLanguagesCallback();
  }

  /**
   * Does nothing when the handle is zero. Otherwise it unregisters and resets both the handle and
   * the listener, so a later request finds no listener.
   */
  private void destroyGetCurrentDecimalSeparatorCallback() {
    if (mGetCurrentDecimalSeparatorCallbackHandle != 0) {
      nativeDestroyLocalizedResourcesGetCurrentDecimalSeparatorCallback(
          nativePointer, mGetCurrentDecimalSeparatorCallbackHandle);
      mGetCurrentDecimalSeparatorCallbackHandle = 0;
      mGetCurrentDecimalSeparatorCallbackListener = null;
    }
  }

  private void destroyGetCurrentLanguageCallback() {
    if (mGetCurrentLanguageCallbackHandle != 0) {
      nativeDestroyLocalizedResourcesGetCurrentLanguageCallback(
          nativePointer, mGetCurrentLanguageCallbackHandle);
      mGetCurrentLanguageCallbackHandle = 0;
      mGetCurrentLanguageCallbackListener = null;
    }
  }

  private void destroyGetSupportedLanguagesCallback() {
    if (mGetSupportedLanguagesCallbackHandle != 0) {
      nativeDestroyLocalizedResourcesGetSupportedLanguagesCallback(
          nativePointer, mGetSupportedLanguagesCallbackHandle);
      mGetSupportedLanguagesCallbackHandle = 0;
      mGetSupportedLanguagesCallbackListener = null;
    }
  }

  private static native long nativeCreate();

  private static native void nativeDestroy(long nativePointer);

  private static native void nativeDestroyLocalizedResourcesGetCurrentDecimalSeparatorCallback(
      long nativePointer,
      long handle);

  private static native void nativeDestroyLocalizedResourcesGetCurrentLanguageCallback(
      long nativePointer,
      long handle);

  private static native void nativeDestroyLocalizedResourcesGetSupportedLanguagesCallback(
      long nativePointer,
      long handle);

  private static native long nativeSetGetCurrentDecimalSeparatorCallback(
      long nativePointer,
      Object listener);

  private static native long nativeSetGetCurrentLanguageCallback(
      long nativePointer,
      Object listener);

  private static native long nativeSetGetSupportedLanguagesCallback(
      long nativePointer,
      Object listener);
}
