package repo

/** Runs the tasks handed to it, on a thread of its own choosing. */
fun interface TaskQueue {
    /**
     * The task is handed over, and when it runs is up to the queue.
     */
    fun dispatch(task: Runnable)
}
