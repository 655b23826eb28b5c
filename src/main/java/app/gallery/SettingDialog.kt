/*
 * Builds a single-choice settings dialog whose three radio buttons edit theme mode, screen
 * orientation or timeline grouping, picked by dialogType. The constructor inflates a themed
 * layout, reads the current value from SecurePrefs, relabels the buttons and checks the one
 * matching that value. onClick on OK maps the checked button back to a stored number, saves it,
 * and updates the SettingsFragment passed as listener. The class builds the dialog but never shows
 * it; callers show it through the public field, and both buttons cancel it.
 */
package app.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity
import com.google.android.gms.internal.consent_sdk.u_2
import gallery.dialog.BaseDialog
import app.album.AlbumEventHolder
import app.prefs.SecurePrefs
import app.scroll.SettingsListener
import app.settings2.SettingsFragment
import settings.DatabaseBuilderFactory
import photo.gallery.editor.R
import app.theme.ThemeHelper

class SettingDialog(
	private val context: Context,
	private val dialogType: Int,
	private val settings: SecurePrefs,
	private val listener: SettingsListener,
	private var timeLinetype: Int = 1
) : View.OnClickListener {
	/**
	 * Exposed to callers for showing; this class itself only cancels it.
	 */
	@JvmField
	val dialog: BaseDialog

	private lateinit var radioButton1: AppCompatRadioButton
	private lateinit var radioButton2: AppCompatRadioButton
	private lateinit var radioButton3: AppCompatRadioButton

	/**
	 * -1 is a placeholder until init loads the stored values; for themes -1 also means follow
	 * system.
	 */
	private var themeMode = -1
	private var screenFlipMode = -1

	init {
		val style = if (ThemeHelper.getInstance(context).isDarkMode)
			R.style.CGallery_Dialog_Setting_Dark
		else
			R.style.CGallery_Dialog_Setting_Light
		val wrapperContext = ContextThemeWrapper(context, style)
		val inflater = LayoutInflater.from(context)
		// Cloning the inflater onto the themed wrapper makes the inflated views pick up the dark
		// or light dialog style.
		val customInflater = inflater.cloneInContext(wrapperContext)
		val view = customInflater.inflate(R.layout.dialog_setting_layout, null, false)

		dialog = BaseDialog(context, 0)
		dialog.setCanceledOnTouchOutside(true)

		themeMode = settings.defaultPrefs.getInt(
			"key_theme", -1)
		screenFlipMode = settings.screenFlip

		// The constructor argument is only the fallback when the preference is missing, so 1
		// (month) by default.
		timeLinetype = settings.defaultPrefs.getInt(
			"key-time-line-type", timeLinetype
		)
		val title = view.findViewById<View>(R.id.dialog_setting_title) as AppCompatTextView
		radioButton1 = view.findViewById<View>(R.id.dialog_setting_radio1) as AppCompatRadioButton
		radioButton2 = view.findViewById<View>(R.id.dialog_setting_radio2) as AppCompatRadioButton
		radioButton3 = view.findViewById<View>(R.id.dialog_setting_radio3) as AppCompatRadioButton
		view.findViewById<View>(R.id.dialog_setting_ok).setOnClickListener(this)
		view.findViewById<View>(R.id.dialog_setting_cancel).setOnClickListener(this)

		// 0 is theme, 1 is screen flip and 2 is timeline; any other value leaves the layout's own
		// labels and nothing checked.
		when (dialogType) {
			0 -> {
				radioButton3.visibility = View.VISIBLE
				title.setText(R.string.fenvaro_themes)
				radioButton1.setText(R.string.follow_system)
				radioButton2.setText(R.string.rte_swatch_button_white)
				radioButton3.setText(R.string.rte_swatch_button_black)

				// A stored value outside -1..1 leaves every button unchecked.
				when(themeMode){
					-1 -> radioButton1.isChecked = true
					0 -> radioButton2.isChecked = true
					1 -> radioButton3.isChecked = true
				}
			}

			1 -> {
				radioButton3.visibility = View.GONE
				title.setText(R.string.cgallery_setting_screen_flip)
				radioButton1.setText(R.string.setting_screen_fixed_vertical)
				radioButton2.setText(R.string.follow_system)

				// -1 (unset) and 2 both show as follow system, matching what OK writes back.
				when(screenFlipMode){
					0 -> radioButton1.isChecked = true
					-1,
					2 -> radioButton2.isChecked = true
				}
			}
			2 -> {
				radioButton3.visibility = View.VISIBLE
				title.setText(R.string.setting_view)
				radioButton1.setText(R.string.setting_view_day)
				radioButton2.setText(R.string.setting_view_month)
				radioButton3.setText(R.string.setting_view_year)
				// The order is reversed: stored 2 checks the day button, 1 month, 0 year.
				when(timeLinetype){
					0 -> radioButton3.isChecked = true
					1 -> radioButton2.isChecked = true
					2 -> radioButton1.isChecked = true
				}
			}
		}
		dialog.setContentView(view)
	}

	constructor(
		context: Context,
		dialogType: Int,
		settings: SecurePrefs,
		listener: SettingsListener
	) : this(context, dialogType, settings, listener, 1)


	override fun onClick(v: View?) {
		val id = v?.id
		if (null == id) {
			return
		}
		if (id == R.id.dialog_setting_ok) {
			if (dialog.isShowing) {
				dialog.cancel()
			}
			when (dialogType) {
				0 -> {
					// With nothing checked, themeMode keeps the value loaded in init.
					if(radioButton1.isChecked)
						themeMode = -1
					else if(radioButton2.isChecked)
						themeMode = 0
					else if(radioButton3.isChecked)
						themeMode = 1
					// true when the activity has to be recreated to show the new mode
					val shouldRecreate = ThemeHelper.getInstance(context).setThemeMode(themeMode)

					val fragment = listener as SettingsFragment
					fragment.setThemeText(themeMode)
					// Recreates only when ThemeHelper asks for it and the fragment's remembered
					// mode differs, e.g. switching from 0 to 1; the fragment then remembers the
					// new mode.
					if (shouldRecreate && fragment.theme != themeMode) {
						fragment.activity?.recreate()
					}
					fragment.theme = themeMode
					val fragmentContext = fragment.context
					if (fragmentContext != null) {
						// The theme name and follow-system flag are pushed only when u_2.u()
						// returns non-null.
						if(u_2.u() != null) {
							DatabaseBuilderFactory.setThemeName(
								if (ThemeHelper.getInstance(fragmentContext).isDarkMode) "default" else "white"
							)
							DatabaseBuilderFactory.setFollowSystem(themeMode == -1)
						}
					}
				}
				1 -> {
					// If neither button is checked, -1 is kept, and it is saved whenever it
					// differs from the stored mode.
					var screenFlip = -1
					if (radioButton1.isChecked) {
						screenFlip = 0
					} else if (radioButton2.isChecked) {
						screenFlip = 2
					}

					// Writes only on a change, updating both the screen-flip and detail
					// screen-flip preferences before reorienting the activity.
					if (screenFlipMode != screenFlip) {
						screenFlipMode = screenFlip
						settings.putScreenFlip(screenFlipMode)
						settings.putDetailScreenFlip(screenFlipMode)

						val fragment = listener as SettingsFragment
						fragment.setScreenFlipText(screenFlipMode)
						if (fragment.activity is BaseGalleryActivity) {
							(fragment.activity as BaseGalleryActivity).applyOrientation(screenFlipMode)
						}
					}
				}
				2 -> {
					// Day maps to 2, month to 1, and anything else, including no selection, to 0
					// (year).
					var type = 1
					if (radioButton1.isChecked) {
						type = 2
					} else if (radioButton2.isChecked) {
						type = 1
					} else {
						type = 0
					}
					if (timeLinetype != type) {
						timeLinetype = type
						settings.putTimeLineType(timeLinetype)
						// Publishing through the shared live data lets observers regroup the
						// timeline without reading prefs again.
						AlbumEventHolder.liveData.value = timeLinetype
						(listener as SettingsFragment).setTimeLineText(timeLinetype)
					}
				}

			}
		} else if (id == R.id.dialog_setting_cancel) {
			// Cancel discards the selection; nothing is saved.
			if (dialog.isShowing) {
				dialog.cancel()
			}
		}
	}
}
