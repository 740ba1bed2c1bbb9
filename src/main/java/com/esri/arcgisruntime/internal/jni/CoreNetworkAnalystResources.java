/*
 * Wraps a native network-analyst resources object, built from an optional localized-resources
 * object. It routes four native requests to Java listeners: directions content, and the messages
 * for route, closest facility and service area solve conditions. Each setter unregisters any
 * earlier callback, holds the listener weakly and registers this object, so native code calls the
 * matching on* method. Those methods wrap every native handle, decode the UTF-8 language ID, and
 * either hand everything to the live listener or dispose each wrapper. Finalization disposes the
 * object once, unregistering all callbacks before destroying the native object.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Supplies localized resources used by the network analyst components of the runtime through
 * listeners that are registered as native callbacks.
 */
public class CoreNetworkAnalystResources {
  static {
    // Initializes the runtime environment when the class loads, ahead of any native call.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Guards dispose so the teardown runs once, even under concurrent calls.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
   * Registration handle; zero means no native callback for directions content is registered. Each
   * of the four handle fields follows this rule.
   */
  private long mLoadDirectionsJSONContentCallbackHandle;

  /**
   * Held weakly. If the listener is collected, requests reach the dispose branch instead, so
   * callers must keep their own strong reference.
   */
  private WeakReference<DirectionsJsonContentListener>
      mLoadDirectionsJSONContentCallbackListener;

  private long mLoadSolveClosestFacilityMessageCallbackHandle;

  private WeakReference<ClosestFacilityMessageListener>
      mLoadSolveClosestFacilityMessageCallbackListener;

  private long mLoadSolveMessageCallbackHandle;

  private WeakReference<SolveMessageListener> mLoadSolveMessageCallbackListener;

  private long mLoadSolveServiceAreaMessageCallbackHandle;

  private WeakReference<ServiceAreaMessageListener>
      mLoadSolveServiceAreaMessageCallbackListener;

  /**
   * Native object address; it is zero when the object was made through the protected constructor
   * or after dispose.
   */
  protected long nativePointer;

  /**
   * Leaves nativePointer at zero, so this instance creates no native object and dispose has none
   * to destroy.
   */
  protected CoreNetworkAnalystResources() {
  }

  public CoreNetworkAnalystResources(CoreLocalizedResources localized_resources) {
    // A null localized-resources object is passed to native code as a zero pointer.
    nativePointer = nativeCreate(
        localized_resources != null ? localized_resources.getNativePointer() : 0);
  }

  /**
   * Returns zero when no native object exists, either from the protected constructor or after
   * dispose.
   */
  public long getNativePointer() {
    return nativePointer;
  }

  /*
   * Called from JNI to request the routing directions content for a language and style. The
   * resource is handed to the registered listener, or disposed if there is none.
   */
  protected void onLoadDirectionsJSONContent(
      byte[] language_id, int style, long resource) {
    // Unwrap LocalizedResource
    CoreLocalizedResource directions_json_content_resource = CoreLocalizedResource.createFromHandle(resource);

    // Reads the weak reference once into a local, so the listener cannot be cleared between the
    // check and the call.
    DirectionsJsonContentListener listener = null;
    if (mLoadDirectionsJSONContentCallbackListener != null) {
      listener = mLoadDirectionsJSONContentCallbackListener.get();
    }
    if (listener != null) {
      // The language ID arrives as UTF-8 bytes and is decoded only when there is a listener to
      // receive it.
      String id = null;
      try {
        id = new String(language_id, "UTF-8");
      }
      catch (UnsupportedEncodingException e) {
        // The checked encoding exception is rethrown as a runtime exception with the
        // user-defined-failure code, and the listener is not called.
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
            null,
            null,
            e);
      }
      // Converts the integer style to a DirectionsFormat. The resource goes to the listener and is
      // not disposed on this path.
      listener.loadDirectionsJsonContent(id, DirectionsFormat.fromValue(style), directions_json_content_resource);
    }
    else if (directions_json_content_resource != null) {
      directions_json_content_resource.dispose();
    }
  }

