/*
 * Declares an empty public class with no fields or methods.
 */
package com.labs.merlinbirdid.util.deeplink;

public class AppDeepLinkModule {}
