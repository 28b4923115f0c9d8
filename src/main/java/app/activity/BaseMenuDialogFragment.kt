/*
 * Hosts child fragments in a popup menu dialog, placed and decorated according to a
 * MenuDialogConfig passed through the fragment arguments. create() stores the config,
 * onCreateDialog reads it to position the window and reads the full-screen flag from the theme,
 * onCreateView wraps the child view with an optional arrow, and onViewCreated routes toolbar, back
 * and outside-touch events to the current child fragment. DialogFragment builds the dialog before
 * the view, so isFullScreen is already set when onCreateView checks it. A static per-activity
 * counter, shared by all instances, rises when a dialog is built and falls on dismiss.
 */
package app.activity

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.coaching.quiz.ui.BackHandlingFragment
import app.util.FragmentUtils
import com.pelneria.android.surge9.widget.ClipChildView
import com.swissvbs.asco.reinforce.R
import r.z.v
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

abstract class BaseMenuDialogFragment : DialogFragment() {
    companion object {
        private val TAG = BaseMenuDialogFragment::class.java.simpleName

        // Number of menu dialogs currently shown per activity
        private val activeDialogCounts = WeakHashMap<Activity, AtomicInteger>()

        /**
         * Returns true when the activity has no counter yet or its count is zero or less; the weak
         * keys let finished activities drop out of the map.
         */
        fun isNoDialogShowing(activity: Activity): Boolean {
            val count = activeDialogCounts[activity]
            return (count?.get() ?: 0) <= 0
        }

        /**
         * Instantiates by reflection, so T needs a public no-argument constructor; any failure is
         * logged and yields null. A null config is replaced by a default one, so the arguments
         * always hold a config.
         */
        fun <T : BaseMenuDialogFragment> create(tClass: Class<T>, config: MenuDialogConfig?): T? {
            return try {
                val arguments = Bundle().apply {
                    putParcelable("config", config ?: MenuDialogConfig())
                }
                tClass.newInstance().apply {
                    this.arguments = arguments
                }
            } catch (e: Exception) {
                Log.e(TAG, "Cannot create fragment.", e)
                null
            }
        }
    }

    /**
     * Mirrors setHasOptionsMenu so toolbar item clicks and menu preparation are forwarded to the
     * child only when a menu is enabled.
     */
    private var hasMenu: Boolean = false
    protected lateinit var menuDialogConfig: MenuDialogConfig
    /**
     * Only set when the dialog is not full screen and the gravity has the TOP or BOTTOM bits;
     * otherwise it stays null and the arrow is never moved.
     */
    private var arrowView: ImageView? = null
    /**
     * Last positive view size seen by the layout listener; the arrow is repositioned only when
     * this size changes.
     */
    private var dialogWidth: Int = 0
    private var dialogHeight: Int = 0
    protected var isFullScreen: Boolean = false

    /**
     * Pairs a child fragment with its tag for replaceChildFragment.
     */
    data class TaggedFragment(
        val fragment: Fragment,
        val tag: String?
    )

    /**
     * A host activity may implement this to learn when the first menu dialog appears and when the
     * last one goes away.
     */
    interface MultipleMenuDialogDisplayCallback {
        fun onDialogHidden()

        fun onDialogShown()
    }

    /**
     * Called from onCreateDialog, onCreateView and onViewCreated, each time re-reading the
     * arguments and falling back to a default config.
     */
    private fun loadMenuDialogConfig() {
        menuDialogConfig = arguments?.getParcelable("config") ?: MenuDialogConfig()
    }

    fun getCurrentChildFragment(): Fragment? =
        FragmentUtils.getLastFragment(childFragmentManager)

    open fun getToolbar(): Toolbar? =
        view?.findViewById(R.id.toolbar)

    open fun isDismissible(): Boolean = true

    open fun onTouchOutside(): Boolean = false

