/*
 * Shows a prompt that offers account creation, sign-in or dismissal, and forwards each choice to
 * the hosting activity when that activity implements ActionListener. The listener is captured in
 * onAttach. The view binding exists only between onCreateView and onDestroyView. The back button
 * and the close icon both go through close(), so they send the same close request.
 */
package com.labs.merlinbirdid.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.labs.merlinbirdid.app.databinding.CloAccountInterstitialBinding
import timber.log.Timber

class AccountInterstitialFragment : Fragment(R.layout.clo_account_interstitial) {

    interface ActionListener {
        fun onCreateAccountRequest()
        fun onSignInRequest()
        fun onAccountInterstitialCloseRequest()
    }

    /**
     * Registered as enabled in onCreate with this fragment as lifecycle owner, so a back press is
     * consumed here rather than popping the back stack, and only the close request reaches the
     * listener.
     */
    private val backButtonHandler: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.v("handleOnBackPressed()")
                close()
            }
        }

    /**
     * Stays null when the host does not implement ActionListener; every button press then does
     * nothing.
     */
    private var listener: ActionListener? = null

    private var _binding: CloAccountInterstitialBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding: CloAccountInterstitialBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this, backButtonHandler)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActionListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CloAccountInterstitialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configView()
    }

    private fun configView() {
        binding.run {
            cloAccountInterstitialContainer.visibility = View.VISIBLE

            btnCreateAccount.setOnClickListener {
                listener?.onCreateAccountRequest()
            }
            btnSignin.setOnClickListener {
                listener?.onSignInRequest()
            }
            iconClose.setOnClickListener {
                close()
            }
        }
    }

    private fun close() {
        listener?.onAccountInterstitialCloseRequest()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy; binding must not be read after this
        // point.
        _binding = null
    }
}
