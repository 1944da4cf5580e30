/*
 * Builds the NavDirections used to leave the scan input screen by delegating each call to the
 * matching NavGraphDirections function. Because everything is delegated, adding or renaming a
 * destination means changing the navigation graph's actions, which this class only mirrors.
 * Nothing is kept between calls; a caller builds a direction and passes it to a NavController to
 * navigate.
 */
package com.dorritor.ja.catalogue.presentation.scanCode.scanInput

import androidx.navigation.NavDirections
import com.dorritor.ja.catalogue.NavGraphDirections
import com.dorritor.ja.catalogue.presentation.maintenance.MaintenanceMode

/**
 * With the constructor private, the companion object is the only usable surface and no instance
 * ever exists.
 */
class ScanInputFragmentDirections private constructor() {
  companion object {
    /**
     * mode, url and text are passed along in this exact order and unchanged, and all three are
     * required.
     */
    fun actionGlobalMaintenanceFragment(
      mode: MaintenanceMode,
      url: String,
      text: String
    ): NavDirections = NavGraphDirections.actionGlobalMaintenanceFragment(mode, url,
        text)

    fun actionGlobalCollectFragment(): NavDirections =
        NavGraphDirections.actionGlobalCollectFragment()

    fun actionMainCollectFragment(): NavDirections = NavGraphDirections.actionMainCollectFragment()

    fun actionGlobalWebViewFragment(): NavDirections =
        NavGraphDirections.actionGlobalWebViewFragment()

    fun actionMainWebViewFragment(): NavDirections = NavGraphDirections.actionMainWebViewFragment()

    fun actionGlobalAccountFragment(): NavDirections =
        NavGraphDirections.actionGlobalAccountFragment()

    fun actionMainAccountFragment(): NavDirections = NavGraphDirections.actionMainAccountFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavGraphDirections.actionGlobalLoginFragment()

    /**
     * Leaving out currentSelect sends the default literal instead of null.
     */
    fun actionGlobalCategoryList(currentSelect: String = ""): NavDirections =
        NavGraphDirections.actionGlobalCategoryList(currentSelect)

    /**
     * Same argument handling as actionGlobalCategoryList, but a distinct graph action is used.
     */
    fun actionMainCategoryList(currentSelect: String = ""): NavDirections =
        NavGraphDirections.actionMainCategoryList(currentSelect)

    fun actionGlobalCouponFragment(): NavDirections =
        NavGraphDirections.actionGlobalCouponFragment()

    fun actionGlobalScanFragment(): NavDirections = NavGraphDirections.actionGlobalScanFragment()

    fun actionGlobalHomeFragment(): NavDirections = NavGraphDirections.actionGlobalHomeFragment()

    fun actionGlobalHomePage(): NavDirections = NavGraphDirections.actionGlobalHomePage()

    fun actionGlobalMessageBox(): NavDirections = NavGraphDirections.actionGlobalMessageBox()

    fun actionMainMessageBox(): NavDirections = NavGraphDirections.actionMainMessageBox()

    fun actionMainStylingBook(): NavDirections = NavGraphDirections.actionMainStylingBook()

    fun actionGlobalRegisterFragment(): NavDirections =
        NavGraphDirections.actionGlobalRegisterFragment()

    /**
     * Kept apart from actionGlobalLoginFragment because it resolves to a different graph action.
     */
    fun actionGlobalLoginFragmentForCollect(): NavDirections =
        NavGraphDirections.actionGlobalLoginFragmentForCollect()

    fun actionGlobalCommodityListFragment(): NavDirections =
        NavGraphDirections.actionGlobalCommodityListFragment()

    /**
     * The last pair here, global and main, follows the same split as the others, with each calling
     * its own NavGraphDirections function.
     */
    fun actionMainCommodityListFragment(): NavDirections =
        NavGraphDirections.actionMainCommodityListFragment()
  }
}
