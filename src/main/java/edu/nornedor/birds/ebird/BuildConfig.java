package edu.nornedor.birds.ebird;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "edu.nornedor.birds.ebird";
  public static final String BUILD_TYPE = "release";
  public static final String EBIRD_20_BASE_URL = "https://api.example";
  public static final String EBIRD_20_API_KEY = "YOUR_API_KEY";
  public static final String GROUP_SERVICE_URL = "https://api.example/v2/ref/sppgroup/app?groupNameLocale=%s";
  public static final String BIRD_PACK_DOWNLOAD_SERVICE_URL ="http://packs.example/";
  public static final String BIRD_PACK_DOWNLOAD_SERVICE_URL_TEST ="http://test-packs.example/";
  public static final String BIRD_PACK_LIST_SERVICE_URL = "http://packs.example/manifest.json.gz";
  public static final String BIRD_PACK_LIST_SERVICE_URL_TEST = "http://test-packs.example/manifest.json.gz";
  public static final String GOOGLE_MAPS_KEY = "YOUR_GOOGLE_MAPS_KEY";
  public static final String FREQUENCY_SERVICE_URL = "https://api.example/v2/product/geo/freqlist?lat=%f&lng=%f&thr=%d";
  public static final String MY_EBIRD_URL = "https://portal.example/MyList?cmd=list&r=world&spp=%s&time=life";
  public static final String CONTACT_URL = "http://info.example/app/contact";
  public static final String FAQ_URL = "http://help.example/help-and-faqs/";
  public static final String ABOUT_URL = "http://info.example/app/about";
  public static final String PRIVACY_POLICY_URL = "https://privacy.example/information-use";
  public static final String TERMS_OF_USE_URL = "https://site.example/home/terms-of-use/";
  public static final String SOUND_ID_MODEL_DOWNLOAD_SERVICE_URL = "http://packs.example/sound_id/";
  public static final String SOUND_ID_MODEL_DOWNLOAD_SERVICE_URL_TEST = "http://test-packs.example/sound_id/";
  public static final String SOUND_ID_MODEL_MANIFEST_URL = "http://packs.example/sound_id/model.json";
  public static final String SOUND_ID_MODEL_MANIFEST_URL_TEST = "http://test-packs.example/sound_id/model.json";
  public static final String PACKS_MANIFEST_BASE_URL = "http://packs.example";
  public static final String PACKS_MANIFEST_BASE_URL_TEST = "http://test-packs.example";
  public static final String PHOTO_ID_MODEL_DOWNLOAD_SERVICE_URL = "http://packs.example/photo_id/";
  public static final String PHOTO_ID_MODEL_DOWNLOAD_SERVICE_URL_TEST = "http://test-packs.example/photo_id/";
  public static final String PHOTO_ID_MODEL_MANIFEST_URL = "http://packs.example/photo_id/model.json";
  public static final String PHOTO_ID_MODEL_MANIFEST_URL_TEST = "http://test-packs.example/photo_id/model.json";
  public static final String SUBMIT_LIST_IN_EBIRD_URL = "https://portal.example/home";
  public static final String EDIT_LIFELIST_ENTRY_URL = "https://portal.example/MyList?cmd=list&rtype=custom&r=world&time=life&spp=%s";
  public static final String DONATE_URL = "https://give.example/page/87895/donate/1?ea.tracking.id=APP&utm_source=App&utm_medium=Application&utm_campaign=Evergreen-Appeal&utm_content=App_Donate_button";
  public static final String BIRD_NOT_IN_ANY_PACK_MORE_INFO_URL = "http://help.example/help-expand-to-your-region/";
  public static final String EMAIL_VALIDATION_SERVICE_URL = "https://email-validation.example/ws1.0/users/validate";
  public static final String CORNELL_USER_AGENT = "AppClient/###VERSION### (Android; en-US) Lite";
  public static final String NUGGET_MEDIA_BASE_URL = "http://test-packs.example/nuggets";
  public static final String SHARING_WEBSITE_BASE_URL = "https://share.example/species";
  public static final String VIEW_ACCOUNT_URL = "https://secure.example/cassso/account/edit?service=app&locale=%s";
  public static final String ML_SPECIES_URL = "https://portal.example/species/%s?siteLanguage=%s";

  public static final String FLAVOR = "prod";

  public static final String VERSION_NAME = "3.5.1";
  public static final int VERSION_CODE = 926;
}
