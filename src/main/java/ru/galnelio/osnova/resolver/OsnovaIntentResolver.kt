/*
 * Open subclass that adds nothing, passing the activity and configuration to
 * BaseOsnovaIntentResolver.
 */
package ru.galnelio.osnova.resolver

import android.app.Activity
import androidx.annotation.Keep
import ru.galnelio.osnova.OsnovaConfiguration

@Keep
open class OsnovaIntentResolver(
    activity: Activity,
    appConfiguration: OsnovaConfiguration
) : BaseOsnovaIntentResolver(activity, appConfiguration)
