/*
 * Holds one delegate object chosen by the constructor, plus a kind number, and serves many
 * unrelated interfaces by casting that delegate to whatever type each method needs. Those uses are
 * stream reads and skips, Dart messenger and renderer forwarding, listening and unlistening on a
 * Repo's connection, activity results for fragments or the billing proxy activity, toolbar menu
 * mode changes, Store and MutableState updates, ID3 tag peeking and purchase callbacks. Among the
 * methods, only get and onActivityResult read kind; the others that use the delegate cast it
 * directly, so calling one that doesn't fit the constructed variant fails with ClassCastException.
 * The companion's two static functions create the work database tables and check an open database
 * against that same layout, so the two must be changed together.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.MenuItem
import android.view.Window
import android.widget.EditText

import androidx.fragment.app.N_2
import androidx.fragment.app.V_2

import appbar.ToolbarActionBar
import billing.BillingResult
import builder.ProductListBuilder
import callbacks.ChannelReply
import channel.SharedChannel

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.TaskCompletionSource

import common.FramePredicate
import common.SdkContext
import connection.ListenQuerySpec
import connection.OutstandingListen
import dart.DartExecutor
import dart.DartMessenger
import extractor.ExtractorInput
import flow.MutableState
import flow.ValueFlow
import id3.Id3Decoder

import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Field
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation

import menu.MenuBuilder
import menu.MenuCallback
import messaging.JsonCodec
import messaging.MessageHandler
import messaging.Messenger
import messaging.Reply
import messaging.TaskQueueOptions
import metadata.MediaMetadata
import pigeon.MessagesCodec
import pigeon.PlatformPurchasesResponse
import provide.Provider
import purchase.PurchaseCallbackApi
import query.QuerySpec
import render.RendererAware
import render.RendererHolder
import repo.ListenCallback
import repo.ListenProvider
import repo.Path
import repo.Repo
import repo.Tag
import repo.TaskQueue
import result.ActivityResult
import result.ResultCallback
import schema.ValidationResult
import shared.CompositeHandler
import shared.SchemaManager
import sqlite.SupportDatabase
import store.DataState
import store.FinalState
import store.ReadFailedState
import store.State
import store.Store
import store.UninitializedState
import symbols.Symbols
import tables.Column
import tables.ForeignKey
import tables.Index
import tables.TableInfo
import telemetry.TelemetryClient
import telemetry.TelemetryService
import tree.ImmutableTree
import tree.TreeVisitor
import update.TransformBlock
import util.ParsableByteArray
import widget.MenuListener

/**
 * Each constructor fixes both kind and delegate: 25 for a product list, 16 for a system channel,
 * 14 for an EditText handler, 1 for a reflective field and 19 for a UUID. The int-only constructor
 * keeps the given kind. get and onActivityResult expect kinds 5 and 17 paired with a matching
 * delegate, which only the two-argument constructor can supply.
 */
