/*
 * Declares callbacks for a removed cached item and a failed item download; each failure reason
 * carries a fixed lowercase label string.
 */
package edu.nornedor.birds.merlin.analytics.api.obsdeck

interface ObsDeckTracker {

  fun onCachedItemRemoved(itemId: String)

  fun onItemDownloadFailed(itemId: String, reason: DownloadFailureReason)

  enum class DownloadFailureReason(val label: String) {
    MD5_MISMATCH("md5_mismatch"),
    CLIENT_ERROR("client_error"),
    SERVER_ERROR("server_error"),
    EMPTY_BODY_ERROR("empty_body"),
    FILE_ERROR("file_error"),
    NETWORK("network"),
    OTHER("other");
  }

}
