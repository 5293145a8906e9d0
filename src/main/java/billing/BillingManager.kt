/*
 * Sells and checks one-time Google Play products for the app. initialize must run first, since it
 * sets the lateinit client and context that every other method reads. It connects to Play; on
 * success it checks ownership of the ad-removal product, writes that state into GotchaArchive and
 * acknowledges any purchases left unacknowledged. buyMeCoffee and purchaseRemoveAds fetch product
 * details and open the Play purchase screen. The outcome of that screen arrives later in
 * purchasesUpdatedListener, which consumes coffee purchases, checks ownership again, stores the
 * result and then calls every registered listener.
 */
package billing

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams

import kr.com.zalvonix.gotcha.GotchaArchive
import kr.com.zalvonix.gotcha.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync

object BillingManager {
    /**
     * Returns the object itself, so calls through instance reach the same single BillingManager.
     */
    val instance get() = this
    /**
     * Reading this before initialize has run throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient // Declare a global reference to BillingClient
    private lateinit var context: Context // Store the context for use in Toast and other UI interactions
    /**
     * Listeners are called after each purchase update, once the new remove-ads state has been
     * stored. removeListener matches by equality, so callers must pass the same lambda reference
     * they added.
     */
    private val listeners = mutableListOf<(Unit) -> Unit>()
    fun addListener(listener: (Unit) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Unit) -> Unit) {
        listeners.remove(listener)
    }
    fun initialize(context: Context) {
        // The application context is kept so Toasts shown later do not hold on to an Activity.
        this.context = context.applicationContext

        // Setting the listener here means the result of every launchBillingFlow call reaches
        // purchasesUpdatedListener, not the caller.
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            ) // Enable pending purchases
            .build()

        // Start the connection
        billingClient.startConnection(object : BillingClientStateListener {
            /** Callback triggered when billing setup finishes. */
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only a successful setup queries purchases. On failure a Toast is shown and the
                // stored remove-ads state is left unchanged.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d("BillingManager", "Billing setup finished successfully.")
                    // GlobalScope is not tied to any screen's lifecycle, so this check runs to the
                    // end even if the caller goes away.
                    GlobalScope.launch {
                        // Query existing purchases to update app state
                        val isPurchasedRemoveAds = isRemoveAdsPurchased()
                        Log.d(
                            "BillingManager",
                            "onBillingSetupFinished isPurchasedRemoveAds : $isPurchasedRemoveAds"
                        )
                        // The archive is written before leftover purchases are acknowledged.
                        // isRemoveAdsPurchased also acknowledges the PURCHASED items it looks at.
                        GotchaArchive.getInstance(context).updateRemoveAds(isPurchasedRemoveAds)

                        checkUnacknowledgedPurchases()
                    }
                } else {
                    Log.e(
                        "BillingManager",
                        "Billing setup failed: ${billingResult.responseCode} - ${billingResult.debugMessage}"
                    )
                    // Show a Toast message to the user if billing setup fails
                    Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show()
                }
            }

            /** Callback triggered when the BillingClient gets disconnected. */
            override fun onBillingServiceDisconnected() {
                Log.w("BillingManager", "Billing service disconnected. Attempting to reconnect...")
                // Optionally, implement retry logic here if needed
            }
        })
    }

    /**
     * Returns true at once for an already acknowledged purchase. Any response code other than OK
     * gives false, which callers read as not owned.
     */
    private suspend fun acknowledgePurchase(purchase: Purchase): Boolean {
        if (purchase.isAcknowledged) {
            // Already acknowledged; no need to do anything
            return true
        } else {
            // Acknowledge the purchase using Kotlin coroutines
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // This suspending acknowledgePurchase is the billing-ktx extension, so the coroutine
            // waits for Play's answer.
            val billingResult = withContext(Dispatchers.IO) {
                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams
                )
            }
            return billingResult.responseCode == BillingClient.BillingResponseCode.OK
        }
    }

    // Consume the purchase
    private fun acknowledgePurchaseAsync(purchase: Purchase) {
        // Consuming a purchase lets the same one-time product be bought again. The only caller
        // passes buy_me_coffee purchases.
        val acknowledgePurchaseParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // Only failures are reported to the user; a successful consume is silent.
        billingClient.consumeAsync(acknowledgePurchaseParams) { result, _ ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Only PURCHASED items that are not acknowledged are handled; PENDING ones are skipped until
     * they complete. acknowledgePurchase's result is ignored, so an item that fails stays
     * unacknowledged and is picked up again on the next initialize.
     */
    private suspend fun checkUnacknowledgedPurchases() {
        val result = withContext(Dispatchers.IO) {
            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build()
            billingClient.queryPurchasesAsync(queryPurchasesParams)
        }
        // If the query fails, nothing is acknowledged on this pass.
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            for (purchase in result.purchasesList) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                    Log.d(
                        "BillingManager",
                        "Acknowledging unacknowledged purchase: ${purchase.orderId}"
                    )
                    acknowledgePurchase(purchase)
                }
            }
        }
    }

    /**
     * Asks for details of one product. Both a failed query and a null list give an empty list, so
     * callers only need to check whether the wanted id is there.
     */
    private suspend fun queryProductDetails(
        productId: String,
        productType: String
    ): List<ProductDetails> {
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
        )
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        return withContext(Dispatchers.IO) {
            val productDetailsResult = billingClient.queryProductDetails(queryProductDetailsParams)
            if (productDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                productDetailsResult.productDetailsList ?: emptyList()
            } else {
                Log.e(
                    "BillingManager",
                    "Querying product details failed: ${productDetailsResult.billingResult.responseCode} - ${productDetailsResult.billingResult.debugMessage}"
                )
                emptyList()
            }
        }
    }

    /**
     * inapp products need no offer token. subs products use the first offer, and any other product
     * type falls through without a token.
     */
    private fun launchBillingFlow(activity: Activity, productDetails: ProductDetails) {
        val productDetailsParamsList = mutableListOf<BillingFlowParams.ProductDetailsParams>()
        val productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)

        // Add offer token if available (for subscriptions)
        if (productDetails.productType == "inapp") {
            // No offer token needed for one-time purchases
        } else if (productDetails.productType == "subs") {
            // For subscriptions, choose the appropriate offer token
            val offerToken =
                productDetails.subscriptionOfferDetails?.get(0)?.offerToken // Select the first available offer token
            if (offerToken != null) {
                productParamsBuilder.setOfferToken(offerToken)
            } else {
                Log.e(
                    "BillingManager",
                    "No offer token found for subscription product: ${productDetails.productId}"
                )
                Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show()
                // Returns without opening the purchase screen, so no purchase update follows.
                return
            }
        }

        productDetailsParamsList.add(productParamsBuilder.build())

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // Call launchBillingFlow
        val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
        // The response is only logged; the purchase result itself comes through
        // purchasesUpdatedListener.
        Log.d("BillingManager", "Launch billing flow response: ${billingResult.responseCode}")
    }

    /**
     * Called by the client for every purchase update, whether the purchase succeeded, was canceled
     * or failed.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        // Handle the purchase result
        when {
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {

                for (purchase in purchases) {
                    // Only the coffee product is consumed here. A remove_ads purchase is left for
                    // isRemoveAdsPurchased to acknowledge.
                    if (purchase.products.contains("buy_me_coffee")) {
                        acknowledgePurchaseAsync(purchase)
                    }
                }
            }

            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.d("BillingManager", "User canceled the billing flow.")
            }

            else -> {
                Log.e(
                    "BillingManager",
                    "Purchases failed: ${billingResult.responseCode} - ${billingResult.debugMessage}"
                )
                Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show()
            }
        }
        // Runs after every branch, including cancel and error, so the archive and listeners are
        // refreshed on each update. For example, a canceled remove_ads purchase still triggers a
        // check, which gives false unless the product was already owned.
        GlobalScope.launch {
            val isPurchasedRemoveAds = isRemoveAdsPurchased()
            GotchaArchive.getInstance(context).updateRemoveAds(isPurchasedRemoveAds)
            Log.d(
                "BillingManager",
                "purchasesUpdatedListener isPurchasedRemoveAds : $isPurchasedRemoveAds"
            )
            // Listeners run on a GlobalScope background thread, not the main thread.
            listeners.forEach { listener ->
                listener(Unit)
            }
        }
    }

    /**
     * Returns false when the purchases query itself fails, just as it does when the product is not
     * owned.
     */
    suspend fun isRemoveAdsPurchased(): Boolean {
        val queryPurchasesResult = withContext(Dispatchers.IO) {
            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build()
            billingClient.queryPurchasesAsync(queryPurchasesParams)
        }

        Log.d(
            "BillingManager",
            "isPurchasedRemoveAds Result: ${queryPurchasesResult.billingResult.responseCode}"
        )
        Log.d("BillingManager", "isPurchasedRemoveAds Debug Message: ${queryPurchasesResult.billingResult.debugMessage}")

        return if (queryPurchasesResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d(
                "BillingManager",
                "isPurchasedRemoveAds Purchases List: ${queryPurchasesResult.purchasesList}"
            )

            // any stops at the first purchase that returns true. A remove_ads purchase still
            // PENDING gives false, because the state check fails before acknowledgement is tried.
            queryPurchasesResult.purchasesList.any { purchase ->
                val isRemovedAds =
                    (purchase.purchaseState == Purchase.PurchaseState.PURCHASED)
                val productTypes = purchase.products
                val purchaseState = purchase.purchaseState
                Log.d(
                    "BillingManager",
                    "Purchase State for $productTypes: $purchaseState"
                )
                // && is evaluated left to right. So each PURCHASED item reached is acknowledged
                // before its product list is checked for remove_ads, and a failed acknowledgement
                // makes that item count as not owned.
                return@any if (isRemovedAds && acknowledgePurchase(purchase) &&
                    purchase.products.contains("remove_ads")
                )
                    true
                else
                    false
            }
        } else false
    }

    /**
     * Suspends while product details are fetched, then opens the purchase screen on the given
     * Activity. The outcome is delivered later to purchasesUpdatedListener.
     */
    suspend fun buyMeCoffee(activity: Activity) {
        val productDetailsList =
            queryProductDetails("buy_me_coffee", "inapp")
        // Matching on the id skips any unexpected entries; if none match, the user sees a failure
        // Toast.
        productDetailsList.find { it.productId == "buy_me_coffee" }?.let { productDetails ->
            launchBillingFlow(activity, productDetails)
        } ?: run {
            Log.e("BillingManager", "ProductDetails for KEY_BUY_ME_COFFEE not found.")
            Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Follows the same path as buyMeCoffee, but for the remove_ads product.
     */
    suspend fun purchaseRemoveAds(activity: Activity) {
        val productDetailsList =
            queryProductDetails("remove_ads", "inapp")
        productDetailsList.find { it.productId == "remove_ads" }?.let { productDetails ->
            launchBillingFlow(activity, productDetails)
        } ?: run {
            Log.e("BillingManager", "ProductDetails for KEY_REMOVE_ADS not found.")
            Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_LONG).show()
        }
    }
}