class MixedTaskHandler : Reader, Provider, TreeVisitor, RendererAware, Store, ListenProvider, Messenger,
    ResultCallback, com.google.android.gms.common.internal.e_2, MenuListener, MenuCallback,
    com.google.android.gms.common.api.internal.u_2, io.flutter.plugin.editing.a_2 {
    /**
     * Set once in a constructor and never changed. Only get and onActivityResult read it to pick a
     * branch, so it has to agree with the delegate's real type.
     */
    @JvmField
    val kind: Int

    /**
     * The single wrapped object. Each method that uses it casts it to the type that method needs,
     * so a delegate of the wrong type throws at the first such call rather than at construction.
     */
    @JvmField
    val delegate: Any?

    constructor(builder: ProductListBuilder) {
        kind = 25
        delegate = builder.productList as zzco
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        delegate = value
    }

    constructor(executor: DartExecutor) {
        kind = 16
        // The channel is bound to the executor on the flutter/system name with the JSON codec; the
        // trailing 22 is passed through as is.
        delegate = SharedChannel(executor, "flutter/system", JsonCodec.INSTANCE, null, 22)
    }

    constructor(kind: Int) {
        this.kind = kind
        // The kind picks the delegate. Kind 3 gets a 10-byte scratch buffer, the size of the
        // header peekFully reads in peekDd3Data. Kind 7 gets a MutableState starting
        // uninitialized, which getState and updateIfNewer need. Kind 9 gets private shared
        // preferences from the SDK's application context. Any other kind gets an empty
        // CopyOnWriteArrayList.
        when (kind) {
            3 -> delegate = ParsableByteArray(10)
            7 -> delegate = MutableState(UninitializedState.INSTANCE)
            9 -> delegate = SdkContext.getApplicationContext()
                .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)
            else -> delegate = CopyOnWriteArrayList<Any?>()
        }
    }

    constructor(text: EditText) {
        kind = 14
        delegate = CompositeHandler(text)
    }

    /**
     * Access is enabled once at construction so later reflective reads on this field need no
     * access check. If the runtime refuses, setAccessible throws and construction fails.
     */
    constructor(reflectField: Field) {
        kind = 1
        delegate = reflectField
        reflectField.isAccessible = true
    }

    constructor(uuid: UUID?, version: Int, data: ByteArray?, keyIds: Array<UUID>?) {
        kind = 19
        delegate = uuid
    }

    /**
     * Every Messenger method forwards to a DartMessenger delegate. The shorter overloads of send
     * and setMessageHandler pass null for the missing callback or task queue.
     */
    override fun makeBackgroundTaskQueue(options: TaskQueueOptions?): TaskQueue? {
        return (delegate as DartMessenger).makeBackgroundTaskQueue(options)
    }

    /**
     * Gets a parcel from the telemetry service, passes it with the delegate to zac.zac, then hands
     * it to zad with code 1. The task is completed with null as soon as zad returns, without
     * waiting for any reply. An exception thrown earlier leaves the task incomplete.
     */
    override fun accept(client: Any?, completion: Any?) {
        val gmsClient = client as TelemetryClient
        @Suppress("UNCHECKED_CAST")
        val source = completion as TaskCompletionSource<Any?>
        val service = gmsClient.getService() as TelemetryService
        val parcel = service.zaa()
        zac.zac(parcel, delegate as com.google.android.gms.common.internal.w_2)
        service.zad(1, parcel)
        source.setResult(null)
    }

    /**
     * Registers a listen on the Repo's connection. Path and params become a ListenQuerySpec, which
     * is the key in the connection's listens map, and the listener is wrapped in a
     * CompositeHandler that also refers back to this object. The entry is sent at once only when
     * connected; otherwise it stays recorded in the map. doIdleCheck runs last in both cases.
     */
    override fun startListening(query: QuerySpec, tag: Tag?, hashProvider: ListenCallback?, listener: ListenCallback?) {
        val persistentConnection = (delegate as Repo).connection
        val path = query.path.asList()
        val params = query.params.toWireParams()
        // An absent tag leaves tagNumber null, and stopListening later uses that null to send a
        // shorter unlisten request.
        val tagNumber = tag?.number
        val handler = CompositeHandler(2, this, listener, false)
        val spec = ListenQuerySpec(path, params)
        val logger = persistentConnection.logger
        if (logger.logsDebug()) {
            logger.debug("Listening on " + spec, null)
        }
        val listens = persistentConnection.listens
        // This check runs before the insertion below. The map is keyed by spec, so a second listen
        // for an equal spec would otherwise replace the first entry silently.
        android.support.v4.media.session.a_2.m(!listens.containsKey(spec), "listen() called twice for same QuerySpec.")
        if (logger.logsDebug()) {
            logger.debug("Adding listen query: " + spec, null)
        }
        val listen = OutstandingListen(handler, spec, tagNumber, hashProvider)
        listens[spec] = listen
        // When disconnected, the listen is only stored, not sent.
        if (persistentConnection.connected()) {
            persistentConnection.sendListen(listen)
        }
        persistentConnection.doIdleCheck()
    }

    override fun onMenuItemSelected(menu: MenuBuilder?, item: MenuItem?): Boolean {
        return false
    }

    override fun onActivityResult(result: Any?) {
        // kind 17 delivers a fragment's activity result; every other kind finishes the billing proxy activity
        when (kind) {
            // The most recent pending entry is removed with pollLast. Its a value is resolved to a
            // fragment through findFragmentByWho, and its b value, the result code and the data go
            // to that fragment. An empty queue or an unknown fragment only logs a warning, and the
            // result is dropped.
            17 -> {
                val activityResult = result as ActivityResult
                val fragmentManager = delegate as V_2
                val info = fragmentManager.E.pollLast()
                if (info == null) {
                    Log.w("FragmentManager", "No Activities were started for result for " + this)
                } else {
                    val who = info.a
                    val fragment = fragmentManager.c.findFragmentByWho(who)
                    if (fragment == null) {
                        Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who)
                    } else {
                        fragment.s(info.b, activityResult.resultCode, activityResult.data)
                    }
                }
            }
            else -> {
                // The billing response code is taken from the result intent, which may be null. It
                // is forwarded with the intent's extras through activity.d only when d is
                // non-null.
                val activityResult = result as ActivityResult
                val activity = delegate as ProxyBillingActivityV2
                val data = activityResult.data
                val responseCode = zze.zzf(data, "ProxyBillingActivityV2").responseCode
                activity.d?.send(responseCode, data?.extras)
                val resultCode = activityResult.resultCode
                // Any result code other than RESULT_OK, or a non-zero billing response code, is
                // logged, but the activity still finishes.
                if (resultCode != Activity.RESULT_OK || responseCode != 0) {
                    zze.zzl(
                        "ProxyBillingActivityV2",
                        "External offer dialog finished with resultCode: " + resultCode +
                            " and billing's responseCode: " + responseCode
                    )
                }
                activity.finish()
            }
        }
    }

    /**
     * Loops because one InputStream.read may return fewer bytes than asked. The result is less
     * than byteCount only when the stream ended. For byteCount 8, reads of 5 and then -1 return 5.
     * An immediate -1 throws EndOfFileException.
     */
    @Throws(IOException::class)
    override fun read(bytes: ByteArray, byteCount: Int): Int {
        var total = 0
        var lastRead = 0
        while (total < byteCount) {
            lastRead = (delegate as InputStream).read(bytes, total, byteCount - total)
            if (lastRead == -1) {
                break
            }
            total += lastRead
        }
        // Both conditions are needed. When byteCount is 0 the loop never runs, lastRead stays 0,
        // and 0 is returned without touching the stream.
        if (total == 0 && lastRead == -1) {
            throw EndOfFileException()
        }
        return total
    }

    @Throws(IOException::class)
    override fun getUInt8(): Short {
        val read = (delegate as InputStream).read()
        if (read == -1) {
            throw EndOfFileException()
        }
        return read.toShort()
    }

    /**
     * Kind 5 returns the delegate unchanged. Any other kind expects the delegate to be another
     * MixedTaskHandler whose own delegate is a Context, and builds a fresh SchemaManager on every
     * call.
     */
    override fun get(): Any? {
        when (kind) {
            5 -> return delegate
            else -> {
                val context = (delegate as MixedTaskHandler).delegate as Context
                return SchemaManager(SchemaManager.SCHEMA_VERSION, context, "com.google.android.datatransport.events")
            }
        }
    }

    /**
     * Store methods forward to the wrapped Store. updateData first wraps the transform in a
     * TransformBlock with a null second argument.
     */
    override fun getData(): ValueFlow? {
        return (delegate as Store).getData()
    }

    /**
     * Builds the same ListenQuerySpec from path and params as startListening does, so an equal
     * query finds the stored entry. If nothing was stored, or the connection is down, the entry is
     * just dropped locally and no request is sent. doIdleCheck runs in every case.
     */
    override fun stopListening(query: QuerySpec) {
        val persistentConnection = (delegate as Repo).connection
        val path = query.path.asList()
        val params = query.params.toWireParams()
        val spec = ListenQuerySpec(path, params)
        val logger = persistentConnection.logger
        if (logger.logsDebug()) {
            logger.debug("unlistening on " + spec, null)
        }
        val listen = persistentConnection.removeListen(spec)
        if (listen != null && persistentConnection.connected()) {
            val request = HashMap<String, Any?>()
            val listenSpec = listen.query
            // The request always carries p, built from the stored spec's path. q and t are added
            // only for tagged listens, so an untagged listen sends p alone with action n.
            request["p"] = android.support.v4.media.session.a_2.o(listenSpec.path)
            val tagNumber = listen.tag
            if (tagNumber != null) {
                request["q"] = listenSpec.queryParams
                request["t"] = tagNumber
            }
            persistentConnection.sendAction("n", false, request, null)
        }
        persistentConnection.doIdleCheck()
    }

    /**
     * Big-endian, and Kotlin evaluates the left operand first, so the first byte read is the high
     * byte. Bytes 0x12 then 0x34 give 0x1234, which is 4660. If the second read hits the end, the
     * first byte is already consumed.
     */
    @Throws(IOException::class)
    override fun getUInt16(): Int {
        return (getUInt8().toInt() shl 8) or getUInt8().toInt()
    }

    override fun detachRenderer() {
        (delegate as RendererHolder).renderer = null
    }

    override fun setMessageHandler(channel: String?, handler: MessageHandler?, taskQueue: TaskQueue?) {
        (delegate as DartMessenger).setMessageHandler(channel, handler, taskQueue)
    }

    override fun send(channel: String?, message: ByteBuffer?) {
        (delegate as DartMessenger).send(channel, message, null)
    }

    override fun send(channel: String?, message: ByteBuffer?, callback: Reply?) {
        (delegate as DartMessenger).send(channel, message, callback)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        val actionBar = delegate as ToolbarActionBar
        // While the overflow menu is showing, the panel is reported closed and nothing else runs.
        // Otherwise the window callback is asked to prepare the options panel, and the panel is
        // reported opened only if that returns true.
        val overflowShowing = actionBar.decorToolbar.toolbar.isOverflowMenuShowing()
        val callback = actionBar.windowCallback
        // 108 is the support action bar panel feature id
        if (overflowShowing) {
            callback.onPanelClosed(108, menu)
            return
        }
        if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    override fun updateData(transform: ((Any?, Any?) -> Any?)?, continuation: Continuation<Any?>?): Any? {
        val block = TransformBlock(transform, null)
        return (delegate as Store).updateData(block, continuation)
    }

    override fun onResume() {}

    override fun setMessageHandler(channel: String?, handler: MessageHandler?) {
        (delegate as DartMessenger).setMessageHandler(channel, handler, null)
    }

    /**
     * Reads the raw value through STATE_UPDATER and maps the Symbols.NULL sentinel back to null.
     * The cast throws if the stored value is not a State.
     */
    fun getState(): State? {
        val stateFlow = delegate as MutableState
        val value = MutableState.STATE_UPDATER.get(stateFlow)
        return (if (value === Symbols.NULL) null else value) as State?
    }

    /**
     * Converts the billing result and purchases with e_2.q and e_2.r, and sends one
     * PlatformPurchasesResponse as a single-element list. It goes over a new pigeon channel built
     * on the API's messenger for every call. The reply is handled by a ChannelReply holding an
     * N_2(29) object and the same channel name.
     */
    fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<*>?) {
        val platformResult = com.bumptech.glide.e_2.q(billingResult)
        val platformPurchases = com.bumptech.glide.e_2.r(purchases)
        val response = PlatformPurchasesResponse()
        response.billingResult = platformResult
        // The billing result is already set by now, but this check throws before the channel is
        // created, so nothing is sent when the purchase conversion yields null.
        if (platformPurchases == null) {
            throw IllegalStateException("Nonnull field \"purchases\" is null.")
        }
        response.purchases = platformPurchases
        val reply = N_2(29)
        val api = delegate as PurchaseCallbackApi
        val channel = SharedChannel(
            api.messenger,
            "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated", MessagesCodec.INSTANCE, null, 22
        )
        channel.send(
            arrayListOf<Any?>(response),
            ChannelReply(
                13, reply,
                "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated"
            )
        )
    }

    @Throws(IOException::class)
    override fun skip(total: Long): Long {
        if (total < 0L) {
            return 0L
        }
        var remaining = total
        while (remaining > 0L) {
            val stream = delegate as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            if (stream.read() == -1) {
                break
            }
            remaining -= 1L
        }
        return total - remaining
    }

    /**
     * Sets the renderer on the shared RendererHolder. A later attach or detach overwrites it, so
     * the last call wins.
     */
    override fun attachRenderer(renderer: io.flutter.embedding.engine.renderer.j?) {
        (delegate as RendererHolder).renderer = renderer
    }

    /**
     * Used as a fold step. accum is the running Int count, raised by 1 for each visited path that
     * the delegate tree has no value for. An accum of 2 and a missing path give 3; a present path
     * leaves 2.
     */
    override fun onNodeValue(path: Path?, value: Any?, accum: Any?): Any? {
        val count = accum as Int
        return if ((delegate as ImmutableTree).get(path) == null) count + 1 else count
    }

    /**
     * Peeks back-to-back tags from the current peek position. Only the first tag is decoded into
     * metadata; later ones are just stepped over. Scanning stops at the first header that can't be
     * fully peeked or doesn't start with the marker. Returns null when the first header already
     * fails that test.
     */
    fun peekId3Data(input: ExtractorInput, predicate: FramePredicate?): MediaMetadata? {
        val scratch = delegate as ParsableByteArray
        var metadata: MediaMetadata? = null
        var peekedLength = 0
        while (true) {
            try {
                // An input ending before the 10 header bytes ends the scan, not the call. Tags
                // already counted are kept.
                input.peekFully(scratch.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            scratch.setPosition(0)
            // 4801587 is the "ID3" tag header marker
            if (scratch.readUnsignedInt24() != 4801587) {
                break
            }
            // Skips the three bytes after the 24-bit marker, so the size is read from header
            // positions 6 to 9.
            scratch.skipBytes(3)
            val framesSize = scratch.readSynchSafeInt()
            // The size read excludes the 10-byte header, so it is added back. A framesSize of 1000
            // gives a tagLength of 1010, and two tags of 1000 and 50 frames give a peekedLength of
            // 1070.
            val tagLength = framesSize + 10
            if (metadata == null) {
                val tagData = ByteArray(tagLength)
                // The header already peeked into scratch is copied to the front, and only the
                // remaining framesSize bytes are peeked after it.
                System.arraycopy(scratch.data, 0, tagData, 0, 10)
                input.peekFully(tagData, 10, framesSize, false)
                metadata = Id3Decoder(predicate).decode(tagData, tagLength)
            } else {
                // Later tags only move the peek position past their frames, since their header is
                // already peeked.
                input.advancePeekPosition(framesSize, false)
            }
            peekedLength += tagLength
        }
        // Resetting and then advancing by peekedLength leaves the peek position just past the last
        // whole tag, not wherever the final failed header peek ended. The same metadata is
        // returned either way.
        input.peekBufferPosition = 0
        input.advancePeekPosition(peekedLength, false)
        return metadata
    }

    /**
     * Raises the stored state to newState inside a compare-and-set retry loop. ReadFailedState and
     * the uninitialized state are always replaced. A DataState is replaced only by a strictly
     * higher version: with current version 3, a new version 3 keeps the old state and a new
     * version 4 wins. A FinalState is never replaced. A stored null, or any other state type,
     * throws NoWhenBranchMatchedException.
     */
    fun updateIfNewer(newState: State) {
        var stateFlow: MutableState
        var update: Any?
        var expected: Any?
        do {
            stateFlow = delegate as MutableState
            // Symbols.NULL is the stored form of null. It is turned into null for the type checks
            // and turned back before compareAndSet, which must compare against the raw stored
            // value.
            update = Symbols.NULL
            expected = MutableState.STATE_UPDATER.get(stateFlow)
            if (expected === update) {
                expected = null
            }
            var state = expected as State?
            if (state !is ReadFailedState && state != UninitializedState.INSTANCE) {
                if (state !is DataState) {
                    if (state !is FinalState) {
                        throw NoWhenBranchMatchedException()
                    }
                } else {
                    val version = state.version
                    if (newState.version > version) {
                        state = newState
                    }
                }
            } else {
                state = newState
            }
            if (expected == null) {
                expected = update
            }
            // The chosen state, which may be the current one unchanged, is what compareAndSet
            // writes. If another writer changed the value after the read, the loop reads again and
            // decides again from the fresh value.
            update = state
        } while (!stateFlow.compareAndSet(expected, update))
    }

    /**
     * Static helpers that use no instance state. validateSchema expects exactly what
     * createAllTables builds.
     */
    companion object {
        @JvmStatic
        fun createAllTables(db: SupportDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
            db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE on the primary key keeps a single row with id 42. Each run
            // overwrites that row's identity_hash instead of adding a row.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')")
        }

        @JvmStatic
        fun validateSchema(db: SupportDatabase): ValidationResult {
            // In every table here, the first Column argument follows the column's place in the DDL
            // primary key: 1 and 2 for composite keys, 0 for other columns. The last argument is
            // true exactly for NOT NULL columns, so any DDL change must be mirrored in these
            // entries.
            val _columnsDependency = HashMap<String, Column>(2)
            _columnsDependency["work_spec_id"] = Column(
                1,
                1,
                "work_spec_id",
                "TEXT",
                null,
                true
            )
            _columnsDependency["prerequisite_id"] = Column(
                2,
                1,
                "prerequisite_id",
                "TEXT",
                null,
                true
            )
            // Both keys reference WorkSpec.id with CASCADE on update and delete, as the DDL
            // declares. They sit in a HashSet, so insertion order carries no meaning.
            val _foreignKeysDependency = HashSet<ForeignKey>(2)
            _foreignKeysDependency.add(
                ForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("work_spec_id"),
                    Arrays.asList("id")
                )
            )
            _foreignKeysDependency.add(
                ForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("prerequisite_id"),
                    Arrays.asList("id")
                )
            )
            // Index names and columns must equal those in the CREATE INDEX statements for
            // Dependency.
            val _indicesDependency = HashSet<Index>(2)
            _indicesDependency.add(
                Index(
                    "index_Dependency_work_spec_id",
                    Arrays.asList("work_spec_id"),
                    false
                )
            )
            _indicesDependency.add(
                Index(
                    "index_Dependency_prerequisite_id",
                    Arrays.asList("prerequisite_id"),
                    false
                )
            )
            val _expectedDependency = TableInfo("Dependency", _columnsDependency, _foreignKeysDependency, _indicesDependency)
            val _infoDependency = TableInfo.read(db, "Dependency")
            if (!_expectedDependency.equals(_infoDependency)) {
                // The message names the table and its model class, then prints the expected layout
                // before the one found.
                return ValidationResult(
                    false,
                    "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + _expectedDependency + "\n Found:\n" + _infoDependency
                )
            }
            // All 25 WorkSpec columns from the DDL. Only input_merger_class_name,
            // required_network_type and content_uri_triggers may be null.
            val _columnsWorkSpec = HashMap<String, Column>(25)
            _columnsWorkSpec["id"] = Column(
                1,
                1,
                "id",
                "TEXT",
                null,
                true
            )
            _columnsWorkSpec["state"] = Column(
                0,
                1,
                "state",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["worker_class_name"] = Column(
                0,
                1,
                "worker_class_name",
                "TEXT",
                null,
                true
            )
            _columnsWorkSpec["input_merger_class_name"] = Column(
                0,
                1,
                "input_merger_class_name",
                "TEXT",
                null,
                false
            )
            _columnsWorkSpec["input"] = Column(
                0,
                1,
                "input",
                "BLOB",
                null,
                true
            )
            _columnsWorkSpec["output"] = Column(
                0,
                1,
                "output",
                "BLOB",
                null,
                true
            )
            _columnsWorkSpec["initial_delay"] = Column(
                0,
                1,
                "initial_delay",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["interval_duration"] = Column(
                0,
                1,
                "interval_duration",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["flex_duration"] = Column(
                0,
                1,
                "flex_duration",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["run_attempt_count"] = Column(
                0,
                1,
                "run_attempt_count",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["backoff_policy"] = Column(
                0,
                1,
                "backoff_policy",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["backoff_delay_duration"] = Column(
                0,
                1,
                "backoff_delay_duration",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["period_start_time"] = Column(
                0,
                1,
                "period_start_time",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["minimum_retention_duration"] = Column(
                0,
                1,
                "minimum_retention_duration",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["schedule_requested_at"] = Column(
                0,
                1,
                "schedule_requested_at",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["run_in_foreground"] = Column(
                0,
                1,
                "run_in_foreground",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["out_of_quota_policy"] = Column(
                0,
                1,
                "out_of_quota_policy",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["required_network_type"] = Column(
                0,
                1,
                "required_network_type",
                "INTEGER",
                null,
                false
            )
            _columnsWorkSpec["requires_charging"] = Column(
                0,
                1,
                "requires_charging",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["requires_device_idle"] = Column(
                0,
                1,
                "requires_device_idle",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["requires_battery_not_low"] = Column(
                0,
                1,
                "requires_battery_not_low",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["requires_storage_not_low"] = Column(
                0,
                1,
                "requires_storage_not_low",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["trigger_content_update_delay"] = Column(
                0,
                1,
                "trigger_content_update_delay",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["trigger_max_content_delay"] = Column(
                0,
                1,
                "trigger_max_content_delay",
                "INTEGER",
                null,
                true
            )
            _columnsWorkSpec["content_uri_triggers"] = Column(
                0,
                1,
                "content_uri_triggers",
                "BLOB",
                null,
                false
            )
            // Empty because the WorkSpec DDL declares no foreign key. The other tables point at
            // WorkSpec, not the reverse.
            val _foreignKeysWorkSpec = HashSet<ForeignKey>(0)
            // Two indices, on schedule_requested_at and period_start_time, matching the two CREATE
            // INDEX statements for WorkSpec.
            val _indicesWorkSpec = HashSet<Index>(2)
            _indicesWorkSpec.add(
                Index(
                    "index_WorkSpec_schedule_requested_at",
                    Arrays.asList("schedule_requested_at"),
                    false
                )
            )
            _indicesWorkSpec.add(
                Index(
                    "index_WorkSpec_period_start_time",
                    Arrays.asList("period_start_time"),
                    false
                )
            )
            val _expectedWorkSpec = TableInfo(
                "WorkSpec",
                _columnsWorkSpec,
                _foreignKeysWorkSpec,
                _indicesWorkSpec
            )
            val _infoWorkSpec = TableInfo.read(db, "WorkSpec")
            if (!_expectedWorkSpec.equals(_infoWorkSpec)) {
                return ValidationResult(
                    false,
                    "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + _expectedWorkSpec + "\n Found:\n" + _infoWorkSpec
                )
            }
            // Composite key with tag first and work_spec_id second, matching PRIMARY KEY(tag,
            // work_spec_id).
            val _columnsWorkTag = HashMap<String, Column>(2)
            _columnsWorkTag["tag"] = Column(
                1,
                1,
                "tag",
                "TEXT",
                null,
                true
            )
            _columnsWorkTag["work_spec_id"] = Column(
                2,
                1,
                "work_spec_id",
                "TEXT",
                null,
                true
            )
            val _foreignKeysWorkTag = HashSet<ForeignKey>(1)
            _foreignKeysWorkTag.add(
                ForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("work_spec_id"),
                    Arrays.asList("id")
                )
            )
            val _indicesWorkTag = HashSet<Index>(1)
            _indicesWorkTag.add(
                Index(
                    "index_WorkTag_work_spec_id",
                    Arrays.asList("work_spec_id"),
                    false
                )
            )
            val _expectedWorkTag = TableInfo(
                "WorkTag",
                _columnsWorkTag,
                _foreignKeysWorkTag,
                _indicesWorkTag
            )
            val _infoWorkTag = TableInfo.read(db, "WorkTag")
            if (!_expectedWorkTag.equals(_infoWorkTag)) {
                return ValidationResult(
                    false,
                    "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + _expectedWorkTag + "\n Found:\n" + _infoWorkTag
                )
            }
            // SystemIdInfo is keyed by work_spec_id alone, so system_id carries 0 as a non-key
            // column.
            val _columnsSystemIdInfo = HashMap<String, Column>(2)
            _columnsSystemIdInfo["work_spec_id"] = Column(
                1,
                1,
                "work_spec_id",
                "TEXT",
                null,
                true
            )
            _columnsSystemIdInfo["system_id"] = Column(
                0,
                1,
                "system_id",
                "INTEGER",
                null,
                true
            )
            val _foreignKeysSystemIdInfo = HashSet<ForeignKey>(1)
            _foreignKeysSystemIdInfo.add(
                ForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("work_spec_id"),
                    Arrays.asList("id")
                )
            )
            // Empty because createAllTables creates no index on SystemIdInfo.
            val _indicesSystemIdInfo = HashSet<Index>(0)
            val _expectedSystemIdInfo = TableInfo(
                "SystemIdInfo",
                _columnsSystemIdInfo,
                _foreignKeysSystemIdInfo,
                _indicesSystemIdInfo
            )
            val _infoSystemIdInfo = TableInfo.read(db, "SystemIdInfo")
            if (!_expectedSystemIdInfo.equals(_infoSystemIdInfo)) {
                return ValidationResult(
                    false,
                    "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + _expectedSystemIdInfo + "\n Found:\n" + _infoSystemIdInfo
                )
            }
            // Composite key with name first and work_spec_id second, plus an index on
            // work_spec_id.
            val _columnsWorkName = HashMap<String, Column>(2)
            _columnsWorkName["name"] = Column(
                1,
                1,
                "name",
                "TEXT",
                null,
                true
            )
            _columnsWorkName["work_spec_id"] = Column(
                2,
                1,
                "work_spec_id",
                "TEXT",
                null,
                true
            )
            val _foreignKeysWorkName = HashSet<ForeignKey>(1)
            _foreignKeysWorkName.add(
                ForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("work_spec_id"),
                    Arrays.asList("id")
                )
            )
            val _indicesWorkName = HashSet<Index>(1)
            _indicesWorkName.add(
                Index(
                    "index_WorkName_work_spec_id",
                    Arrays.asList("work_spec_id"),
                    false
                )
            )
            val _expectedWorkName = TableInfo(
                "WorkName",
                _columnsWorkName,
                _foreignKeysWorkName,
                _indicesWorkName
            )
            val _infoWorkName = TableInfo.read(db, "WorkName")
            if (!_expectedWorkName.equals(_infoWorkName)) {
                return ValidationResult(
                    false,
                    "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + _expectedWorkName + "\n Found:\n" + _infoWorkName
                )
            }
            // One row per work_spec_id; progress is a required BLOB.
            val _columnsWorkProgress = HashMap<String, Column>(2)
            _columnsWorkProgress["work_spec_id"] = Column(
                1,
                1,
                "work_spec_id",
                "TEXT",
                null,
                true
            )
            _columnsWorkProgress["progress"] = Column(
                0,
                1,
                "progress",
                "BLOB",
                null,
                true
            )
            val _foreignKeysWorkProgress = HashSet<ForeignKey>(1)
            _foreignKeysWorkProgress.add(
                ForeignKey(
                    "WorkSpec",
                    "CASCADE",
                    "CASCADE",
                    Arrays.asList("work_spec_id"),
                    Arrays.asList("id")
                )
            )
            // Empty because WorkProgress has no CREATE INDEX.
            val _indicesWorkProgress = HashSet<Index>(0)
            val _expectedWorkProgress = TableInfo(
                "WorkProgress",
                _columnsWorkProgress,
                _foreignKeysWorkProgress,
                _indicesWorkProgress
            )
            val _infoWorkProgress = TableInfo.read(db, "WorkProgress")
            if (!_expectedWorkProgress.equals(_infoWorkProgress)) {
                return ValidationResult(
                    false,
                    "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + _expectedWorkProgress + "\n Found:\n" + _infoWorkProgress
                )
            }
            // Preference has no foreign key or index. long_value is the only column allowed to be
            // null.
            val _columnsPreference = HashMap<String, Column>(2)
            _columnsPreference["key"] = Column(
                1,
                1,
                "key",
                "TEXT",
                null,
                true
            )
            _columnsPreference["long_value"] = Column(
                0,
                1,
                "long_value",
                "INTEGER",
                null,
                false
            )
            val _foreignKeysPreference = HashSet<ForeignKey>(0)
            val _indicesPreference = HashSet<Index>(0)
            val _expectedPreference = TableInfo(
                "Preference",
                _columnsPreference,
                _foreignKeysPreference,
                _indicesPreference
            )
            val _infoPreference = TableInfo.read(db, "Preference")
            if (!_expectedPreference.equals(_infoPreference)) {
                return ValidationResult(
                    false,
                    "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + _expectedPreference + "\n Found:\n" + _infoPreference
                )
            }
            // Reached only when all seven tables matched, and then the message is null.
            return ValidationResult(true, null)
        }
    }

}
