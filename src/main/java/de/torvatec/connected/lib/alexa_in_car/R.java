package de.torvatec.connected.lib.alexa_in_car;

public final class R {
  private R() {}

  public static final class string {
    public static int media_info_album_unknown = 0x7f120128;
    public static int media_info_artist_unknown = 0x7f120129;
    public static int media_info_title_unknown = 0x7f12012a;

    private string() {}
  }

  public static final class dimen {
    public static int alexa_cover_art_size = 0x7f070052;

    private dimen() {}
  }
}
