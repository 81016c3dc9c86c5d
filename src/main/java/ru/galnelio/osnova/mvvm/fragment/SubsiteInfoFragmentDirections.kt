/*
 * Builds the two navigation requests that lead from the subsite info screen to the description
 * editor and to the display-name editor. Each carries one nullable string. The companion factories
 * are the only way to create them, since both classes are private. Each request's arguments getter
 * writes its value into a new Bundle under its own key.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import ru.elbevik.app.torravo.R

class SubsiteInfoFragmentDirections private constructor() {
  private class ActionSubsiteInfoToSubsiteDescriptionEditor(
    private val description: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_subsiteInfo_to_subsiteDescriptionEditor

    override val arguments: Bundle get() {
      val result = Bundle()
      // A null description is still written, as a null value under the key, so the key is always
      // present in the Bundle.
      result.putString("description", this.description)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionSubsiteInfoToSubsiteDescriptionEditor) return false

      if (description != other.description) return false

      return true
    }

    override fun hashCode(): Int {
      // A null description hashes to 0, which keeps hash consistent with equals when both sides
      // are null.
      var result = description?.hashCode() ?: 0
      return result
    }

    override fun toString(): String
        = "ActionSubsiteInfoToSubsiteDescriptionEditor(description=$description)"
  }

  private class ActionSubsiteInfoToSubsiteDisplayNameEditor(
    private val displayName: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_subsiteInfo_to_subsiteDisplayNameEditor

    override val arguments: Bundle get() {
      val result = Bundle()
      // Same pattern as the description editor, using the key "displayName" and a separate action
      // id.
      result.putString("displayName", this.displayName)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionSubsiteInfoToSubsiteDisplayNameEditor) return false

      if (displayName != other.displayName) return false

      return true
    }

    override fun hashCode(): Int {
      var result = displayName?.hashCode() ?: 0
      return result
    }

    override fun toString(): String
        = "ActionSubsiteInfoToSubsiteDisplayNameEditor(displayName=$displayName)"
  }

  companion object {
    fun actionSubsiteInfoToSubsiteDescriptionEditor(description: String?): NavDirections {
      return ActionSubsiteInfoToSubsiteDescriptionEditor(description)
    }

    fun actionSubsiteInfoToSubsiteDisplayNameEditor(displayName: String?): NavDirections {
      return ActionSubsiteInfoToSubsiteDisplayNameEditor(displayName)
    }
  }
}
