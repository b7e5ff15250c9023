package common

import android.content.Context

/** Holds the application context once the SDK is initialized. */
object SdkContext {
    /**
     * Reading it before sdkInitialize throws, because the property is lateinit.
     */
    private lateinit var appContext: Context

    @JvmStatic
    fun sdkInitialize(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun getApplicationContext(): Context = appContext
}
