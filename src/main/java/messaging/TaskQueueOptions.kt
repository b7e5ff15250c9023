package messaging

/** A serial queue runs one task at a time, in order. */
class TaskQueueOptions(@JvmField val isSerial: Boolean = true)
