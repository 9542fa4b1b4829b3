/*
 * Shows one Nugget as an article. newInstance stores the nugget in the arguments, onCreateView
 * inflates the binding, and onViewCreated passes both to an ArticleUiHelper that observes the view
 * lifecycle. onDestroyView detaches that helper and clears both references.
 */
package edu.nornedor.birds.merlin.nuggets.ui.detail.article

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.databinding.FragmentNuggetDetailArticleBinding

class ArticleNuggetFragment : Fragment() {
    private var _binding: FragmentNuggetDetailArticleBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var helper: ArticleUiHelper? = null
    private val nugget: Nugget
        get() = with(requireArguments()) {
            // Reads the nugget from the arguments again on each access, using the typed
            // getParcelable overload on API 33 and above. A missing entry throws through the !!
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getParcelable(ARG_NUGGET, Nugget::class.java)
            } else {
                this.getParcelable<Nugget>(ARG_NUGGET)
            }!!
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNuggetDetailArticleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        helper = ArticleUiHelper(nugget, binding, childFragmentManager).also {
            viewLifecycleOwner.lifecycle.addObserver(it)
        }
    }

    override fun onDestroyView() {
        // The observer is removed and the references cleared before super, so the destroyed view
        // and its helper are not kept alive by this fragment.
        helper?.let {
            viewLifecycleOwner.lifecycle.removeObserver(it)
        }
        helper = null
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_NUGGET = "nugget"

        @JvmStatic
        fun newInstance(nugget: Nugget): ArticleNuggetFragment {
            return ArticleNuggetFragment().apply {
                arguments = bundleOf(Pair(ARG_NUGGET, nugget))
            }
        }
    }
}
