package eu.selveza.elmerio.ro.ui.activity.rca

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Used as the default factory provider for viewModel.
 */
class RcaInputFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    /**
     * Resolved at each call, so the activity's factory is read only when a ViewModel is requested.
     */
    override fun invoke() = activity.defaultViewModelProviderFactory
}
