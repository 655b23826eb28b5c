package com.fenvaro.pinview

import androidx.appcompat.app.AppCompatActivity

/**
 * The "forgot PIN" screen of the private album. Its back button closes it (ClickDispatcher
 * kind 27).
 */
class ForgotPinActivity : AppCompatActivity()
