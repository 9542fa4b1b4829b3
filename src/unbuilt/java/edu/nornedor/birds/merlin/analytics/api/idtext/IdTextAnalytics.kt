package edu.nornedor.birds.merlin.analytics.api.idtext

/**
 * Analytics events on ID text and the ID text export.
 */
interface IdTextAnalytics {

  /**
   * Called when the ID text of a species is updated.
   *
   * @param speciesCode The species code of the updated species.
   * @param locale The locale of the text.
   * @param lastUpdated When the text was last updated.
   */
  fun onIdTextUpdated(
    speciesCode: String,
    locale: String,
    lastUpdated: String
  )

  /**
   * Called when an ID text update fails.
   *
   * @param speciesCode The species code of the species.
   * @param locale The locale of the text.
   * @param lastUpdated When the text was last updated.
   */
  fun onIdTextUpdateFailed(
    speciesCode: String,
    locale: String,
    lastUpdated: String
  )

  /**
   * Called when an ID text export is successfully saved.
   *
   * @param locale The locale the text was exported for.
   * @param lastUpdated The timestamp representing the last time that a change was made to the
   * text that was exported.
   */
  fun onIdTextExportSaved(
    locale: String,
    lastUpdated: String
  )

  /**
   * Called when an attempt to save an ID text export fails.
   *
   * @param locale The locale that the attempt was made for.
   * @param lastUpdated The timestamp representing the last time that a change was made to the
   * text.
   */
  fun onIdTextExportSaveFailed(
    locale: String,
    lastUpdated: String
  )

}
