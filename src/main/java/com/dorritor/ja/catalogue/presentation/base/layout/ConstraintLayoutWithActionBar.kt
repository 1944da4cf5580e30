/*
 * Lays out a screen under its own action bar. On construction it inflates the bar into itself and
 * finds the hosting AppCompatActivity, either directly or through a Hilt fragment context wrapper.
 * If it finds one, it installs the bar's toolbar as the support action bar, driven by the
 * navigation controller. Child views that start at the top get extra top margin so they sit below
 * the bar, and detaching clears MainActivity's bottom-nav selection flag.
 */
package com.dorritor.ja.catalogue.presentation.base.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.dorritor.ja.catalogue.R
import com.dorritor.ja.catalogue.presentation.MainActivity
import com.dorritor.ja.catalogue.utils.ScreenUtil
import dagger.hilt.android.internal.managers.ViewComponentManager
import timber.log.Timber

class ConstraintLayoutWithActionBar : ConstraintLayout {
    private var activity:AppCompatActivity? = null
    private lateinit var toolbar: Toolbar
    private lateinit var titleView: TextView
    private lateinit var actionBarView: View

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews()
    }

    private fun initViews() {
        // With a root given, inflate attaches the bar to this layout and returns this layout, so
        // the lookups below search all of its children.
        actionBarView = LayoutInflater.from(context).inflate(R.layout.include_actionbar, this)
        toolbar = actionBarView.findViewById(R.id.action_bar_toolbar)
        titleView = actionBarView.findViewById(R.id.action_bar_title)
        Timber.d("Context is: $context")
        if (context is AppCompatActivity) {
            activity = context as AppCompatActivity
        } else if (context is ViewComponentManager.FragmentContextWrapper) {
            activity =
                ScreenUtil.getAppCompatActivity(context as ViewComponentManager.FragmentContextWrapper)
        }
        // When the context is neither kind, activity stays null and the toolbar is left
        // unconfigured.
        activity?.let {
            initToolbar(it)
        }
    }

    private fun initToolbar(activity: AppCompatActivity) {
        val navHostFragment =
            activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        activity.setSupportActionBar(toolbar)
        NavigationUI.setupActionBarWithNavController(activity, navController)

        // In MainActivity the up indicator is always the back chevron and is always shown.
        if (activity is MainActivity) {
            Timber.d("did bottom nav item selected: ${activity.bottomNavItemSelected}")
            activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_icons_chevron_left)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // The title text is copied only here, once, from whatever the action bar holds at
        // construction.
        titleView.text = activity.supportActionBar?.title
    }

    override fun onDetachedFromWindow() {
        // Reset bottom nav selection
        (activity as? MainActivity)?.let {
            it.bottomNavItemSelected = false
        }
        super.onDetachedFromWindow()
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        Timber.d("Will add view $child with $params")
        // Only ConstraintLayout params get the gap; a child qualifies if it is pinned to the
        // parent top, unconstrained at the top and inserted first, or unconstrained, appended at
        // the end and match_parent high.
        if (params is ConstraintLayout.LayoutParams) {
            Timber.d("view $child with index $index topToTop ${params.topToTop} match_parent ${params.height == ViewGroup.LayoutParams.MATCH_PARENT}")
            // If the view of that layout will be attached to the top of the screen,
            // need to leave a 44dp gap for the action bar
            if (params.topToTop == ConstraintLayout.LayoutParams.PARENT_ID ||
                (params.topToTop == NO_ID && index == 0) ||
                (params.topToTop == NO_ID && index == -1 && params.height == ViewGroup.LayoutParams.MATCH_PARENT)
            ) {
                // Converts 44dp to pixels and adds it to any existing margin; at density 2.75 this
                // is 121px, truncated toward zero.
                val px = (44 * context.resources.displayMetrics.density).toInt()
                params.topMargin = params.topMargin + px
            }
        }
        super.addView(child, index, params)
    }
}
