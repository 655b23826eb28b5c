/*
 * Search page whose query field drives the child screens in R.id.search_container. On first
 * creation a TimeLocationFragment is placed there; the first non-blank letter adds a
 * SearchResultFragment on top of it through the child back stack, later edits are passed to that
 * same fragment, and an empty query pops it again. showingResult and resultFragment track that
 * child and are rebuilt after recreation from the saved bundle and the child manager. The page
 * also opens and closes the soft keyboard, and registers backStackListener with both the
 * activity's and the parent's fragment managers from onAttach until onDestroyView.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationFragment
import app.editor.FragmentCallbacks
import photo.gallery.editor.R

class SearchFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * Argument key read in onCreate; when true, the root view is not set to fit system
         * windows.
         */
        const val KEY_FULLSCREEN = "key-full-screen"
        /**
         * Bundle key that carries showingResult across recreation.
         */
        const val KEY_SHOW_RESULT = "key-search-show-result"

        const val DEFAULT_STATE = 0
    }


    lateinit var mSearchEdt: EditText
    lateinit var clearButton: ImageButton

    /**
     * Non-null only while showingResult is true; it refers to the result fragment that is
     * currently on the child back stack.
     */
    @JvmField
    var resultFragment: SearchResultFragment?= null
    @JvmField
    var showingResult: Boolean = false
    var fullScreen: Boolean = false

    val backStackListener = FragmentCallbacks(2, this)

    /**
     * A non-empty query shows the clear button and runs through the result screen, which is added
     * to the child back stack on the first letter; clearing the text takes it away again.
     */
    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Text is trimmed, so a query of only spaces counts as empty: it hides the clear
            // button and pops a showing result screen.
            val text = s?.toString()?.trim().orEmpty()
            clearButton.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            if (text.isEmpty()) {
                if (showingResult) {
                    // popBackStack is asynchronous, but the state is reset at once, so the next
                    // letter adds a fresh result fragment.
                    childFragmentManager.popBackStack()
                    showingResult = false
                    resultFragment = null
                }
                return
            }
            val fragment = resultFragment
            // Later keystrokes reuse the fragment already showing; a new one copies this page's
            // arguments and receives the text before the transaction is committed.
            if (showingResult && fragment != null) {
                fragment.setSearchText(text)
            } else {
                val result = SearchResultFragment().apply {
                    arguments = this@SearchFragment.arguments
                    setSearchText(text)
                }
                resultFragment = result
                showingResult = true
                childFragmentManager.beginTransaction()
                    .add(R.id.search_container, result, SearchResultFragment::class.simpleName)
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    /** The keyboard's search key only closes the keyboard; the query already runs as it is typed. */
    val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard()
            true
        } else {
            false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so that onViewCreated knows whether to look for a restored result fragment.
        outState.putBoolean(KEY_SHOW_RESULT, showingResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On first creation the time/location list is added to this page's own manager, off the
        // back stack, so it goes with the page and one Back leaves search.
        if (savedInstanceState == null) {
            val timeLocationFragment = TimeLocationFragment()
            timeLocationFragment.arguments = arguments
            timeLocationFragment.showMoreButtons = false
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.search_container, timeLocationFragment, TimeLocationFragment::class.simpleName)
            transaction.commit()
        } else {
            // After recreation the child manager restores its fragments itself, so the result
            // fragment is found by type instead of being created; if several match, the last one
            // in the list is kept.
            showingResult = savedInstanceState.getBoolean(KEY_SHOW_RESULT, false)
            if (showingResult) {
                childFragmentManager.fragments.forEach {
                    if (it is SearchResultFragment) {
                        resultFragment = it
                    }
                }
            }
        }
        mSearchEdt.addTextChangedListener(textWatcher)
        mSearchEdt.setOnEditorActionListener(editorActionListener)
        // делаем фокус в фрагменте
        mSearchEdt.isFocusable = true
        // Posted to the view's queue so focus and the keyboard request run after the current work
        // on the main thread.
        mSearchEdt.post { showKeyboard() }
    }

    fun hideKeyboard() {
        // Returns without doing anything when detached; the field's window token is used, so the
        // keyboard closes whichever view has focus.
        val context = context ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mSearchEdt.windowToken, 0)
    }

    fun showKeyboard() {
        mSearchEdt.requestFocus()
        // Focus is requested even when no activity is attached; only the keyboard request is
        // skipped.
        val context = activity ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.showSoftInput(mSearchEdt, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> {
                // Clearing the text fires textWatcher, which pops a showing result screen before
                // the activity's back handling runs.
                hideKeyboard()
                mSearchEdt.text.clear()
                mSearchEdt.clearFocus()
                activity?.onBackPressed()
            }
            R.id.btn_clear_search -> {
                if (showingResult) {
                    childFragmentManager.popBackStack()
                }
                // Clearing the text also resets showingResult and resultFragment through
                // textWatcher, and the keyboard is reopened for a new query.
                mSearchEdt.text.clear()
                showKeyboard()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The same callback object is registered on two managers; onDestroyView removes it from
        // both.
        activity?.supportFragmentManager?.registerFragmentLifecycleCallbacks(backStackListener, false)
        parentFragmentManager.registerFragmentLifecycleCallbacks(backStackListener, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, before onCreateView uses it for fitsSystemWindows; a missing argument
        // counts as false.
        fullScreen = arguments?.getBoolean(KEY_FULLSCREEN, false) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_search, container, false)
        // Setting a click listener makes the root clickable, so touches on empty parts of the page
        // are taken by it.
        v.setOnClickListener(SearchClickListener(0))

        mSearchEdt = v.findViewById(R.id.edt_search)
        clearButton = v.findViewById(R.id.btn_clear_search)
        clearButton.setOnClickListener(this)
        v.findViewById<ImageButton>(R.id.btn_back).setOnClickListener(this)
        v.fitsSystemWindows = !fullScreen
        return v
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is closed on every pause, so it does not stay open over whatever screen
        // comes next.
        hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(backStackListener)
        parentFragmentManager.unregisterFragmentLifecycleCallbacks(backStackListener)
    }
}
