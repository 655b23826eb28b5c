/*
 * Holds an action together with an item index as an item listener.
 */
package callback

import app.gallery.listener.ItemListener
import handler.Action
import kotlin.jvm.internal.j_2

class IndexedCallback(action: j_2, val index: Int) : ItemListener {
    val action: Action = action
}
