package com.labs.merlinbirdid.app.savebird.location

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion

import java.lang.reflect.Method
import java.lang.reflect.Proxy

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands in, in every run of the app here, for the Google Play services APK a device has: the
 * availability check the map screen makes answers SUCCESS, and a map fragment hands out a
 * GoogleMap whose remote side (the Play services maps module, not on this machine) keeps the
 * camera, answers the projection and, after each camera move, tells the camera's move-started and
 * idle listeners the app set, as the module does; its other remote parts (UI settings, markers) take calls and keep nothing.
 * Nothing is drawn.
 * The app's robolectric.properties registers [Availability] and [MapFragment].
 */
object PlayServicesMapStandIn {

    @Implements(GoogleApiAvailability::class)
    class Availability {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    @Implements(SupportMapFragment::class)
    class MapFragment {
        @Implementation
        fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)

        @Implementation
        fun getMapAsync(callback: OnMapReadyCallback) {
            install(CameraUpdateFactory::class.java)
            install(BitmapDescriptorFactory::class.java)
            listeners.clear()
            val map = GoogleMap(remote(IGoogleMapDelegate::class.java) as IGoogleMapDelegate)
            Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
        }
    }

    private var camera = CameraPosition(LatLng(0.0, 0.0), 15f, 0f, 0f)

    /** The camera listeners the app set, by their setter's name, each with the one call it takes. */
    private val listeners = HashMap<String, Pair<Any, Method>>()

    private val world = LatLngBounds(LatLng(-90.0, -180.0), LatLng(90.0, 180.0))

    /** Gives the factory (camera updates, marker icons) its remote side, as the maps module does. */
    private fun install(factory: Class<*>) {
        val setter = factory.methods.single { it.name == "zza" && it.parameterTypes.size == 1 }
        setter.invoke(null, remote(setter.parameterTypes[0]))
    }

    private fun remote(type: Class<*>): Any =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args -> answer(self, method, args) }

    /** Calls the listener set by [setter] on the main thread, as the maps module's calls arrive. */
    private fun tell(setter: String, vararg args: Any) {
        Handler(Looper.getMainLooper()).post { listeners[setter]?.let { (listener, call) -> call.invoke(listener, *args) } }
    }

    private fun answer(self: Any, method: Method, args: Array<Any?>?): Any? = when {
        method.name == "equals" -> self === args!![0]
        method.name == "hashCode" -> System.identityHashCode(self)
        method.name == "toString" -> "PlayServicesMapStandIn.${method.declaringClass.simpleName}"
        method.name == "getCameraPosition" -> camera
        method.name == "getProjection" -> remote(IProjectionDelegate::class.java)
        method.name == "getUiSettings" -> remote(IUiSettingsDelegate::class.java)
        method.name == "getVisibleRegion" -> VisibleRegion(world.southwest, LatLng(-90.0, 180.0),
            LatLng(90.0, -180.0), world.northeast, world)
        method.name.startsWith("toScreenLocation") -> ObjectWrapper.wrap(Point())
        method.name == "newLatLngZoom" -> ObjectWrapper.wrap(CameraPosition(args!![0] as LatLng, args[1] as Float, 0f, 0f))
        method.name == "newLatLng" -> ObjectWrapper.wrap(CameraPosition(args!![0] as LatLng, camera.zoom, 0f, 0f))
        method.name.startsWith("animateCamera") || method.name == "moveCamera" -> {
            (ObjectWrapper.unwrap(args!![0] as IObjectWrapper) as? CameraPosition)?.let { camera = it }
            tell("setOnCameraMoveStartedListener", GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
            tell("setOnCameraIdleListener")
            null
        }
        method.name == "setOnCameraMoveStartedListener" || method.name == "setOnCameraIdleListener" -> {
            args!![0]?.let { listeners[method.name] = it to method.parameterTypes[0].declaredMethods.single() }
                ?: listeners.remove(method.name)
            null
        }
        method.returnType == IObjectWrapper::class.java -> ObjectWrapper.wrap(args?.firstOrNull() ?: Any())
        method.returnType.isInterface -> remote(method.returnType)
        method.returnType == java.lang.Boolean.TYPE -> false
        method.returnType == Integer.TYPE -> 0
        method.returnType == java.lang.Float.TYPE -> 0f
        method.returnType == java.lang.Long.TYPE -> 0L
        method.returnType == java.lang.Double.TYPE -> 0.0
        else -> null
    }
}
