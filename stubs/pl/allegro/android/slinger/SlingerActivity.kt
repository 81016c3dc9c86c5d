// Stand-in for Allegro Slinger (pl.allegro.android.slinger, no registry serves it), in the app's form where the
// activity supplies the configuration its resolver is built with. Kotlin, because subclasses override the
// `configuration` property.
package pl.allegro.android.slinger

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import pl.allegro.android.slinger.resolver.IntentResolver

/**
 * Starts the intent the resolver picks for the incoming link, then finishes. The resolver class is named by the
 * activity's manifest meta-data "IntentResolver" and built with (Activity, configuration); without it only the
 * default intent is used.
 */
abstract class SlingerActivity : ComponentActivity() {
    abstract val configuration: Any

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let { startActivity(createIntentResolver().resolveIntentToSling(it)) }
        finish()
    }

    private fun createIntentResolver(): IntentResolver {
        val name = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            .metaData?.getString("IntentResolver") ?: return IntentResolver(this, configuration)
        return Class.forName(name).constructors.first { it.parameterTypes.size == 2 }
            .newInstance(this, configuration) as IntentResolver
    }
}
