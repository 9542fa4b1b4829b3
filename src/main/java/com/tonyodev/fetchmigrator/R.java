package com.tonyodev.fetchmigrator;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int fetch_notification_cancel;

    public static final int fetch_notification_pause;

    public static final int fetch_notification_resume;

    public static final int fetch_notification_retry = 2131231074;

    static {
      fetch_notification_cancel = 2131231071;
      fetch_notification_pause = 2131231072;
      fetch_notification_resume = 2131231073;
    }
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2132017205;

    public static final int fetch_notification_default_channel_id;

    public static final int fetch_notification_default_channel_name;

    public static final int fetch_notification_download_cancel;

    public static final int fetch_notification_download_complete;

    public static final int fetch_notification_download_downloading;

    public static final int fetch_notification_download_eta_hrs;

    public static final int fetch_notification_download_eta_min;

    public static final int fetch_notification_download_eta_sec;

    public static final int fetch_notification_download_failed;

    public static final int fetch_notification_download_pause;

    public static final int fetch_notification_download_paused;

    public static final int fetch_notification_download_resume;

    public static final int fetch_notification_download_retry = 2132017536;

    public static final int fetch_notification_download_starting;

    static {
      fetch_notification_default_channel_id = 2132017524;
      fetch_notification_default_channel_name = 2132017525;
      fetch_notification_download_cancel = 2132017526;
      fetch_notification_download_complete = 2132017527;
      fetch_notification_download_downloading = 2132017528;
      fetch_notification_download_eta_hrs = 2132017529;
      fetch_notification_download_eta_min = 2132017530;
      fetch_notification_download_eta_sec = 2132017531;
      fetch_notification_download_failed = 2132017532;
      fetch_notification_download_pause = 2132017533;
      fetch_notification_download_paused = 2132017534;
      fetch_notification_download_resume = 2132017535;
      fetch_notification_download_starting = 2132017537;
    }
  }
}
