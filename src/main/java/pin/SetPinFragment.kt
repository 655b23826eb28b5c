package pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.prefs.SecurePrefs
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import photo.gallery.editor.R

/**
 * The private album's PIN screen. In set mode, or while no PIN is stored, the PIN typed is saved;
 * otherwise it must match the stored one. On success the screen closes and the listener's child
 * fragment (the private album) is shown in its place.
 */
class SetPinFragment : Fragment() {
    var setPinMode = false
    var onPinListener: DetailActionDispatcher? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_set_pin, container, false)
        val prefs = SecurePrefs.getInstance(inflater.context)
        val setting = setPinMode || prefs.password == null
        val input = view.findViewById<EditText>(R.id.pin_input)
        view.findViewById<TextView>(R.id.pin_title)
            .setText(if (setting) R.string.pin_title_set else R.string.pin_title_enter)
        view.findViewById<View>(R.id.pin_confirm).setOnClickListener {
            val pin = input.text.toString()
            if (pin.length < 4) {
                Toast.makeText(it.context, R.string.pin_too_short, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (setting) {
                prefs.setPassword(pin)
            } else if (pin != prefs.password) {
                Toast.makeText(it.context, R.string.pin_wrong, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val manager = parentFragmentManager
            val child = onPinListener?.createChildInstance()
            manager.popBackStack()
            if (child != null && id != 0) {
                manager.beginTransaction()
                    .add(id, child, child.javaClass.simpleName)
                    .addToBackStack(child.javaClass.simpleName)
                    .commitAllowingStateLoss()
            }
        }
        return view
    }
}
