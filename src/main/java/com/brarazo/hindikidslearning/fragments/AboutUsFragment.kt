/*
 * Shows an about screen in the shared toolbar, with its title and back icon, a version label and
 * four actions: close navigates back, the buy card starts an in-app purchase unless preferences
 * already mark the app ad-free, the rating bar opens the store listing, and the share card sends a
 * store link as plain text. mainActivity and prefs come from BaseFragment.onCreate, which runs
 * before onViewCreated wires these handlers. Purchase results are only logged under the tag field.
 */
package com.brarazo.hindikidslearning.fragments

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.brarazo.hindikidslearning.R
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.billing.IabResult
import com.brarazo.hindikidslearning.billing.Purchase
import com.brarazo.hindikidslearning.billing.IabHelper.OnPurchaseFinishedListener

class AboutUsFragment : BaseFragment() {
    private val tag = "InAppBilling"

    /**
     * One stateless object serves as the neutral button handler for every dialog here; it only
     * closes the dialog it was clicked in.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Handed to startPurchaseFlow as the callback; it logs success or failure and does not read
     * the purchase.
     */
    private var purchaseListener: OnPurchaseFinishedListener = object : OnPurchaseFinishedListener {
        override fun onPurchaseFinished(result: IabResult, purchase: Purchase?) {
            if (result.isSuccess()) {
                Log.d(tag, "mPurchaseFinishedListener")
            } else {
                Log.d(tag, "mPurchaseFinishedListenerElse")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_about_us, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.findViewById<Toolbar>(ViewIds.toolbar).title = "About Us"
        (mainActivity.findViewById<Toolbar>(ViewIds.toolbar)).setNavigationIcon(R.drawable.ic_back_btn)
        requireView().findViewById<TextView>(ViewIds.version).text = "1.0.0.3"
        requireView().findViewById<Button>(ViewIds.btnClose).setOnClickListener {
            mainActivity.navigateBack()
        }
        // Matches the close button to the toolbar colour; the cast requires the toolbar background
        // to be a ColorDrawable, otherwise a ClassCastException is thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().findViewById<Button>(ViewIds.btnClose).setBackgroundColor((mainActivity.findViewById<Toolbar>(ViewIds.toolbar).background as ColorDrawable).color)
        }
        requireView().findViewById<CardView>(ViewIds.mBuyVersion).setOnClickListener {
            startPurchase()
        }
        // Any rating change opens the store listing; the rating value and whether the user made it
        // are ignored.
        requireView().findViewById<RatingBar>(ViewIds.rateApp).setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            openStoreListing()
        }
        requireView().findViewById<CardView>(ViewIds.mShare).setOnClickListener {
            shareApp()
        }
    }

    private fun startPurchase() {
        // An ad-free user gets the alert dialog and the purchase flow is never started.
        if (prefs.isAdFree()) {
            showAlreadyPremiumDialog()
        } else {
            try {
                // Starts the flow for the app_sku string resource with request code 10001; any
                // exception from starting it is caught and nothing further happens.
                mainActivity.billingHelper.startPurchaseFlow(mainActivity, resources.getString(R.string.app_sku), 10001, purchaseListener, "mypurchasetoken")
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Tries the market scheme first; if no activity can handle it, it falls back to the https
     * store page for the same package.
     */
    private fun openStoreListing() {
        try {
            val uri: String = "market://details?id=" + mainActivity.packageName
            val goToMarket = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri))
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            val uri: String = ("https://play.google.com/store/apps/details?id="
                    + mainActivity.packageName)
            startActivity(Intent(
                    Intent.ACTION_VIEW,
                    android.net.Uri.parse(uri)))
        }
    }

    /**
     * Sends the store page link as plain text through ACTION_SEND, started directly without a
     * chooser.
     */
    private fun shareApp() {
        val uri: String = ("https://play.google.com/store/apps/details?id="
                + mainActivity.packageName)
        val share: Intent = Intent()
        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_TEXT, uri)
        share.type = "text/plain"
        startActivity(share)
    }

    /**
     * The dialog is created from the builder first, then its title, message and OK button are set
     * on the dialog itself before it is shown.
     */
    private fun showAlreadyPremiumDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mainActivity)
        val dialog: AlertDialog = builder.create()
        dialog.setTitle("Alert")
        dialog.setMessage("You are already using 'Pro Version'.")
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", DismissListener)
        dialog.show()
    }
}
