/*
 * Supplies CreationExtras for a view model lookup: the given producer's result if it is present
 * and non-null, otherwise the activity's defaults.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
