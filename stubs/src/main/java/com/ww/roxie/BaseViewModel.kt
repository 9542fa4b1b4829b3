// Stand-in for the Roxie MVI library (not served on Maven Central): only what the app calls.
package com.ww.roxie

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * A view model driven by actions: [dispatch] feeds [actions], which subclasses turn into states
 * written to [state]; the UI observes [observableState].
 */
abstract class BaseViewModel<A : BaseAction, S : BaseState> : ViewModel() {

    protected val actions: Subject<A> = PublishSubject.create<A>().toSerialized()

    protected val disposables = CompositeDisposable()

    abstract val initialState: S

    protected val state = MutableLiveData<S>()

    private val tag: String get() = javaClass.simpleName

    val observableState: LiveData<S> = MediatorLiveData<S>().apply {
        addSource(state) { data ->
            Roxie.log("$tag: Received state: $data")
            value = data
        }
    }

    fun dispatch(action: A) {
        Roxie.log("$tag: Received action: $action")
        actions.onNext(action)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
