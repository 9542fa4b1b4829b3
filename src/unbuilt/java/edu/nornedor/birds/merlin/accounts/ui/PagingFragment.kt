/*
 * Shows a pager of species pages fed by a BirdsListViewModel scoped to the species account nav
 * graph. onViewCreated wires the adapter and page listeners to the pager, then collects the view
 * model's results into the adapter while the view lives. Finally it posts one action, chosen from
 * the navigation arguments. Binding and adapter exist only from onCreateView until onDestroyView.
 */
package edu.nornedor.birds.merlin.accounts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesAccountPagerBinding

import hv.BirdsListViewModel
import hv.PageChangeCallback
import hv.PageRefreshListener
import hv.PageSelectionListener
import hv.PageTitleObserver
import hv.PagingArgs
import hv.SpeciesPagerAdapter

import kotlinx.coroutines.launch

import nz.SpeciesAccountSharedViewModel

import org.koin.androidx.navigation.koinNavGraphViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

import ug0.a_2

class PagingFragment : Fragment() {

    private var binding: FragmentSpeciesAccountPagerBinding? = null
    private var adapter: SpeciesPagerAdapter? = null
    /**
     * Scoped to the nav graph, so fragments in that graph share one instance with the same actions
     * and results.
     */
    private val speciesViewModel: BirdsListViewModel by koinNavGraphViewModel(
        R.id.species_account_nav_graph
    )
    private val sharedViewModel: SpeciesAccountSharedViewModel by activityViewModel()
    private val navArgs by navArgs<PagingArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentSpeciesAccountPagerBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        a_2.a.j("onDestroyView()")
        // Cleared so the old view and adapter can be released while the fragment survives; later
        // code reaches the adapter only through safe calls.
        binding = null
        adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        a_2.a.j("onViewCreated()")

        val binding = binding!!
        val pager = binding.speciesAccountPager
        // Every route must carry selectedSpeciesCodeSortArgs, even when another argument picks the
        // action, or this throws.
        val adapter = SpeciesPagerAdapter(this, navArgs.selectedSpeciesCodeSortArgs!!)
        this.adapter = adapter
        adapter.liveData?.a(PageTitleObserver(pager, this))
        pager.registerOnPageChangeCallback(PageChangeCallback(pager, this))
        val pageSelectionListener = PageSelectionListener(pager, this)
        // Both listeners go into the same list behind the adapter's liveData; the forced unwraps
        // throw if liveData or h is null.
        this.adapter?.let { it.liveData!!.h!!.f.b.add(pageSelectionListener) }
        this.adapter?.let { it.liveData!!.h!!.f.b.add(PageRefreshListener(pager, this)) }

        // Observe data changes from the view model
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs on the view lifecycle, so collection stops with the view; after onDestroyView,
            // this.adapter is null and submissions are skipped.
            speciesViewModel.results.collect { this@PagingFragment.adapter?.submitData(it) }
        }

        // The first argument present picks the action, checked in order: explore, search, life
        // list, search life list, else species codes.
        val exploreBirdsArgs = navArgs.exploreBirdsListUseCaseArgs
        if (exploreBirdsArgs != null) {
            speciesViewModel.actions.value =
                BirdsListViewModel.Action.ExploreBirds(
                    exploreBirdsArgs,
                    navArgs.showSpeciesSettingsDialog
                )
        } else {
            val searchArgs = navArgs.searchBirdsUseCaseArgs
            // Search needs both arguments and a term; for example, search arguments with a null
            // term fall through to the life list checks.
            val searchTerm = if (searchArgs != null) navArgs.searchTerm else null
            if (searchArgs != null && searchTerm != null) {
                speciesViewModel.actions.value =
                    BirdsListViewModel.Action.SearchBirds(
                        searchTerm = searchTerm,
                        exploreBirdsListUseCaseArgs = searchArgs,
                        showSpeciesSettingsMenu = navArgs.showSpeciesSettingsDialog
                    )
            } else {
                val lifeListArgs = navArgs.lifeListUseCaseArgs
                if (lifeListArgs != null) {
                    speciesViewModel.actions.value =
                        BirdsListViewModel.Action.LifeList(
                            lifeListArgs,
                            navArgs.showSpeciesSettingsDialog
                        )
                } else {
                    val searchLifeListArgs = navArgs.searchLifeListUseCaseArgs
                    if (searchLifeListArgs != null) {
                        speciesViewModel.actions.value =
                            BirdsListViewModel.Action.SearchLifeList(
                                searchLifeListArgs,
                                navArgs.showSpeciesSettingsDialog
                            )
                    } else {
                        // Fallback when no other argument is set.
                        val speciesCodeList = navArgs.selectedSpeciesCodeSortArgs!!.speciesCodeList
                        speciesViewModel.actions.value =
                            BirdsListViewModel.Action.SpeciesCodes(speciesCodeList)
                    }
                }
            }
        }
    }
}
