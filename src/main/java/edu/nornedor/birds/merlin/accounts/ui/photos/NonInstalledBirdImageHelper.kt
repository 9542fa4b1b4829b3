/*
 * Loads a species thumbnail file into two image views inside a given frame, a blurred copy behind
 * a sharp copy. Both public overloads first resolve a Thumbnail, one from species account data and
 * the other through the injected GetThumbnailUseCase keyed by species code. They then share the
 * private loader.
 */
package edu.nornedor.birds.merlin.accounts.ui.photos

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.util.Thumbnail
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase
import jp.wasabeef.glide.transformations.BlurTransformation
import org.koin.java.KoinJavaComponent

class NonInstalledBirdImageHelper(private val frame: View) {

    /**
     * Resolved lazily through Koin, so the use case is looked up only when a Bird is passed in.
     */
    private val getThumbnailUseCase: GetThumbnailUseCase by KoinJavaComponent.inject(GetThumbnailUseCase::class.java)

    fun setBirdImage(speciesAccount: SpeciesAccountData) {
        setBirdImage(speciesAccount.thumbnail)
    }

    fun setBirdImage(bird: Bird) {
        val birdThumb = getThumbnailUseCase.getThumbnail(bird.speciesCode)
        setBirdImage(birdThumb)
    }

    private fun setBirdImage(birdThumb: Thumbnail) {

        // Blurred copy of the thumbnail fills the background behind the sharp one
        val birdImage = frame.findViewById<ImageView>(R.id.background)
        // If the frame has no view with this id, findViewById returns null and the blurred
        // background is skipped.
        birdImage?.let {
            Glide.with(frame.context)
                .load(birdThumb.file)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 50)))
                .into(it)
        }

        val birdThumbnail = frame.findViewById<ImageView>(R.id.thumbnail)
        // Loads the same file without any transformation, and is skipped in the same way if the
        // view is missing.
        birdThumbnail?.let {
            Glide.with(frame.context)
                .load(birdThumb.file)
                .into(it)
        }
    }
}
