// Stand-in for the Flutter engine's Dart executor: a Messenger over the engine's messenger.
package dart

import app.core.MixedTaskHandler
import messaging.Messenger

class DartExecutor(messenger: DartMessenger) : Messenger by MixedTaskHandler(messenger, 0)
