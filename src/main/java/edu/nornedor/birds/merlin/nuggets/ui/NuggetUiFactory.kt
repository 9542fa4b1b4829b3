/*
 * Picks the fragment for a nugget. Every nugget gets a summary fragment, but only the Article view
 * type gets a detail fragment.
 */
package edu.nornedor.birds.merlin.nuggets.ui

import androidx.fragment.app.Fragment
import edu.nornedor.birds.merlin.nuggets.data.DetailedViewType
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.ui.detail.article.ArticleNuggetFragment
import edu.nornedor.birds.merlin.nuggets.ui.summary.NuggetSummaryFragment

object NuggetUiFactory {

    // Only article nuggets have a detail screen so far.
    fun getNuggetDetailUi(nugget: Nugget): Fragment? = when (nugget.detailedViewType) {
        // Any other view type returns null, so callers must handle the lack of a detail screen.
        DetailedViewType.Article -> ArticleNuggetFragment.newInstance(nugget)
        else -> null
    }

    fun getNuggetSummaryUi(nugget: Nugget): Fragment = NuggetSummaryFragment.newInstance(nugget)
}
