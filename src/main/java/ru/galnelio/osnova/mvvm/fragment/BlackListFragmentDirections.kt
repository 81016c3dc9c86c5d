/*
 * Builds the navigation request that opens the black-list search screen with an integer mode. The
 * public companion factory returns the private direction class. Its arguments getter packs the
 * mode into a new Bundle under the key "mode" on each read. Equality and hash depend only on that
 * mode.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import ru.elbevik.app.torravo.R

class BlackListFragmentDirections private constructor() {
  private class ActionBlackListToBlackListSearch(
    private val mode: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_blackList_to_blackListSearch

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("mode", this.mode)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionBlackListToBlackListSearch) return false

      if (mode != other.mode) return false

      return true
    }

    override fun hashCode(): Int {
      var result = mode.hashCode()
      return result
    }

    override fun toString(): String = "ActionBlackListToBlackListSearch(mode=$mode)"
  }

  companion object {
    fun actionToBlackListSearch(mode: Int): NavDirections {
      return ActionBlackListToBlackListSearch(mode)
    }
  }
}
