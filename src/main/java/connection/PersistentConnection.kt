package connection

/**
 * The connection's side of listening: the listens it holds, and the messages it has written to the
 * wire, in order, each as action "a" and body "b".
 */
class PersistentConnection(@JvmField val logger: Logger) {
    @JvmField
    val listens = HashMap<ListenQuerySpec, OutstandingListen>()

    @JvmField
    val sent = ArrayList<Map<String, Any?>>()

    private var isConnected = false

    fun connected(): Boolean = isConnected

    /** Now connected: every recorded listen is sent. */
    fun onReady() {
        isConnected = true
        // Listens added before connecting are sent here, and every call to onReady sends each held
        // listen again.
        listens.values.forEach { sendListen(it) }
    }

    /** The query params and the tag go out only with a tag. */
    fun sendListen(listen: OutstandingListen) {
        val request = HashMap<String, Any?>()
        request["p"] = android.support.v4.media.session.a_2.o(listen.query.path)
        if (listen.tag != null) {
            request["q"] = listen.query.queryParams
            request["t"] = listen.tag
        }
        sendAction("q", false, request, null)
    }

    /**
     * Returns null when spec was not held; nothing is sent.
     */
    fun removeListen(spec: ListenQuerySpec): OutstandingListen? = listens.remove(spec)

    fun sendAction(action: String, isSensitive: Boolean, body: Map<String, Any?>, onComplete: Any?) {
        sent.add(mapOf("a" to action, "b" to body))
    }

    /** Disconnects once no listen is left. */
    fun doIdleCheck() {
        // While any listen is held, the connection stays marked as connected.
        if (listens.isEmpty()) {
            isConnected = false
        }
    }
}
