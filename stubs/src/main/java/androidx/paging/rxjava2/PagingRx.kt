// Stand-in for androidx paging-rxjava2 (not served on Maven Central): only what the app calls.
package androidx.paging.rxjava2

import androidx.paging.Pager
import androidx.paging.PagingData
import io.reactivex.Flowable
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.rx2.asFlowable

object PagingRx {
    /** The pager's stream of PagingData as a Flowable; a slow subscriber gets the latest. */
    @JvmStatic
    fun <Key : Any, Value : Any> getFlowable(pager: Pager<Key, Value>): Flowable<PagingData<Value>> =
        pager.flow.conflate().asFlowable()
}
