/*
 * Shows a single coub full screen from a CoubFullView.Data argument, playing it while the fragment
 * is resumed and stopping it on pause. newInstance stores the data under the key "coubData", and
 * the delegated coubData property reads it back by its own name, so the key and the property name
 * must stay equal.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import ru.galnelio.osnova.databinding.FragmentCoubFullscreenBinding
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.fullscreen.CoubFullView
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class CoubFullScreenFragment : Hilt_CoubFullScreenFragment(R.layout.fragment_coub_fullscreen) {

  private var binding: FragmentCoubFullscreenBinding? = null

  private val requireBinding: FragmentCoubFullscreenBinding
    get() = binding!!

  /**
   * Resolved on first access, which happens in onViewCreated; it throws if the argument is missing
   * or is not a CoubFullView.Data.
   */
  private val coubData: CoubFullView.Data by ArgumentLazyProvider()

  override fun onPause() {
    super.onPause()
    requireBinding.coubFullView.stopPlayback()
  }

  override fun onResume() {
    super.onResume()
    requireBinding.coubFullView.post {
      requireBinding.coubFullView.startPlayback()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding = FragmentCoubFullscreenBinding.bind(view)

    requireBinding.coubFullView.setCoubData(coubData)

    requireBinding.coubFullView.post {
      requireBinding.coubFullView.startPlayback()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  companion object {
    fun newInstance(coubData: CoubFullView.Data) = CoubFullScreenFragment().apply {
      val args = bundleOf("coubData" to coubData)
      arguments = args
    }
  }
}
