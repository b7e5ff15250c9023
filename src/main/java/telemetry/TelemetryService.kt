package telemetry

import android.os.IBinder
import com.google.android.gms.internal.base.zaa

/** The remote telemetry service, called through its binder. */
class TelemetryService(remote: IBinder) : zaa(remote, "telemetry.TelemetryService")
