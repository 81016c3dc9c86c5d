/*
 * Shows a searchable, pull-to-refresh list of items produced by OnboardingModel and lets the user
 * save the chosen settings with the tune button. Text typed into the toolbar search field is
 * trimmed and passed to the model's filter on every change, and refresh swipes call loadSubsites.
 * Saving requires authorization: an unauthorized tap opens sign-in and sets pendingAuthRedirect,
 * and a successful result under "AuthFragmentRequestKey" then triggers the save. The model's saved
 * event shows a toast and leaves the screen, while back presses first scroll a scrolled list to
 * the top.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.FragmentOnboardingBinding
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.OnboardingModel
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class OnboardingFragment : Hilt_OnboardingFragment(R.layout.fragment_onboarding) {

  private var binding: FragmentOnboardingBinding? = null

  private val requireBinding: FragmentOnboardingBinding
    get() = binding!!

  @Inject lateinit var configuration: OsnovaConfiguration

  // Set when the user was sent to log in before the settings could be saved.
  private var pendingAuthRedirect = false

  private val viewModel: OnboardingModel by viewModels()

  private val adapter by lazy { OsnovaListAdapter() }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered in onCreate rather than with the view, so a result is still received after the
    // view is recreated. The save runs only when the result reports success and this screen
    // started the sign-in; a success from elsewhere is ignored.
    setFragmentResultListener("AuthFragmentRequestKey") { _, bundle ->
      val authSuccess = bundle.getBoolean("success")
      if (authSuccess && pendingAuthRedirect) {
        pendingAuthRedirect = false
        viewModel.save()
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The adapter is held by the fragment and outlives the view, so it is released here and
    // attached to the new list again in onViewCreated.
    adapter.release()
    binding = null
  }

  override fun onResume() {
    super.onResume()
    requireBinding.toolbarDivider.listener.notifyDivider()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding = FragmentOnboardingBinding.bind(view)

    WCompatUtil.Builder(view, requireBinding.root, requireBinding.toolbar).build()

    requireBinding.toolbar.setNavigationIconClickListener { isBackHandled() }
    // A tap on the toolbar goes through onBackPressed, so it scrolls a scrolled list back to the
    // top and otherwise does nothing.
    requireBinding.toolbar.setOnClickListener { onNavigationClick(it) }

    requireBinding.toolbarSearch.isVisible = true
    requireBinding.toolbarSearchTextView.isVisible = false
    requireBinding.toolbarSearchEditText.isVisible = true
    requireBinding.toolbarSearchEditText.addTextChangedListener(
      object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(editable: Editable?) {
          // Cancel is shown only for non-empty text; a null editable compares as null rather than
          // false, so it hides the button.
          requireBinding.toolbarSearchCancel.isVisible = editable?.isNullOrEmpty() == false
          // Filters on every keystroke, so "  abc " is sent as "abc".
          viewModel.filter(editable.toString().trim())
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
      }
    )
    requireBinding.toolbarSearchEditText.setOnEditorActionListener(::onSearchEditorAction)
    requireBinding.toolbarSearchCancel.setOnClickListener(::onSearchClearClick)

    requireBinding.list.adapter = adapter
    requireBinding.list.itemAnimator = null
    requireBinding.list.layoutManager = CustomLinearLayoutManager(requireContext())
    requireBinding.list.addOnScrollListener(requireBinding.toolbarDivider.listener)
    requireBinding.list.addItemDecoration(AppItemDecoration(requireContext()))

    requireBinding.refresh.setOnRefreshListener(::onRefreshRequested)
    requireBinding.refresh.setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
    requireBinding.refresh.setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
    requireBinding.refresh.setSwipeAnimations(configuration.swipeAnimations)

    requireBinding.tuneButton.setOnClickListener(::onSettingsClick)

    observeModel(viewModel)

    viewModel.listItems.observe(viewLifecycleOwner, ::submitItems)
    viewModel.booleanEvent.observe(viewLifecycleOwner, EventObserver<Boolean> {
      requireBinding.refresh.isRefreshing = it
    })
    viewModel.catalogState.observe(viewLifecycleOwner, EventObserver<OnboardingModel.TuneCatalogState> {
      // The button is clickable only in ENABLED and the spinner shows only in LOADING; any other
      // state leaves both off.
      requireBinding.tuneButton.isEnabled = it == OnboardingModel.TuneCatalogState.ENABLED
      requireBinding.tuneProgress.isVisible = it == OnboardingModel.TuneCatalogState.LOADING
    })
    viewModel.savedEvent.observe(viewLifecycleOwner, EventObserver<Boolean> {
      showToast(R.string.onboarding_settings_save)
      isBackHandled()
    })
    viewModel.errorEvent.observe(viewLifecycleOwner, EventObserver<Any> { showMessage(it) })
  }

  private fun onNavigationClick(view: View) {
    onBackPressed()
  }

  private fun onSearchEditorAction(view: TextView, i: Int, event: KeyEvent?): Boolean {
    // Consumes the search action only when there is text, and only hides the keyboard because
    // filtering already happened in the watcher; returning false leaves other actions to the
    // default handling.
    if (i == EditorInfo.IME_ACTION_SEARCH && !view.text.isNullOrEmpty()) {
      requireBinding.toolbarSearchEditText.hideKeyboard()
      return true
    }
    return false
  }

  private fun onSearchClearClick(view: View) {
    requireBinding.toolbarSearchEditText.text = null
    requireBinding.toolbarSearchEditText.hideKeyboard()
    viewModel.filter(null)
  }

  private fun onRefreshRequested() {
    viewModel.loadSubsites()
  }

  private fun onSettingsClick(view: View) {
    // When the user is already authorized, the save runs at once and any earlier pending redirect
    // is dropped.
    if (auth.isAuthorized()) {
      pendingAuthRedirect = false
      viewModel.save()
    } else {
      pendingAuthRedirect = true
      addFragment(SignInSignUpFragment.newInstance())
    }
  }

  private fun submitItems(items: List<OsnovaListItem>) {
    adapter.submitItems(items, true)
  }

  // While the list is scrolled, back scrolls it to the top instead of leaving the screen.
  override fun onBackPressed(): Boolean {
    if (requireBinding.toolbarDivider.listener.isScrolled()) {
      requireBinding.list.scrollToPosition(0)
      // Resetting the divider listener means the next back press is no longer consumed here.
      requireBinding.toolbarDivider.listener.reset()
      return true
    }
    return false
  }
}
