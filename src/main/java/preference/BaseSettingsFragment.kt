package preference

import android.content.Context
import android.content.Intent
import app.settings2.SettingsFragment
import net.fenvaro.android.xmlparser.PrivacyActivity

/** The settings screen opened from the home menu; the privacy row opens the privacy page. */
class BaseSettingsFragment : SettingsFragment() {
    override fun showPrivacyPolicy(context: Context) {
        val intent = Intent(context, PrivacyActivity::class.java)
        intent.putExtra("privacy_url", "https://policy.example/privacy")
        context.startActivity(intent)
    }

    /** The home photos tab (HomeMainFragment) groups by day when nothing is stored. */
    override fun getDefaultTimeLineType(): Int = 2
}
