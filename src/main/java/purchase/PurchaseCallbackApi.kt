package purchase

import messaging.Messenger

/** Where purchase updates are sent to the Dart side. */
class PurchaseCallbackApi(@JvmField val messenger: Messenger)
