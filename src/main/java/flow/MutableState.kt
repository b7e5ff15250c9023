package flow

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import symbols.Symbols

/** A value slot that holds Symbols.NULL in place of null, updated by compare-and-set. */
class MutableState(initial: Any?) : ValueFlow {
    @Volatile
    private var slot: Any? = initial ?: Symbols.NULL

    override val value: Any?
        get() = slot.let { if (it === Symbols.NULL) null else it }

    /** Compares the raw slot, NULL symbol included, with expect. */
    fun compareAndSet(expect: Any?, update: Any?): Boolean = STATE_UPDATER.compareAndSet(this, expect, update)

    companion object {
        // The updater finds the field by the name slot, so renaming it makes this initialization
        // throw.
        @JvmField
        val STATE_UPDATER: AtomicReferenceFieldUpdater<MutableState, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(MutableState::class.java, Any::class.java, "slot")
    }
}
