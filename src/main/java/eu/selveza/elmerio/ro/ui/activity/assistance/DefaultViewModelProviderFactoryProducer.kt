/*
 * Returns the activity's default view model factory each time it is invoked, serving as a lazily
 * called producer.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelProviderFactoryProducer(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
