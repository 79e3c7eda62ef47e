package eu.selveza.elmerio.ro.ui.activity.rca

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

// Wraps a Kotlin function as a LiveData Observer; equality and hash code
// follow the wrapped function.
internal class RcaInputObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) = function(value)

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun equals(other: Any?) = when {
        // Anything that is not both an Observer and a FunctionAdapter is never equal, so
        // removeObserver matches only an adapter around the same function.
        other !is Observer<*> || other !is FunctionAdapter -> false
        else -> getFunctionDelegate() == other.getFunctionDelegate()
    }
}
