/*
 * Picks the first step of saving a sighting from the activity-shared user state. SignedIn
 * navigates to location choice with the species code from the navigation arguments, NotSignedIn
 * navigates to sign-in, and any other state is ignored until the next emission. The LiveData is
 * observed from onViewCreated under the view lifecycle, and onDestroyView removes the observers
 * before it clears the binding.
 */
package com.labs.merlinbirdid.app.savebird

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.labs.merlinbirdid.app.databinding.FragmentSaveSightingStartBinding
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.obs.save.ui.UserStateViewModel
import edu.nornedor.birds.merlin.obs.save.ui.UserStateViewModel.UserState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class SaveSightingStartFragment : Fragment() {

    private val args: SaveSightingStartFragmentArgs by navArgs()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so sibling fragments share the same
     * instance.
     */
    private val userStateViewModel: UserStateViewModel by sharedViewModel()

    private val userStateObserver = Observer<UserState> { state: UserState ->
        Timber.v("userStateObserver => $state")
        when (state) {
            UserStateViewModel.UserState.NotSignedIn -> onUserNotSignedIn()
            UserStateViewModel.UserState.SignedIn -> onUserSignedIn()
            else -> {}
        }
    }
    /**
     * This is assigned in onViewCreated and read again in onDestroyView.
     */
    private lateinit var userStateLiveData: LiveData<UserState>

    private var _binding: FragmentSaveSightingStartBinding? = null
    /**
     * It is valid only between onCreateView and onDestroyView, and reading it outside that window
     * throws a NullPointerException.
     */
    val binding: FragmentSaveSightingStartBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSaveSightingStartBinding.inflate(inflater)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userStateLiveData = userStateViewModel.getUserState()
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, even if the
        // fragment instance lives on.
        userStateLiveData.observe(viewLifecycleOwner, userStateObserver)
    }

    private fun onUserSignedIn() {
        Timber.v("onUserSignedIn()")
        navigate(
            SaveSightingStartFragmentDirections.chooseLocation(args.speciesCode)
        )
    }


    private fun onUserNotSignedIn() {
        Timber.v("onUserNotSignedIn()")
        navigate(
            SaveSightingStartFragmentDirections.signIn()
        )
    }

    override fun onDestroyView() {
        // This removes every observer registered with this owner, not only userStateObserver.
        userStateLiveData.removeObservers(viewLifecycleOwner)
        _binding = null
        super.onDestroyView()
    }
}
