/*
 * Overrides divider payloads for a list decoration, so view type 54 gets its own payload and every
 * other type keeps the parent's.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.content.Context
import ru.galnelio.osnova.adapter.OsnovaItemDecoration
import ru.elbevik.app.torravo.R

class AppItemDecoration(context: Context) : OsnovaItemDecoration(context) {

    override fun createItemDividerPayload(itemId: Long, viewType: Int): DividerPayload? {
        return when (viewType) {
            // This payload uses the value 3, the inherited normalDividerHeight and a background
            // colour resource.
            54 -> {
                DividerPayload(
                    viewType,
                    itemId,
                    3,
                    normalDividerHeight,
                    backgroundColorRes = R.color.osnova_theme_skins_Background
                )
            }
            else -> {
                super.createItemDividerPayload(itemId, viewType)
            }
        }
    }

}
