/*
 * Holds seven distinct integer message codes, 1 to 7; sender and receiver must agree on each
 * value, so renumbering breaks both sides.
 */
package com.labs.merlinbirdid.swarovski.dg.service

class MessengerContract {

  companion object {
    const val WHAT_CONNECT_FINDER = 1
    const val WHAT_DISCONNECT_FINDER = 2
    const val WHAT_REGISTER_CLIENT = 3
    const val WHAT_UNREGISTER_CLIENT = 4
    const val WHAT_FINDER_CONNECTION_STATUS = 5
    const val WHAT_QUERY_FINDER_CONNECTION_STATUS = 6
    const val WHAT_DISABLE = 7
  }

}
