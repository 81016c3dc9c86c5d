/*
 * Shows a WebView that loads a bundled HTML page from the app assets with JavaScript enabled.
 * Before loading, it makes the status and navigation bars light, paints the status bar and
 * navigation divider transparent, applies window insets to the toolbar, and hides the bottom
 * navigation bar when the host activity is Main.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.databinding.FragmentRelaxBinding
import ru.galnelio.osnova.ktx.setLightNavigationBar
import ru.galnelio.osnova.ktx.setLightStatusBar
import ru.galnelio.osnova.ktx.setNavigationDividerColor
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.elbevik.app.torravo.R

class RelaxFragment : BaseFragment(R.layout.fragment_relax) {
	private var binding: FragmentRelaxBinding? = null
	private val requireBinding get() = binding!!

	override fun onDestroyView() {
		binding = null
		super.onDestroyView()
	}

	@SuppressLint("SetJavaScriptEnabled")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding = FragmentRelaxBinding.bind(view)

		requireActivity().window.setLightStatusBar(true)
		requireActivity().window.setLightNavigationBar(true)

		// The same transparent color is used for both the status bar and the navigation divider.
		@ColorInt val color = ContextCompat.getColor(requireContext(), android.R.color.transparent)
		requireActivity().window.statusBarColor = color
		requireActivity().window.setNavigationDividerColor(color)

		// Only the toolbar is passed in, so it alone gets the top inset.
		WCompatUtil.Builder(view, topView = requireBinding.toolbar).build()
		requireBinding.toolbar.setNavigationIconClickListener { isBackHandled() }

		(requireActivity() as? Main)?.bottomNavBar?.isVisible = false

		requireBinding.webView.settings.javaScriptEnabled = true
		// Resolves to relax/relax.html inside the app's assets folder.
		requireBinding.webView.loadUrl("${assetsRoot}relax/relax.html")
	}

	companion object {
		/**
		 * WebView serves files under this URL prefix from the APK's assets directory.
		 */
		private const val assetsRoot = "file:///android_asset/"
	}
}
