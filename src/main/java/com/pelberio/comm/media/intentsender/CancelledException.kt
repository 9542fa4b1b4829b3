/*
 * Error that a pending-intent request fails with when the prompt returns RESULT_CANCELED.
 */
package com.pelberio.comm.media.intentsender

class CancelledException : RuntimeException("The user has cancelled the prompt for this intent sender request.")
