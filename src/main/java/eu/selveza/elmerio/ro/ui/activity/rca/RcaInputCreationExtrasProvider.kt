/*
 * Supplies CreationExtras when a view model is created: the given producer's result if one was
 * passed, otherwise the activity's default view model creation extras.
 */
package eu.selveza.elmerio.ro.ui.activity.rca

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Used as the default CreationExtras provider for viewModels.
 */
class RcaInputCreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras)?,
        private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
