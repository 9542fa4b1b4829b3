/*
 * Concrete activity that takes all its behaviour from BaseRedirectReceiverActivity.
 */
package edu.nornedor.birds.auth.redirect

import redirect.BaseRedirectReceiverActivity

class CLOAuthRedirectReceiverActivity : BaseRedirectReceiverActivity()
