package com.fenvaro.photos.gallery.ui.fragment.home

import androidx.fragment.app.Fragment

/** Base of the gallery's home screen fragment, which hosts the home tabs. */
abstract class BaseHomeFragment : Fragment()
