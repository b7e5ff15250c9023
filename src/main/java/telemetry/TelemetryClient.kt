/*
 * Hands out the TelemetryService it was built with as its service.
 */
package telemetry

import com.google.android.gms.common.internal.f_2

class TelemetryClient(private val service: TelemetryService) : f_2 {
    override fun getService(): Any? = service
}
