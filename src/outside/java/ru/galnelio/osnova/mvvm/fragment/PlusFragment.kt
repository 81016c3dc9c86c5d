/*
 * Runs the paid Plus subscription screen and owns a billing client that lives from onCreate to
 * onDestroy, apart from the view binding. The client connects in onCreate; once setup succeeds,
 * billingStateListener loads the subscription's SkuDetails into skuDetailsMap and runs
 * queryPurchases. The action button starts a billing flow from those details. Its results come
 * back through purchasesUpdatedListener to the view model. Purchases that are already owned are
 * signature-checked on an IO coroutine, then consumed or acknowledged. The view model's progress,
 * success, loading and toast streams drive the button state, the user header and a confetti burst.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import ru.galnelio.osnova.GraphsDirections
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.databinding.FragmentPlusBinding
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.collectOnLifecycle
import ru.galnelio.osnova.ktx.dpToPx
import ru.galnelio.osnova.ktx.navigateSafely
import ru.galnelio.osnova.ktx.navigateSafelyTo
import ru.galnelio.osnova.ktx.openLink
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.PlusModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.view.fragment.BaseFragment
import timber.log.Timber

/**
 * Hilt injects configuration before onCreate. The visible UI switches between a sales pitch and
 * the subscriber's profile, depending on the auth state that getAuth reports.
 */
@AndroidEntryPoint(BaseFragment::class)
class PlusFragment : Hilt_PlusFragment(R.layout.fragment_plus) {
  /**
   * The host activity may implement this interface. It is reached through a safe cast, so an
   * activity that doesn't implement it gets no call.
   */
  interface ActivityPlusCallback {
    fun onPlusStateChanged(active: Boolean)
  }

  companion object

  /**
   * Only the agreement and terms links use this, as the base of their URLs.
   */
  @Inject
  lateinit var configuration: OsnovaConfiguration

  // Read from the fragment arguments under the property name
  private val titleText: String? by lazy { requireArguments().get("titleText") as String? }
  private val viewModel: PlusModel by viewModels()

  /**
   * This is lazy because requireContext throws until the fragment is attached, so the colors are
   * resolved on the first confetti burst.
   */
  private val konfettiColors: List<Int> by lazy {
    listOf(
      ContextCompat.getColor(requireContext(), R.color.konfetti_yellow),
      ContextCompat.getColor(requireContext(), R.color.konfetti_orange),
      ContextCompat.getColor(requireContext(), R.color.konfetti_pink),
      ContextCompat.getColor(requireContext(), R.color.konfetti_purple)
    )
  }
  /**
   * A single instance is created and reused for every burst shown in this fragment's lifetime.
   */
  private val konfettiView: KonfettiView by lazy { KonfettiView(requireContext()) }

  private var plusActive = false
  /**
   * Valid only between onViewCreated and onDestroyView. Outside that window the !! throws, so
   * async billing callbacks check _binding instead.
   */
  private val binding get() = _binding!!
  private var _binding: FragmentPlusBinding? = null
  /**
   * Created in onCreate and shared by every billing call. The calls go through ?. so they are
   * skipped while it is null.
   */
  private var billingClient: BillingClient? = null
  private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
    val responseCode = billingResult.responseCode
    val debugMessage = billingResult.debugMessage

