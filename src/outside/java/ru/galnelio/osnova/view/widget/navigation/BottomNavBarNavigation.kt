/*
 * Connects a BottomNavBar's tab events to a NavController, using the menu resource as the map
 * between tab positions and destination ids. Selecting a tab navigates to the menu item's id and
 * tags that entry as a nav root. Reselecting a tab pops back to the latest nav root. Destination
 * changes then select the matching tab, but only while the current entry is the start destination
 * or a nav root. Tab events go through this object only after setNavController has installed its
 * listeners.
 */
package ru.galnelio.osnova.view.widget.navigation

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.os.bundleOf
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import java.lang.ref.WeakReference
import ru.elbevik.app.torravo.R

class BottomNavBarNavigation(
    private val bottomNavBar: BottomNavBar,
    @MenuRes private val menuResId: Int,
    private val tabsListener: BottomNavBar.TabsListener?
) {

    private val context = bottomNavBar.context

    /**
     * Position of the item within the freshly inflated menu.
     */
    private fun findItemIndex(@IdRes itemId: Int): Int {
        return inflateMenu().findItemIndex(itemId)
    }

    /**
     * Builds a new MenuBuilder on each call, so no menu state is cached between lookups.
     */
    private fun inflateMenu(): MenuBuilder {
        val builder = MenuBuilder(context)
        MenuInflater(builder.context).inflate(menuResId, builder)
        return builder
    }

    /**
     * Returns true when, after navigating, the current destination or one of its ancestors has the
     * item's id, and false when navigate throws IllegalArgumentException.
     */
    private fun navigateToItem(item: MenuItem, navController: NavController): Boolean {
        val builder = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)

        val currentDestination = navController.currentDestination

        // Activity destinations use view animations, the others use animators
        when (currentDestination?.parent?.findNode(item.itemId)) {
            is ActivityNavigator.Destination -> {
                builder
                    .setEnterAnim(R.anim.nav_default_enter_anim)
                    .setExitAnim(R.anim.nav_default_exit_anim)
                    .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
                    .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
            }
            else -> {
                builder
                    .setEnterAnim(R.animator.nav_default_enter_anim)
                    .setExitAnim(R.animator.nav_default_exit_anim)
                    .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
                    .setPopExitAnim(R.animator.nav_default_pop_exit_anim)
            }
        }

        // An item whose order lacks the CATEGORY_SECONDARY bit (for example order 0, since 0 and
        // 0x40000 is 0) pops back to the graph's start destination, keeps it, and saves the popped
        // state; setRestoreState(true) brings that state back when the tab is chosen again.
        if (item.order and Menu.CATEGORY_SECONDARY == 0) {
            builder.setPopUpTo(navController.graph.findStartDestination().id, false, true)
        }

        val options = builder.build()

        return try {
            // This flag marks the new entry as a nav root, which isNavRoot and popToNavRoot read
            // later.
            val bundle = bundleOf(NAV_IS_NAV_ROOT_ARGUMENT to true)
            navController.navigate(item.itemId, bundle, options)

            navController.currentDestination
                ?.hierarchy
                ?.any { it.id == item.itemId } == true

        } catch (e: IllegalArgumentException) { false }
    }

    /**
     * Replaces the bar's tabs listener and forwards each event to tabsListener; without a
     * tabsListener, the unselect and preselect hooks return false.
     */
    fun setNavController(navController: NavController, callback: ((Boolean) -> Unit)?) {
        bottomNavBar.setTabsListener(object : BottomNavBar.TabsListener {
            override fun onTabUnselected(oldPosition: Int): Boolean {
                return tabsListener != null && tabsListener.onTabUnselected(oldPosition)
            }

            override fun onTabReselected(newPosition: Int) {
                tabsListener?.onTabReselected(newPosition)
                navController.popToNavRoot()
            }

            override fun onTabSelected(newPosition: Int, byUser: Boolean): Boolean {
                tabsListener?.onTabSelected(newPosition, byUser)

                // The tab position indexes the menu directly, so tab order must match menu order.
                val navItem = inflateMenu().getItem(newPosition)
                val navigated = navigateToItem(navItem, navController)

                callback?.invoke(navigated)
                // The selection is accepted even when navigation failed; only the callback learns
                // the result.
                return true
            }

            override fun onTabPreselected(oldPosition: Int): Boolean {
                return tabsListener != null && tabsListener.onTabPreselected(oldPosition)
            }
        })

        // Weak reference to this object, so the controller's listener does not keep it alive; once
        // it has been collected, the listener removes itself on the next change.
        val navControllerRef = WeakReference(this)

        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?,
            ) {
                val navigation = navControllerRef.get()
                if (navigation == null) {
                    navController.removeOnDestinationChangedListener(this)
                    return
                }

                val menu = navigation.inflateMenu()
                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)
                    if (destination.id == item.itemId) {
                        // Only the tab whose item id equals the destination id is selected, and
                        // only when the current entry is the start destination or a nav root, so
                        // deeper screens leave the tab unchanged.
                        if (controller.isCurrentOrNavRoot()) {
                            navigation.bottomNavBar.setSelectedTab(i, animate = false)
                        }
                    }
                }
            }
        })
    }

    /**
     * Animated selection by menu item id rather than by position.
     */
    fun selectTab(@IdRes itemId: Int) {
        val index = findItemIndex(itemId)
        bottomNavBar.setSelectedTab(index, animate = true)
    }

    companion object {
        /**
         * Must equal the literal key read by isNavRoot.
         */
        private const val NAV_IS_NAV_ROOT_ARGUMENT = "isNavRoot"
    }
}
