/*
 * Gives a fixed integer to each bindable property or layout variable name used with Android data
 * binding. Code passes these numbers, for example to notifyPropertyChanged or setVariable, to say
 * which value changed or is being set. The numbers run from 0 to 64 with no gaps or repeats.
 * Entries 1 through 62 are sorted by character code, with uppercase before lowercase, so
 * isInProgress (capital P) comes before isInitialLocation.
 */
package com.labs.merlinbirdid.app;

/**
 * These are compile-time constants, so other classes hold the numbers themselves; a changed value
 * takes effect only in code that is compiled again.
 */
public class BR {
  /**
   * In data binding, 0 means that every property of the bound object changed, so this value has to
   * stay 0.
   */
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int botd = 2;

  public static final int commonName = 3;

  public static final int confirmation = 4;

  public static final int count = 5;

  public static final int countSelected = 6;

  public static final int deviceName = 7;

  public static final int dgState = 8;

  public static final int dto = 9;

  public static final int falkeState = 10;

  public static final int fileName = 11;

  public static final int header = 12;

  public static final int header_text = 13;

  public static final int isBotd = 14;

  public static final int isBotdObserved = 15;

  public static final int isDg = 16;

  public static final int isEbird = 17;

  public static final int isEbirdInstalled = 18;

  public static final int isInProgress = 19;

  public static final int isInitialLocation = 20;

  public static final int isInlineSuggestions = 21;

  public static final int isInstalled = 22;

  public static final int isLifeListFilter = 23;

  public static final int isLiveResult = 24;

  public static final int isMinimalMetadata = 25;

  public static final int isObserved = 26;

  public static final int isPlaying = 27;

  public static final int isProgress = 28;

  public static final int isRare = 29;

  public static final int isSearch = 30;

  public static final int isSearchMode = 31;

  public static final int isSelectMode = 32;

  public static final int isSignedIn = 33;

  public static final int isUncommon = 34;

  public static final int isVisible = 35;

  public static final int item = 36;

  public static final int itemCount = 37;

  public static final int langSettings = 38;

  public static final int lifeListCount = 39;

  public static final int location = 40;

  public static final int message = 41;

  public static final int noMatchesReported = 42;

  public static final int notCovered = 43;

  public static final int numItems = 44;

  public static final int pack = 45;

  public static final int position = 46;

  public static final int showScientificName = 47;

  public static final int sightingSummary = 48;

  public static final int site = 49;

  public static final int size = 50;

  public static final int sound = 51;

  public static final int speciesAccount = 52;

  public static final int statusDto = 53;

  public static final int statusText = 54;

  public static final int subtitle = 55;

  public static final int suggestedPack = 56;

  public static final int suggestion = 57;

  public static final int summary = 58;

  public static final int text = 59;

  public static final int totalItemCount = 60;

  public static final int uiDto = 61;

  /**
   * uiState ends the sorted run at 62.
   */
  public static final int uiState = 62;

  /**
   * Added after the alphabetical list, so that the numbers above keep their values.
   */
  public static final int isFilterByFrequency = 63;

  /**
   * Out of sorted order on purpose, like isFilterByFrequency: "isL" would sort before "isM", but
   * putting it there would change the numbers that follow.
   */
  public static final int isLocationCovered = 64;
}
