package edu.nornedor.birds.merlin.places;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1071;
  public static final String VERSION_NAME = "3.9.1";
  // "###VERSION###" is a placeholder for the app version.
  public static final String CORNELL_USER_AGENT = "BirdIdApp/###VERSION### (Android; en-US) Lite";
  public static final boolean DEBUG = false;
  public static final String BIRD_PACK_LIST_SERVICE_URL = "http://packs.example/manifest.json.gz";
  public static final String BIRD_PACK_LIST_SERVICE_URL_TEST = "http://test-packs.example/manifest.json.gz";
  public static final String BIRD_PACK_DOWNLOAD_SERVICE_URL = "http://packs.example/";
  public static final String BIRD_PACK_DOWNLOAD_SERVICE_URL_TEST = "http://test-packs.example/";
  public static final String MERLIN_CONTENT_BASE_URL = "http://content-bucket.example";
  public static final String MERLIN_CONTENT_BASE_URL_TEST = "http://test.content-bucket.example";
  public static final String MERLIN_CONTENT_API_BASE_URL = "https://api.content.example";
  public static final String MERLIN_CONTENT_API_BASE_URL_TEST = "https://test.api.content.example";
  public static final String EMAIL_VALIDATION_SERVICE_URL = "https://email-validation.example/ws1.0/users/validate";
  public static final String NUGGET_MEDIA_BASE_URL = "http://packs.example/nuggets";
  public static final String FAQ_URL = "http://help.example/help-and-faqs/";
  public static final String ABOUT_URL = "http://pages.example/app/about";
  public static final String CONTACT_URL = "http://pages.example/app/contact";
  public static final String PRIVACY_POLICY_URL = "https://privacy.example/information-use";
  public static final String TERMS_OF_USE_URL = "https://www.lab.example/home/terms-of-use/";
  public static final String BIRD_NOT_IN_ANY_PACK_MORE_INFO_URL = "http://help.example/help-expand-to-your-region/";
  public static final String ML_SPECIES_URL = "https://observations.example/species/%s?siteLanguage=%s";
  public static final String DONATE_URL = "https://donate.example/page/donate/1?ea.tracking.id=APP&utm_source=App&utm_medium=Application&utm_campaign=Evergreen-Appeal&utm_content=App_Donate_button";
  public static final String EBIRD_20_API_KEY = "YOUR_OBSERVATIONS_API_KEY";
  public static final String EBIRD_20_BASE_URL = "https://api.observations.example";
  public static final String GROUP_SERVICE_URL = "https://api.observations.example/v2/ref/sppgroup/app?groupNameLocale=%s";
  public static final String FREQUENCY_SERVICE_URL = "https://api.observations.example/v2/product/geo/freqlist?lat=%f&lng=%f&thr=%d";
  public static final String EDIT_LIFELIST_ENTRY_URL = "https://observations.example/MyList?cmd=list&rtype=custom&r=world&time=life&spp=%s";
  public static final String MY_EBIRD_URL = "https://observations.example/MyList?cmd=list&r=world&spp=%s&time=life";
  public static final String SUBMIT_LIST_IN_EBIRD_URL = "https://observations.example/home";
  public static final String VIEW_ACCOUNT_URL = "https://accounts.example/sso/account/edit?service=birdid&locale=%s";
  public static final String MERLIN_CONTENT_API_KEY = "YOUR_CONTENT_API_KEY";
  public static final String SHARING_WEBSITE_BASE_URL = "https://share.example/species";
  public static final String SOUND_ID_MODEL_MANIFEST_URL = "http://packs.example/sound_id/model.json";
  public static final String SOUND_ID_MODEL_MANIFEST_URL_TEST = "http://test-packs.example/sound_id/model.json";
  public static final String SOUND_ID_MODEL_DOWNLOAD_SERVICE_URL = "http://packs.example/sound_id/";
  public static final String SOUND_ID_MODEL_DOWNLOAD_SERVICE_URL_TEST = "http://test-packs.example/sound_id/";
  public static final String PHOTO_ID_MODEL_MANIFEST_URL = "http://packs.example/photo_id/model.json";
  public static final String PHOTO_ID_MODEL_MANIFEST_URL_TEST = "http://test-packs.example/photo_id/model.json";
  public static final String PHOTO_ID_MODEL_DOWNLOAD_SERVICE_URL = "http://packs.example/photo_id/";
  public static final String PHOTO_ID_MODEL_DOWNLOAD_SERVICE_URL_TEST = "http://test-packs.example/photo_id/";
  public static final String GOOGLE_MAPS_KEY = "YOUR_GOOGLE_MAPS_KEY";
  public static final String LIBRARY_PACKAGE_NAME = "edu.nornedor.birds.merlin.places";
}
