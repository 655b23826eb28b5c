package app.fragment.exception

import androidx.fragment.app.Fragment

/**
 * 描述: Fragment异常
 */
abstract class FragmentException(val fragment: Fragment, message: String? = null): RuntimeException(message)