  /*
   * Called from JNI to request the message for a closest facility solve condition. The
   * unwrapped objects are handed to the registered listener, or disposed if there is none.
   */
  protected void onLoadSolveClosestFacilityMessage(
      byte[] language_id,
      long condition,
      long closest_facility_parameters,
      long facilities,
      long incidents,
      long point_barriers,
      long polyline_barriers,
      long polygon_barriers,
      long resource) {
    // Unwrap SolveCondition
    CoreSolveCondition type_condition = CoreSolveCondition.createFromHandle(condition);

    // Unwrap ClosestFacilityParameters
    CoreClosestFacilityParameters closest_facility_parameters_parameters =
        CoreClosestFacilityParameters.createFromHandle(closest_facility_parameters);

    // Unwrap Facilities
    CoreArray facilities_array = CoreArray.createFromHandle(facilities);

    // Unwrap Incidents
    CoreArray incidents_array = CoreArray.createFromHandle(incidents);

    // Unwrap PointBarriers
    CoreArray point_barriers_array = CoreArray.createFromHandle(point_barriers);

    // Unwrap PolylineBarriers
    CoreArray polyline_barriers_array = CoreArray.createFromHandle(polyline_barriers);

    // Unwrap PolygonBarriers
    CoreArray polygon_barriers_array = CoreArray.createFromHandle(polygon_barriers);

    // Unwrap LocalizedResource
    CoreLocalizedResource error_message_resource = CoreLocalizedResource.createFromHandle(resource);

    // All eight handles are wrapped before the listener is looked up, so each wrapper exists on
    // both the listener path and the dispose path.
    ClosestFacilityMessageListener listener = null;
    if (mLoadSolveClosestFacilityMessageCallbackListener != null) {
      listener = mLoadSolveClosestFacilityMessageCallbackListener.get();
    }
    // Language decoding happens only on this branch; a missing listener skips it and goes straight
    // to disposal.
    if (listener != null) {
      String id = null;
      try {
        id = new String(language_id, "UTF-8");
      }
      catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
            null,
            null,
            e);
      }
      // Passes the decoded ID and all eight wrappers; none of them is disposed on this path.
      listener.loadSolveClosestFacilityMessage(
          id,
          type_condition,
          closest_facility_parameters_parameters,
          facilities_array,
          incidents_array,
          point_barriers_array,
          polyline_barriers_array,
          polygon_barriers_array,
          error_message_resource);
    }
    else {
      // With no listener, each wrapper is disposed separately, skipping any that is null.
      if (type_condition != null) {
        type_condition.dispose();
      }
      if (closest_facility_parameters_parameters != null) {
        closest_facility_parameters_parameters.dispose();
      }
      if (facilities_array != null) {
        facilities_array.dispose();
      }
      if (incidents_array != null) {
        incidents_array.dispose();
      }
      if (point_barriers_array != null) {
        point_barriers_array.dispose();
      }
      if (polyline_barriers_array != null) {
        polyline_barriers_array.dispose();
      }
      if (polygon_barriers_array != null) {
        polygon_barriers_array.dispose();
      }
      if (error_message_resource != null) {
        error_message_resource.dispose();
      }
    }
  }

  /*
   * Called from JNI to request the message for a route solve condition. The unwrapped objects
   * are handed to the registered listener, or disposed if there is none.
   */
  protected void onLoadSolveMessage(
      byte[] language_id,
      long condition,
      long route_parameters,
      long stops,
      long point_barriers,
      long polyline_barriers,
      long polygon_barriers,
      long resource) {
    // Unwrap SolveCondition
    CoreSolveCondition type_condition = CoreSolveCondition.createFromHandle(condition);

    // Unwrap RouteParameters
    CoreRouteParameters route_parameters_parameters =
        CoreRouteParameters.createFromHandle(route_parameters);

    // Unwrap Stops
    CoreArray stops_array = CoreArray.createFromHandle(stops);

    // Unwrap PointBarriers
    CoreArray point_barriers_array = CoreArray.createFromHandle(point_barriers);

    // Unwrap PolylineBarriers
    CoreArray polyline_barriers_array = CoreArray.createFromHandle(polyline_barriers);

    // Unwrap PolygonBarriers
    CoreArray polygon_barriers_array = CoreArray.createFromHandle(polygon_barriers);

    // Unwrap LocalizedResource
    CoreLocalizedResource error_message_resource = CoreLocalizedResource.createFromHandle(resource);

    // Same flow as the closest facility request, with route parameters and stops in place of
    // facilities and incidents, giving seven wrappers in all.
    SolveMessageListener listener = null;
    if (mLoadSolveMessageCallbackListener != null) {
      listener = mLoadSolveMessageCallbackListener.get();
    }
    if (listener != null) {
      String id = null;
      try {
        id = new String(language_id, "UTF-8");
      }
      catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
            null,
            null,
            e);
      }
      // The listener receives the ID and all seven wrappers, which are not disposed here.
      listener.loadSolveMessage(
          id,
          type_condition,
          route_parameters_parameters,
          stops_array,
          point_barriers_array,
          polyline_barriers_array,
          polygon_barriers_array,
          error_message_resource);
    }
    else {
      // With no live listener, each of the seven wrappers is disposed when it is non-null.
      if (type_condition != null) {
        type_condition.dispose();
      }
      if (route_parameters_parameters != null) {
        route_parameters_parameters.dispose();
      }
      if (stops_array != null) {
        stops_array.dispose();
      }
      if (point_barriers_array != null) {
        point_barriers_array.dispose();
      }
      if (polyline_barriers_array != null) {
        polyline_barriers_array.dispose();
      }
      if (polygon_barriers_array != null) {
        polygon_barriers_array.dispose();
      }
      if (error_message_resource != null) {
        error_message_resource.dispose();
      }
    }
  }

  /*
   * Called from JNI to request the message for a service area solve condition. The unwrapped
   * objects are handed to the registered listener, or disposed if there is none.
   */
  protected void onLoadSolveServiceAreaMessage(
      byte[] language_id,
      long condition,
      long service_area_parameters,
      long service_area_facilities,
      long point_barriers,
      long polyline_barriers,
      long polygon_barriers,
      long resource) {
    // Unwrap SolveCondition
    CoreSolveCondition type_condition = CoreSolveCondition.createFromHandle(condition);

    // Unwrap ServiceAreaParameters
    CoreServiceAreaParameters service_area_parameters_parameters =
        CoreServiceAreaParameters.createFromHandle(service_area_parameters);

    // Unwrap ServiceAreaFacilities
    CoreArray service_area_facilities_array = CoreArray.createFromHandle(service_area_facilities);

    // Unwrap PointBarriers
    CoreArray point_barriers_array = CoreArray.createFromHandle(point_barriers);

    // Unwrap PolylineBarriers
    CoreArray polyline_barriers_array = CoreArray.createFromHandle(polyline_barriers);

    // Unwrap PolygonBarriers
    CoreArray polygon_barriers_array = CoreArray.createFromHandle(polygon_barriers);

    // Unwrap LocalizedResource
    CoreLocalizedResource error_message_resource = CoreLocalizedResource.createFromHandle(resource);

    // Same flow again for service areas: seven wrappers, with service area parameters and service
    // area facilities.
    ServiceAreaMessageListener listener = null;
    if (mLoadSolveServiceAreaMessageCallbackListener != null) {
      listener = mLoadSolveServiceAreaMessageCallbackListener.get();
    }
    if (listener != null) {
      String id = null;
      try {
        id = new String(language_id, "UTF-8");
      }
      catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
            null,
            null,
            e);
      }
      // The listener receives the ID and all seven wrappers, which are not disposed here.
      listener.loadSolveServiceAreaMessage(
          id,
          type_condition,
          service_area_parameters_parameters,
          service_area_facilities_array,
          point_barriers_array,
          polyline_barriers_array,
          polygon_barriers_array,
          error_message_resource);
    }
    else {
      // Disposes each non-null wrapper when no listener is available.
      if (type_condition != null) {
        type_condition.dispose();
      }
      if (service_area_parameters_parameters != null) {
        service_area_parameters_parameters.dispose();
      }
      if (service_area_facilities_array != null) {
        service_area_facilities_array.dispose();
      }
      if (point_barriers_array != null) {
        point_barriers_array.dispose();
      }
      if (polyline_barriers_array != null) {
        polyline_barriers_array.dispose();
      }
      if (polygon_barriers_array != null) {
        polygon_barriers_array.dispose();
      }
      if (error_message_resource != null) {
        error_message_resource.dispose();
      }
    }
  }

  /**
   * Clears any earlier registration first, so only one native callback for directions content
   * exists at a time; a null listener leaves it unregistered. Native code is given this object,
   * not the listener.
   */
  public void setLoadDirectionsJsonContentCallback(DirectionsJsonContentListener listener) {
    destroyLoadDirectionsJsonContentCallback();
    if (listener != null) {
      mLoadDirectionsJSONContentCallbackListener = new WeakReference<>(listener);
      mLoadDirectionsJSONContentCallbackHandle =
          nativeSetLoadDirectionsJSONContentCallback(nativePointer, this);
    }
  }

  /**
   * Same replace-then-register sequence, for closest facility messages.
   */
  public void setLoadSolveClosestFacilityMessageCallback(
      ClosestFacilityMessageListener listener) {
    destroyLoadSolveClosestFacilityMessageCallback();
    if (listener != null) {
      mLoadSolveClosestFacilityMessageCallbackListener = new WeakReference<>(listener);
      mLoadSolveClosestFacilityMessageCallbackHandle =
          nativeSetLoadSolveClosestFacilityMessageCallback(nativePointer, this);
    }
  }

  /**
   * Same sequence, for route solve messages; passing null only unregisters.
   */
  public void setLoadSolveMessageCallback(SolveMessageListener listener) {
    destroyLoadSolveMessageCallback();
    if (listener != null) {
      mLoadSolveMessageCallbackListener = new WeakReference<>(listener);
      mLoadSolveMessageCallbackHandle =
          nativeSetLoadSolveMessageCallback(nativePointer, this);
    }
  }

  /**
   * Same sequence, for service area messages.
   */
  public void setLoadSolveServiceAreaMessageCallback(ServiceAreaMessageListener listener) {
    destroyLoadSolveServiceAreaMessageCallback();
    if (listener != null) {
      mLoadSolveServiceAreaMessageCallbackListener = new WeakReference<>(listener);
      mLoadSolveServiceAreaMessageCallbackHandle =
          nativeSetLoadSolveServiceAreaMessageCallback(nativePointer, this);
    }
  }

  /**
   * Exceptions from dispose are printed and swallowed; super.finalize always runs in the finally
   * block.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    }
    catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreNetworkAnalystResources.\n"
              + e.getMessage());
      e.printStackTrace();
    }
    finally {
      super.finalize();
    }
  }

  private void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      // Callbacks are unregistered before the native object is destroyed, because each unregister
      // call uses nativePointer, which is cleared below.
      destroyAllCallbacks();
      if (getNativePointer() != 0) {
        nativeDestroy(getNativePointer());
      }
      // Zeroing the pointer lets getNativePointer report the disposed state; the compareAndSet
      // above keeps this block from running twice.
      nativePointer = 0;
    }
  }

  /**
   * Unregisters all four callbacks; each call does nothing when its handle is zero.
   */
  private void destroyAllCallbacks() {
    destroyLoadDirectionsJsonContentCallback();
    destroyLoadSolveClosestFacilityMessageCallback();
    destroyLoadSolveMessageCallback();
    destroyLoadSolveServiceAreaMessageCallback();
  }

  /**
   * Unregisters only when a handle is set, then resets the handle and the listener so a later
   * request takes the dispose path.
   */
  private void destroyLoadDirectionsJsonContentCallback() {
    if (mLoadDirectionsJSONContentCallbackHandle != 0) {
      nativeDestroyNetworkAnalystResourcesLoadDirectionsJSONContentCallback(
          nativePointer, mLoadDirectionsJSONContentCallbackHandle);
      mLoadDirectionsJSONContentCallbackHandle = 0;
      mLoadDirectionsJSONContentCallbackListener = null;
    }
  }

  /**
   * Same unregister-and-reset step, for the closest facility callback.
   */
  private void destroyLoadSolveClosestFacilityMessageCallback() {
    if (mLoadSolveClosestFacilityMessageCallbackHandle != 0) {
      nativeDestroyNetworkAnalystResourcesLoadSolveClosestFacilityMessageCallback(
          nativePointer, mLoadSolveClosestFacilityMessageCallbackHandle);
      mLoadSolveClosestFacilityMessageCallbackHandle = 0;
      mLoadSolveClosestFacilityMessageCallbackListener = null;
    }
  }

  /**
   * Same unregister-and-reset step, for the route solve callback.
   */
  private void destroyLoadSolveMessageCallback() {
    if (mLoadSolveMessageCallbackHandle != 0) {
      nativeDestroyNetworkAnalystResourcesLoadSolveMessageCallback(nativePointer,
          mLoadSolveMessageCallbackHandle);
      mLoadSolveMessageCallbackHandle = 0;
      mLoadSolveMessageCallbackListener = null;
    }
  }

  /**
   * Same unregister-and-reset step, for the service area callback.
   */
  private void destroyLoadSolveServiceAreaMessageCallback() {
    if (mLoadSolveServiceAreaMessageCallbackHandle != 0) {
      nativeDestroyNetworkAnalystResourcesLoadSolveServiceAreaMessageCallback(
          nativePointer, mLoadSolveServiceAreaMessageCallbackHandle);
      mLoadSolveServiceAreaMessageCallbackHandle = 0;
      mLoadSolveServiceAreaMessageCallbackListener = null;
    }
  }

  /**
   * Receives zero when no localized-resources object was supplied.
   */
  private static native long nativeCreate(long localizedResourcesPointer);

  private static native void nativeDestroy(long nativePointer);

  private static native void nativeDestroyNetworkAnalystResourcesLoadDirectionsJSONContentCallback(
      long nativePointer,
      long handle);

  private static native void nativeDestroyNetworkAnalystResourcesLoadSolveClosestFacilityMessageCallback(
      long nativePointer,
      long handle);

  private static native void nativeDestroyNetworkAnalystResourcesLoadSolveMessageCallback(
      long nativePointer,
      long handle);

  private static native void nativeDestroyNetworkAnalystResourcesLoadSolveServiceAreaMessageCallback(
      long nativePointer,
      long handle);

  /**
   * Returns the handle that the setter stores and later passes to the matching destroy call.
   */
  private static native long nativeSetLoadDirectionsJSONContentCallback(
      long nativePointer,
      Object listener);

  private static native long nativeSetLoadSolveClosestFacilityMessageCallback(
      long nativePointer,
      Object listener);

  private static native long nativeSetLoadSolveMessageCallback(
      long nativePointer,
      Object listener);

  private static native long nativeSetLoadSolveServiceAreaMessageCallback(
      long nativePointer,
      Object listener);
}
