/*
 * Screen that requests the nuggets for a fixed code, takes the first one, and shows its detail
 * fragment in R.id.nugget_detail.
 */
package edu.nornedor.birds.merlin.nuggets.ui.detail.test

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.labs.merlinbirdid.app.R
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.ui.NuggetUiFactory
import edu.nornedor.birds.merlin.nuggets.usecase.GetNuggetsUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

class NuggetDetailTestActivity : AppCompatActivity(R.layout.activity_nugget_detail_test) {

    private val getNuggetsUseCase: GetNuggetsUseCase by inject(GetNuggetsUseCase::class.java)
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The subscription is kept in disposables so onDestroy can drop it; no scheduler is set
        // here, so the callbacks run on whatever thread the use case emits on.
        getNuggetsUseCase.getNuggets(GetNuggetsUseCase.Request("easpho"))
            .subscribeBy(
                onSuccess = ::onNuggetsReceived,
                onError = { Timber.e(it) }
            )
            .addTo(disposables)
    }

    /**
     * An empty list, or a null UI from the factory, leaves the container empty.
     */
    private fun onNuggetsReceived(nuggets: List<Nugget>) {
        nuggets.firstOrNull()?.let { nugget ->
            val nuggetDetailUi = NuggetUiFactory.getNuggetDetailUi(nugget)

            if (nuggetDetailUi != null) {
                supportFragmentManager
                    .beginTransaction().let { transaction ->
                        transaction.replace(R.id.nugget_detail, nuggetDetailUi)
                        // Allowing state loss lets a result that arrives after the state is saved
                        // be committed without throwing, though the fragment may be missing after
                        // a restore.
                        transaction.commitAllowingStateLoss()
                    }
            }
        }
    }

    /**
     * Clearing disposes the pending request, so onNuggetsReceived cannot run against a destroyed
     * activity.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
