/*
 * Provides a base screen for preference lists: a toolbar, a scrolling list of preference blocks, a
 * progress bar and a state view, all bound to the fragment_preferences layout. Subclasses call
 * setTitleRes before the view exists, then setPreferenceBlocks once it does; addDividers inserts
 * dividers between blocks and refreshBlocks puts them in the list. onViewCreated binds the layout,
 * applies window insets and connects toolbar clicks and scroll events to the toolbar divider. The
 * binding exists only between onViewCreated and onDestroyView.
 */
package ru.galnelio.osnova.view.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.databinding.FragmentPreferencesBinding
import ru.galnelio.osnova.ktx.setInsetsListener
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.StateView2
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock
import ru.galnelio.osnova.view.widget.preference.PreferenceItemDivider
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
abstract class OsnovaPreferencesFragment : Hilt_OsnovaPreferencesFragment(R.layout.fragment_preferences) {
    /**
     * Filled by Hilt through the generated Hilt_ base class, so it is only usable after injection.
     */
    @Inject
    lateinit var sharedPreferenceStorage: SharedPreferenceStorage
    
    private var _binding: FragmentPreferencesBinding? = null
    
    protected val stateView: StateView2
        get() = binding.stateView
    
    
    /**
     * Throws if read outside the onViewCreated to onDestroyView window.
     */
    private val binding: FragmentPreferencesBinding
        get() = _binding!!
    
    /**
     * Scrolls the list to the top as a side effect before returning true; the toolbar click
     * listener relies on this to act as scroll-to-top.
     */
    override fun isLightStatusBar(): Boolean {
        binding.scrollView.fullScroll(View.FOCUS_UP)
        return true
    }
    
    private var preferenceBlocks: MutableList<PreferenceBlock> = mutableListOf()
    
    /**
     * Needs a live binding because it refreshes at once; null blocks are accepted and dropped.
     */
    fun setPreferenceBlocks(vararg preferenceBlocks: PreferenceBlock?) {
        this.preferenceBlocks = addDividers(preferenceBlocks).toMutableList()
        refreshBlocks()
    }
    
    /**
     * Every block but the last gets a trailing divider item when it has items and its first item's
     * showDivider is not false. The block's own list is changed in place. For blocks A, null, C, A
     * gains a divider, null is dropped and C, being last, gains none, giving A, C.
     */
    private fun addDividers(blocks: Array<out PreferenceBlock?>): List<PreferenceBlock> {
        val results = mutableListOf<PreferenceBlock>()
        for (i in blocks.indices) {
            val block = blocks[i]
            if (i < blocks.size - 1) {
                val items = block?.preferenceItems
                if (items != null && items.size > 0) {
                    if (items.firstOrNull()?.showDivider != false) {
                        items.add(PreferenceItemDivider(PreferenceViewInfo()))
                    }
                }
                block?.preferenceItems = items
            }
            if (block != null) {
                results.add(block)
            }
        }
        return results
    }
    
    /**
     * Clears the list before re-adding, so calling it repeatedly does not duplicate views.
     */
    fun refreshBlocks() {
        binding.preferencesList.removeAllViews()
        if (preferenceBlocks.isNotEmpty()) {
            for (preferenceBlock in preferenceBlocks) {
                binding.preferencesList.addView(preferenceBlock)
            }
        }
    }
    
    private var title: String? = null
    /**
     * The title is only applied to the toolbar in onViewCreated, so this must be called before
     * then.
     */
    fun setTitleRes(@StringRes titleRes: Int) {
        title = resources.getString(titleRes)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // BindingView
        _binding = FragmentPreferencesBinding.bind(view)
        binding.apply {
            // The root's bottom margin follows the larger of the navigation bar and keyboard
            // insets, e.g. 48 and 300 give 300.
            root.setInsetsListener { v, insets ->
                val systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.ime()
                )
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = systemBars.bottom }
                insets
            }
            toolbar.apply {
                // Add insets
                setInsetsListener { v, insets ->
                    val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                    v.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = statusBars.top }
                    insets
                }
                
                // Setup the toolbar
                setNavigationIcon(DrawableHelper.getTintedDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_ic_nav_back,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                ))
                setNavigationIconClickListener { isBackHandled() }
                setOnClickListener { v: View? ->
                    isLightStatusBar()
                }
                setTitleText(title)
            }
        }
        stateView.showContent()
        binding.scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            // Tracks the last state so the toolbar divider is only toggled when crossing the top
            // edge, not on every scroll event.
            private var scrolled = false
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (v.scrollY > 0 && !scrolled) {
                    scrolled = true
                    binding.toolbar.setDivider(true)
                } else if (v.scrollY == 0 && scrolled) {
                    scrolled = false
                    binding.toolbar.setDivider(false)
                }
            }
        })
    }
    
    fun setContentVisible(isFirstLoading: Boolean) {
        // The safe call makes this a no-op when no view is bound.
        _binding?.linearProgress?.visibility = if (isFirstLoading) View.VISIBLE else View.GONE
    }

    companion object
}
