/*
 * Robolectric tests of MixedTaskHandler, each built around one kind of target: a fragment manager,
 * a billing proxy activity, a w_2 value, a toolbar action bar, the kind 9 or a reflected field.
 * Each test drives the handler, then asserts only on what the target's own callbacks recorded or
 * on what delegate returns.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.ResultReceiver
import android.view.Window
import android.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.Q_2
import androidx.fragment.app.V_2
import appbar.ToolbarActionBar
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.common.internal.w_2
import com.google.android.gms.tasks.TaskCompletionSource
import common.SdkContext
import java.lang.reflect.Field
import java.lang.reflect.Proxy
import menu.MenuBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.ActivityResult
import telemetry.TelemetryClient
import telemetry.TelemetryService

/**
 * Gives the reflection test a private field with a known value.
 */
private class Secret {
    private val value = "hidden"
}

/**
 * Robolectric runs activities, Binder, Parcel and shared preferences inside the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityTest {
    @Test
    fun onlyTheLaunchingFragmentGetsItsResult() {
        val manager = V_2()
        val delivered = ArrayList<List<Any?>>()
        // Records each delivery, so the list shows exactly which results reached this fragment.
        manager.c.active["launcher"] = object : Fragment("launcher") {
            override fun s(requestCode: Int, resultCode: Int, data: Intent?) {
                delivered.add(listOf(requestCode, resultCode, data))
            }
        }
        val handler = MixedTaskHandler(manager, 17)
        val data = Intent("done")
        manager.E.add(Q_2("launcher", 9))
        handler.onActivityResult(ActivityResult(Activity.RESULT_OK, data))
        // With no new Q_2 added since the first result, this repeat must deliver nothing.
        handler.onActivityResult(ActivityResult(Activity.RESULT_OK, data))
        manager.E.add(Q_2("unknown", 3))
        // A Q_2 naming a fragment that is not active must deliver nothing either.
        handler.onActivityResult(ActivityResult(Activity.RESULT_OK, data))
        assertEquals(listOf(listOf(9, Activity.RESULT_OK, data)), delivered)
    }

    @Test
    fun billingActivityHandsOnTheResultAndFinishes() {
        val activity = Robolectric.buildActivity(ProxyBillingActivityV2::class.java).setup().get()
        var received: Pair<Int, Bundle?>? = null
        // A ResultReceiver with a null handler runs onReceiveResult directly on send, so received
        // is set before the asserts.
        activity.d = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                received = resultCode to resultData
            }
        }
        val intent = Intent().putExtra("RESPONSE_CODE", 7).putExtra("DEBUG_MESSAGE", "declined")
        MixedTaskHandler(activity, 0).onActivityResult(ActivityResult(Activity.RESULT_OK, intent))
        assertEquals(7, received!!.first)
        assertEquals("declined", received!!.second!!.getString("DEBUG_MESSAGE"))
        assertTrue(activity.isFinishing)
        // A cancelled result with no Intent must still finish the activity.
        val bare = Robolectric.buildActivity(ProxyBillingActivityV2::class.java).setup().get()
        MixedTaskHandler(bare, 0).onActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))
        assertTrue(bare.isFinishing)
    }

    @Test
    fun telemetryBatchReachesTheService() {
        var seen: List<Int>? = null
        // A local Binder's transact calls onTransact on the calling thread, so seen is filled
        // before the asserts.
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // Throws unless the parcel carries the descriptor TelemetryService gives its base.
                data.enforceInterface("telemetry.TelemetryService")
                seen = listOf(code, data.readInt(), data.readInt())
                return true
            }
        }
        val completion = TaskCompletionSource<Any?>()
        MixedTaskHandler(w_2(42), 0).accept(TelemetryClient(TelemetryService(service)), completion)
        // Expects transaction code 1, then the ints 1 and 42, the latter being the value given to
        // w_2.
        assertEquals(listOf(1, 1, 42), seen)
        assertTrue(completion.complete)
    }

    @Test
    fun menuModeClosesTheOverflowOrOpensAPreparedPanel() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = ArrayList<String>()
        var prepared = true
        // Records each method name with its first argument, and answers true except that
        // onPreparePanel answers prepared.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, method, args ->
            calls.add(method.name + args[0])
            method.name != "onPreparePanel" || prepared
        } as Window.Callback
        var showing = true
        val toolbar = object : Toolbar(activity) {
            override fun isOverflowMenuShowing(): Boolean = showing
        }
        val handler = MixedTaskHandler(ToolbarActionBar(toolbar, callback), 0)
        val menu = MenuBuilder(activity)
        // Overflow showing: only onPanelClosed is expected.
        handler.onMenuModeChange(menu)
        showing = false
        // Overflow hidden and panel prepared: onPreparePanel, then onMenuOpened.
        handler.onMenuModeChange(menu)
        prepared = false
        // Preparation refused: onPreparePanel alone, with no panel opened.
        handler.onMenuModeChange(menu)
        assertEquals(listOf("onPanelClosed108", "onPreparePanel0", "onMenuOpened108", "onPreparePanel0"), calls)
        assertFalse(handler.onMenuItemSelected(menu, null))
    }

    @Test
    fun preferencesAndPrivateFieldsBecomeReadable() {
        val context = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the token is stored before the handler is built.
        context.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0).edit()
            .putString("token", "stored").commit()
        SdkContext.sdkInitialize(context)
        assertEquals("stored", (MixedTaskHandler(9).delegate as SharedPreferences).getString("token", null))
        // The Field must come back accessible, since get on another class's private field
        // otherwise throws IllegalAccessException.
        val field = MixedTaskHandler(Secret::class.java.getDeclaredField("value")).delegate as Field
        assertEquals("hidden", field.get(Secret()))
    }
}
