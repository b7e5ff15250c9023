package connection

import repo.ListenCallback
import shared.CompositeHandler

/** A listen that the connection holds, to send now or once it is connected. */
class OutstandingListen(
    @JvmField val resultCallback: CompositeHandler,
    @JvmField val query: ListenQuerySpec,
    @JvmField val tag: Long?,
    @JvmField val hashFunction: ListenCallback?
)