    when (responseCode) {
      // connectBilling starts a new connection only when the client exists and isn't ready, so
      // repeated disconnects don't stack connection attempts.
      BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectBilling()
      // An OK result with a null purchase list does nothing here. Each purchase that does arrive
      // is passed to the view model together with the client.
      BillingClient.BillingResponseCode.OK -> purchases?.let { handlePurchases(it) }
      BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
        viewModel.purchaseProgress().postEvent(false)
        Timber.d("developer error: $debugMessage")
      }
      // Re-reading owned subscriptions runs them through verification and then consume or
      // acknowledge, so a purchase that was never completed gets finished.
      BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
        viewModel.purchaseProgress().postEvent(false)
        queryPurchases()
      }
      else -> {
        viewModel.purchaseProgress().postEvent(false)
        Timber.d(debugMessage)
      }
    }
  }
  private val billingStateListener = object : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
      val responseCode = billingResult.responseCode
      val debugMessage = billingResult.debugMessage
      when (responseCode) {
        BillingClient.BillingResponseCode.OK -> {
          // The SKU details must be loaded before launchPurchaseFlow can do anything. Existing
          // purchases are processed in the same step.
          querySkuDetails()
          queryPurchases()
        }
        BillingClient.BillingResponseCode.USER_CANCELED -> {
          showMessage(R.string.plus_billing_error_billing_pay)
        }
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
          showMessage(R.string.plus_billing_error_service_unavailable)
        }
        else -> Timber.d(debugMessage)
      }
    }

    override fun onBillingServiceDisconnected() {
      connectBilling()
    }
  }
  private val skuDetailsMap = hashMapOf<String, SkuDetails>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // enablePendingPurchases lets purchases arrive in a pending state. processPurchases later
    // skips them, because it keeps only PURCHASED ones.
    billingClient = BillingClient.newBuilder(requireActivity())
      .setListener(purchasesUpdatedListener)
      .enablePendingPurchases()
      .build()
    connectBilling()
  }

  override fun onDestroy() {
    // endConnection is called only on a ready client. A connection that is still in progress is
    // left alone.
    if (billingClient?.isReady == true) billingClient?.endConnection()
    super.onDestroy()
  }

  override fun onDestroyView() {
    // Clearing the binding is how querySkuDetails and its callback detect that the view has gone.
    _binding = null

    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    _binding = FragmentPlusBinding.bind(view)
    WCompatUtil.Builder(view, binding.root, binding.toolbar).build()
    binding.toolbar.setTitleText(titleText)
    binding.toolbar.setOnClickListener(::onToolbarClick)
    binding.toolbar.setNavigationIconClickListener {
      navigateUp()
    }
    binding.action.setOnClickListener(::onActionClick)
    binding.actionSettings.setOnClickListener(::onSettingsClick)
    binding.rulesAgreement.setOnClickListener(::onAgreementClick)
    binding.rulesTerms.setOnClickListener(::onTermsClick)
    binding.scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
      // -1 is outside the 0 to 1 range, so the first scroll event always writes the alpha.
      private var alpha = -1f
      override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // scrolled is scrollY as a percentage of the scrollable range. With a 2000px child in a
        // 1000px viewport, scrollY 850 gives 85, so alpha is (100-85)*3.333/100 = 0.5. The fade
        // starts at 70 (alpha 1) and reaches 0 at 100. If the child doesn't exceed the viewport,
        // 100/0 is infinity; at scrollY 0 that times 0 is NaN, which fails the > 70 test and
        // leaves alpha at 1.
        val scrolled = 100f / (v.getChildAt(0).measuredHeight - v.measuredHeight) * scrollY
        val alphaValue = if (scrolled > 70) (100 - scrolled) * 3.3333333f / 100 else 1f
        // The view's alpha is set only when the computed value changes, which avoids a redundant
        // set on every scroll event.
        if (alpha < 0 || alpha != alphaValue) {
          binding.rulesBackground.alpha = alphaValue
          alpha = alphaValue
        }
        binding.toolbar.setDivider(scrollY > 0)
      }
    })
    // Draws the initial state from auth before any view-model event can change it.
    updateUserInfo()

    bindViewModel(viewModel)
    viewModel.toastMessages().collectOnLifecycle(viewLifecycleOwner) {
      showToast(it)
    }
    // While a purchase is in flight, the action button stays visible with a spinner and stops
    // taking clicks.
    viewModel.purchaseProgress().observe(viewLifecycleOwner, EventObserver {
      setActionButtonsState(true, it)
    })
    // On success the activity is notified, the local flag is set and the header is redrawn.
    // updateUserInfo then reads auth again, so it shows Plus only once getAuth reports it.
    viewModel.purchaseSuccess().observe(viewLifecycleOwner, EventObserver {
      (requireActivity() as? ActivityPlusCallback)?.onPlusStateChanged(true)
      plusActive = true
      updateUserInfo()
      showConfetti()
    })
    viewModel.loading().observe(viewLifecycleOwner) {
      updateLoadingState(it)
    }
  }

  private fun onToolbarClick(view: View) {
    binding.scrollView.fullScroll(View.FOCUS_UP)
  }

  /**
   * Logged-out users go to auth and logged-in users without Plus start a purchase. Users who
   * already have Plus only see a message.
   */
  private fun onActionClick(view: View) {
    if (getAuth().isAuthorized()) {
      if (!getAuth().isPlusActive()) {
        launchPurchaseFlow()
      } else {
        showMessage(R.string.plus_billing_error_already_active)
      }
    } else {
      findNavController().navigateSafely(GraphsDirections.actionGlobalAuth())
    }
  }

  private fun onSettingsClick(view: View) {
    findNavController().navigateSafelyTo(R.id.preferencesPlus)
  }

  private fun onAgreementClick(view: View) {
    requireActivity().openLink("${configuration.getSiteUrl()}/agreement", LinkAction.CHROME_CUSTOM_TABS)
  }

  private fun onTermsClick(view: View) {
    requireActivity().openLink("${configuration.getSiteUrl()}/terms", LinkAction.CHROME_CUSTOM_TABS)
  }

  /**
   * isAvailable is true only for an authorized user with Plus. It hides the pitch, terms and
   * action button, and shows the avatar, the name and the settings button.
   */
  private fun updateUserInfo() {
    val user = getAuth().getCurrentSubsite()
    val isAvailable = getAuth().isAuthorized() && getAuth().isPlusActive()

    binding.userInfoContainer.visibility = if (isAvailable) View.VISIBLE else View.GONE
    binding.title.visibility = if (isAvailable) View.GONE else View.VISIBLE
    binding.titlePlus.visibility = if (isAvailable) View.GONE else View.VISIBLE
    binding.subtitle.visibility = if (isAvailable) View.GONE else View.VISIBLE
    binding.rulesTermsLayout.visibility = if (isAvailable) View.GONE else View.VISIBLE
    binding.actionLabel.setHighlighted(!isAvailable)
    binding.rulesBackground.background = DrawableHelper.createGradient(
      requireContext(),
      GradientDrawable.Orientation.BOTTOM_TOP,
      ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_ArticleBlocksWidgetsBackground),
      0
    ).build()
    binding.actionBackground.background = DrawableHelper.createGradient(
      requireContext(),
      GradientDrawable.Orientation.LEFT_RIGHT,
      ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_PlusButtonActionGradient1),
      ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_PlusButtonActionGradient2),
      ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_PlusButtonActionGradient3)
    ).build()

    if (isAvailable) {
      // A URL containing /data/ is loaded as a local file. An empty or missing URL still makes a
      // Picasso request, so the circle placeholder or error drawable fills the avatar.
      val avatarUrl = user?.avatarUrl?.let {
        if (it.contains("/data/")) {
          Picasso.get().load(File(it))
        } else {
          Picasso.get().load(if (it.isEmpty()) "http://null" else it)
        }
      } ?: Picasso.get().load("http://null")

      avatarUrl
        .resize(64.dpToPx(requireContext()), 64.dpToPx(requireContext())).centerCrop()
        .placeholder(R.drawable.osnova_common_circle_placeholder)
        .error(R.drawable.osnova_common_circle_placeholder)
        .into(binding.userAvatar)
      binding.userName.text = user?.name
    }
    // Passing false for progress means a redraw always clears any running spinner.
    setActionButtonsState(!isAvailable, false)
  }

  private fun updateLoadingState(loading: Boolean) {
    binding.stateView.run { if (loading) showLoading() else hideLoading() }
  }

  private fun handlePurchases(purchases: List<Purchase>) {
    purchases.forEach {
      viewModel.handlePurchase(billingClient, it)
    }
  }

  /**
   * Runs on its own IO-dispatched scope, not the fragment's lifecycle. Only purchases in the
   * PURCHASED state whose signatures verify go on to consume or acknowledge.
   */
  private fun processPurchases(purchases: Set<Purchase>): Job {
    return CoroutineScope(Job() + Dispatchers.IO).launch {
      val verifiedPurchases = HashSet<Purchase>(purchases.size)
      for (purchase in purchases) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
          if (verifyPurchase(purchase))
            verifiedPurchases.add(purchase)
        }
      }

      val consumables = mutableListOf<Purchase>()
      val acknowledges = mutableListOf<Purchase>()

      verifiedPurchases.forEach {
        // A purchase whose sku equals plus_paid_subscription_name is consumed. Any other sku is
        // acknowledged.
        when (it.sku) {
          in listOf(getString(R.string.plus_paid_subscription_name)) -> consumables.add(it)
          else -> acknowledges.add(it)
        }
      }

      consumePurchases(consumables)
      acknowledgePurchases(acknowledges)
    }
  }

  private fun verifyPurchase(purchase: Purchase): Boolean {
    return verifyPurchaseData(
      signedData = purchase.originalJson,
      signature = purchase.signature
    )
  }

  /**
   * Returns without querying when the fragment is detached or its view is gone, so getString and
   * the callback never run against a dead fragment.
   */
  private fun querySkuDetails() {
    if (activity == null || context == null || _binding == null) {
      return
    }

    val skuList = listOf(getString(R.string.plus_paid_subscription_name))
    val params = SkuDetailsParams.newBuilder()
      .setSkusList(skuList)
      .setType(BillingClient.SkuType.SUBS)
      .build()

    billingClient?.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
      if (_binding != null) {
        when (billingResult.responseCode) {
          BillingClient.BillingResponseCode.OK -> {
            skuDetailsList?.let { list ->
              list.forEach {
                // Entries are keyed by sku, so a repeated query overwrites the details rather than
                // duplicating them.
                skuDetailsMap[it.sku] = it
              }
            }
          }
          else -> Timber.d(billingResult.debugMessage)
        }
      }
    }
  }

  /**
   * enabled picks which button shows: true shows action, false shows settings. state marks a
   * purchase in progress, which blocks clicks and shows the spinner only while action is visible.
   */
  private fun setActionButtonsState(enabled: Boolean, state: Boolean) {
    binding.action.isClickable = !state
    binding.action.isFocusable = !state
    binding.actionProgress.visibility = if (enabled && state) View.VISIBLE else View.GONE
    binding.actionSettings.visibility = if (enabled.not()) View.VISIBLE else View.GONE
    binding.action.visibility = if (enabled.not()) View.GONE else View.VISIBLE
  }

  /**
   * Reads the client's stored subscription purchases synchronously. The lookup is skipped when
   * subscriptions aren't supported or the client is disconnected.
   */
  private fun queryPurchases() {
    if (!isSubscriptionSupported()) {
      return
    }
    val result = HashSet<Purchase>()

    billingClient?.queryPurchases(BillingClient.SkuType.SUBS)?.purchasesList?.let {
      result.addAll(it)
    }

    processPurchases(result)
  }

  /**
   * A null client gives a null status and falls through to the log branch. A disconnected client
   * triggers a reconnect and still returns false.
   */
  private fun isSubscriptionSupported(): Boolean {
    var result = false
    val status = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)

    when (status?.responseCode) {
      BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectBilling()
      BillingClient.BillingResponseCode.OK -> result = true
      else -> Timber.d("isSubscriptionSupported() error: ${status?.debugMessage}")
    }

    return result
  }

  /**
   * Returns true only when a non-null client wasn't ready and a connection was just started. A
   * null or ready client returns false.
   */
  private fun connectBilling(): Boolean {
    val canConnect = billingClient?.isReady == false
    when {
      canConnect -> billingClient?.startConnection(billingStateListener)
    }
    return canConnect
  }

  /**
   * Each acknowledgement is sent on its own. A failure is only logged and is not retried here.
   */
  private fun acknowledgePurchases(purchases: List<Purchase>) {
    purchases.forEach {
      val params = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(it.purchaseToken)
        .build()

      billingClient?.acknowledgePurchase(params) { billingResult ->
        onPurchaseAcknowledged(billingResult)
      }
    }
  }

  private fun onPurchaseAcknowledged(billingResult: BillingResult) {
    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
      Timber.d(billingResult.debugMessage)
    }
  }

  /**
   * Each consume call runs on its own; failures are logged by onConsumeResult.
   */
  private fun consumePurchases(purchases: List<Purchase>) {
    purchases.forEach {
      val params = ConsumeParams.newBuilder()
        .setPurchaseToken(it.purchaseToken)
        .build()

      billingClient?.consumeAsync(params) { billingResult, outToken ->
        onConsumeResult(billingResult, outToken)
      }
    }
  }

  private fun onConsumeResult(billingResult: BillingResult, purchaseToken: String) {
    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
      Timber.d(billingResult.debugMessage)
    }
  }

  private fun launchPurchaseFlow() {
    billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
    // Until querySkuDetails has filled the map, a tap does nothing at all.
    if (skuDetailsMap.isEmpty()) return
    viewModel.purchaseProgress().postEvent(true)

    val details = skuDetailsMap[getString(R.string.plus_paid_subscription_name)] ?: return
    if (activity == null) return

    val flowParams = BillingFlowParams.newBuilder()
      .setSkuDetails(details)
      .build()
    // The result is not read here. Outcomes arrive through purchasesUpdatedListener.
    billingClient?.launchBillingFlow(requireActivity(), flowParams)
  }

  private fun showConfetti() {
    // The cast throws ClassCastException if the decor view isn't a FrameLayout.
    val decorView = requireActivity().window.decorView as FrameLayout
    decorView.addView(konfettiView, ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    ))

    val pos = 50f
    konfettiView.build()
      .addColors(konfettiColors)
      .setDirection(0.0, 359.0)
      .setSpeed(4f, 7f)
      .setTimeToLive(4000L)
      .addShapes(Shape.Square, Shape.Circle)
      .setPosition(-pos, decorView.width.toFloat() + pos, -pos, -pos)
      .streamFor(90, 5000L)
  }

  private val signatureAlgorithm = "SHA1withRSA"
  private val keyAlgorithm = "RSA"
  /**
   * Empty data or an empty signature returns false before any key parsing. Key parsing errors
   * propagate to processPurchases' coroutine.
   */
  private fun verifyPurchaseData(signedData: String, signature: String): Boolean {
    if (signedData.isEmpty() || signature.isEmpty()) {
      return false
    }

    val base64 = "YOUR_BASE64_ENCODED_PUBLIC_KEY"
    val key = parsePublicKey(base64)

    return verifySignature(
      key = key,
      signedData = signedData,
      base64Signature = signature
    )
  }

  /**
   * The string is Base64-decoded into an X.509 SubjectPublicKeyInfo for RSA. An invalid key spec
   * becomes an IOException, while a missing algorithm becomes a RuntimeException.
   */
  private fun parsePublicKey(base64PublicKey: String): PublicKey {
    try {
      val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
      val keyFactory = KeyFactory.getInstance(keyAlgorithm)
      return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
    } catch (e: NoSuchAlgorithmException) {
      throw RuntimeException(e)
    } catch (e: InvalidKeySpecException) {
      throw IOException("Invalid key specification: $e")
    }
  }

  /**
   * A malformed Base64 signature, an unusable key or a signature failure all return false. Only a
   * missing SHA1withRSA provider throws.
   */
  private fun verifySignature(key: PublicKey, signedData: String, base64Signature: String): Boolean {
    val signatureBytes: ByteArray
    try {
      signatureBytes = Base64.decode(base64Signature, Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
      return false
    }

    try {
      val sig = Signature.getInstance(signatureAlgorithm)
      sig.initVerify(key)
      // The signature covers the exact UTF-8 bytes of originalJson, so the JSON must be checked as
      // received.
      sig.update(signedData.toByteArray(Charsets.UTF_8))
      if (!sig.verify(signatureBytes)) {
        return false
      }
      return true
    } catch (e: NoSuchAlgorithmException) {
      throw RuntimeException(e)
    } catch (e: InvalidKeyException) {
      return false
    } catch (e: SignatureException) {
      return false
    }
  }
}