    open fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    /**
     * Pops one entry of the child back stack; returning false when it is empty lets performBack
     * dismiss the dialog instead.
     */
    open fun popBackStack(): Boolean {
        val fm = childFragmentManager
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
            return true
        }
        return false
    }

    open fun performBack() {
        if (!popBackStack()) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a container, a FrameLayout is created so the child view is inflated against a
        // parent.
        val rootView = if (container == null) {
            FrameLayout(context!!).apply {
                addView(onCreateChildView(inflater, this, savedInstanceState))
            }
        } else {
            onCreateChildView(inflater, container, savedInstanceState)
        }

        // Full-screen dialogs use the child view as is, with no clipping wrapper or arrow.
        return if (isFullScreen) {
            rootView
        } else {
            val clipChildView = ClipChildView(context!!).apply {
                rootView?.let { addView(it) }
            }

            loadMenuDialogConfig()
            // Gravity 0 means no arrow and no vertical layout, just the clipping wrapper.
            if (menuDialogConfig.gravity != 0) {
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL

                    // BOTTOM is tested first, so a gravity holding both TOP and BOTTOM bits gets a
                    // down arrow below the content; a TOP gravity puts an up arrow above it.
                    if ((menuDialogConfig.gravity and Gravity.BOTTOM) == Gravity.BOTTOM) {
                        addView(clipChildView)
                        arrowView = ImageView(context).apply {
                            setImageResource(R.drawable.ic_arrow_dropdown_white_20x10dp)
                        }
                        addView(arrowView)
                    } else if ((menuDialogConfig.gravity and Gravity.TOP) == Gravity.TOP) {
                        arrowView = ImageView(context).apply {
                            setImageResource(R.drawable.ic_arrow_dropup_white_20x10dp)
                        }
                        addView(arrowView)
                        addView(clipChildView)
                    } else {
                        addView(clipChildView)
                    }
                }
            } else {
                clipChildView
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built in onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_MenuDialog)
    }

    /**
     * Subclasses supply the dialog content here; the result is wrapped as described in
     * onCreateView.
     */
    open fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    @Synchronized
    private fun notifyDialogDisplay(display: Boolean) {
        activity?.let { hostActivity ->
            val activeDialogCount = activeDialogCounts[hostActivity] ?: AtomicInteger(0).also {
                activeDialogCounts[hostActivity] = it
            }

            // Example: two dialogs shown give counts 1 and 2 with onDialogShown each time; the
            // first dismiss leaves 1 with no callback, the second reaches 0 and calls
            // onDialogHidden. A count driven below zero is reset to 0.
            if (display) {
                activeDialogCount.incrementAndGet()
                (hostActivity as? MultipleMenuDialogDisplayCallback)?.onDialogShown()
            } else {
                val remaining = activeDialogCount.decrementAndGet()
                if (remaining <= 0) {
                    (hostActivity as? MultipleMenuDialogDisplayCallback)?.onDialogHidden()
                    if (remaining < 0) {
                        activeDialogCount.set(0)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Requires the fragment to still be attached, since activity is force-unwrapped.
        activity!!.currentFocus?.let {
            v.a(it, context)
        }
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        loadMenuDialogConfig()
        return OutsideTouchDialog(context!!, theme).apply {
            // The window is positioned only when the gravity is non-zero and heightOffset is
            // positive: y becomes screen height minus the offset, for example 1920 - 400 = 1520. x
            // is set to the space dimension only when the gravity holds all bits of LEFT|START or
            // of RIGHT|END, that is a START or END gravity.
            menuDialogConfig.gravity.takeIf { it != 0 }?.let { gravity ->
                val negoutPixels = menuDialogConfig.heightOffset

                window?.let { window ->
                    if (negoutPixels > 0) {
                        val resources = this@BaseMenuDialogFragment.context!!.resources
                        val screenHeight = resources.displayMetrics.heightPixels
                        val windowHeight = screenHeight - negoutPixels
                        val arrowSpace = this@BaseMenuDialogFragment.context!!.resources.getDimensionPixelSize(R.dimen.space)
                        window.attributes.apply {
                            this.gravity = gravity
                            this.y = windowHeight
                            if (gravity and (Gravity.LEFT or Gravity.START) == (Gravity.LEFT or Gravity.START) ||
                                    gravity and (Gravity.RIGHT or Gravity.END) == (Gravity.RIGHT or Gravity.END)) {
                                this.x = arrowSpace
                            }
                        }
                    }
                }
            }

            // Reads the theme's full-screen attribute; the TypedArray must be recycled after
            // reading.
            context.theme.obtainStyledAttributes(intArrayOf(R.attr.menuDialogIsFullScreen)).apply {
                this@BaseMenuDialogFragment.isFullScreen = getBoolean(0, false)
                recycle()
            }

            // Forwards window focus changes to the overridable onWindowFocusChanged hook.
            onFocusChangedCallback = { hasFocus ->
                this@BaseMenuDialogFragment.onWindowFocusChanged(hasFocus)
            }

            // Counted as shown when the dialog is built; onDismiss makes the matching decrement.
            notifyDialogDisplay(true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        notifyDialogDisplay(false)
    }

    override fun setHasOptionsMenu(hasMenu: Boolean) {
        this.hasMenu = hasMenu
        super.setHasOptionsMenu(hasMenu)
    }

    fun showChildFragment(fragment: Fragment, tag: String?) {
        replaceChildFragment(TaggedFragment(fragment, tag))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadMenuDialogConfig()
        // A transparent window background lets the wrapper and arrow show without a dialog frame;
        // the keyboard starts hidden.
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }

        // A toolbar in the layout turns on the options menu and routes its item and navigation
        // clicks.
        val toolbar = getToolbar()
        toolbar?.let {
            setHasOptionsMenu(true)
            it.setOnMenuItemClickListener { menuItem -> handleOptionsItemSelected(menuItem) }
            it.setNavigationOnClickListener { navView ->
                handleNavigationItemSelected(navView)
            }
        }

        if (isFullScreen) {
            toolbar?.setNavigationIcon(v.a(toolbar))
        } else if (menuDialogConfig.gravity != 0) {
            // The listener stays registered and runs on every layout pass, but acts only when both
            // sizes are positive and one of them changed.
            view.getViewTreeObserver().addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val fragmentView = this@BaseMenuDialogFragment.view
                    val newWidth = fragmentView?.width ?: -1
                    val newHeight = fragmentView?.height ?: -1

                    if (newWidth > 0 && newHeight > 0 &&
                            (newWidth != dialogWidth || newHeight != dialogHeight)) {

                        dialogWidth = newWidth
                        dialogHeight = newHeight

                        // Center the arrow on the anchor, relative to the dialog's screen position
                        arrowView?.let { arrowView ->
                            val absArrowPosition = menuDialogConfig.anchorOffset + menuDialogConfig.arrowSize / 2
                            arrowView.setX((
                                    absArrowPosition - IntArray(2).apply {
                                        fragmentView?.getLocationOnScreen(this)
                                    }[0] - arrowView.width / 2).toFloat()
                            )
                        }
                    }
                }
            })
        }

        (dialog as OutsideTouchDialog).apply {
            // A BackHandlingFragment child can consume back; otherwise performBack pops the child
            // stack or dismisses.
            onBackPressedCallback = {
                getCurrentChildFragment().let { childFragment ->
                    if (childFragment is BackHandlingFragment) {
                        if (!(childFragment as BackHandlingFragment).handlesBackPress()) {
                            performBack()
                        }
                    } else {
                        performBack()
                    }
                }
            }

            // The built-in outside-touch cancel is off so onOutsideTouch decides. A
            // BackHandlingFragment child dismisses only when handlesOutsideTouch returns true; any
            // other child dismisses when isDismissible allows it.
            setCanceledOnTouchOutside(false)
            onOutsideTouch = {
                getCurrentChildFragment().let { childFragment ->
                    if (childFragment is BackHandlingFragment) {
                        if (childFragment.handlesOutsideTouch()) {
                            this@BaseMenuDialogFragment.dismiss()
                        }
                    } else if (isDismissible()) {
                        this@BaseMenuDialogFragment.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Returns true, marking the click consumed, whenever it is not forwarded to a
     * MenuDialogChildFragment.
     */
    private fun handleOptionsItemSelected(menuItem: MenuItem): Boolean {
        getCurrentChildFragment()?.let { childFragment ->
            if (hasMenu && childFragment is MenuDialogChildFragment) {
                return childFragment.onOptionsItemSelected(menuItem)
            }
        }
        return true
    }

    /**
     * Forwards menu preparation to the current child only when a menu is enabled.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        getCurrentChildFragment()?.let { childFragment ->
            if (hasMenu) {
                childFragment.onPrepareOptionsMenu(menu)
            }
        }
    }

    /**
     * Navigation follows the same pattern as back: a BackHandlingFragment child may consume it,
     * otherwise performBack runs.
     */
    private fun handleNavigationItemSelected(view: View) {
        v.a(view, context)

        getCurrentChildFragment().let { childFragment ->
            if (childFragment is BackHandlingFragment) {
                if (!(childFragment as BackHandlingFragment).handlesNavigationUp()) {
                    performBack()
                }
            } else {
                performBack()
            }
        }
    }

    fun setTitle(title: CharSequence?) {
        getToolbar()?.setTitle(title)
    }

    /**
     * Each fragment gets its own transaction. The first is added without a back stack entry and
     * later ones with one, so back pops down to the first and then dismisses.
     */
    fun replaceChildFragment(vararg fragments: TaggedFragment) {
        view?.findViewById<View>(R.id.fragmentArea)?.visibility = View.VISIBLE

        fragments.forEachIndexed { index, taggedFragment ->
            childFragmentManager.beginTransaction().apply {
                add(R.id.fragmentArea, taggedFragment.fragment, taggedFragment.tag)
                if (index > 0) {
                    addToBackStack(null)
                }
                commit()
            }
        }

    }

    /**
     * Unlike showChildFragment, this always adds a back stack entry, so back returns to the
     * fragment below it.
     */
    fun openFragmentInStack(fragment: Fragment, fragmentTag: String?) {
        view?.findViewById<View>(R.id.fragmentArea)?.visibility = View.VISIBLE

        childFragmentManager.beginTransaction().apply {
            add(R.id.fragmentArea, fragment, fragmentTag)
            addToBackStack(null)
            commit()
        }
    }
}
