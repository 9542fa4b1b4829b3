/*
 * Reads an MP3's ID3v2 tag once in the constructor and exposes its title, artist and comment; each
 * getter returns null if the file could not be read or has no ID3v2 tag.
 */
package com.labs.merlinbirdid.util;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

import timber.log.Timber;

public class AudioMetaDataRetriever {
    ID3v2 id3v2Tag;

    public AudioMetaDataRetriever(String filePath) {
        Mp3File mp3File = null;
        // Any exception is logged and swallowed, so construction never fails and id3v2Tag stays
        // null.
        try {
            mp3File = new Mp3File(filePath);
        } catch (Exception e) {
            Timber.w(e, "AudioMetaDataRetriever: filePath = %s", filePath);
        }

        if (mp3File != null && mp3File.hasId3v2Tag()) {
            Timber.d("Id3v2Tag found");
            id3v2Tag = mp3File.getId3v2Tag();
        }
    }  // end of constructor

    public String getTitle() {
        return id3v2Tag == null ? null : id3v2Tag.getTitle();

    }

    public String getArtist() {
        return id3v2Tag == null ? null : id3v2Tag.getArtist();
    }

    public String getComment() {
        return id3v2Tag == null ? null : id3v2Tag.getComment();
    }
}
