/*
 * Parses one ICY metadata block into a title, an optional artist and an optional artwork link.
 * Each key='value'; pair is matched in turn. Only StreamTitle and StreamUrl are kept, and a later
 * pair with the same key wins.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a stream says is playing now, read from its ICY metadata, such as
 * "StreamTitle='Artist - Title';StreamUrl='https://host/cover.jpg';".
 */
public class NowPlayingInfo {
    /**
     * Group 1 is the key; group 2 is the value, up to the first quote followed by a semicolon.
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+)='(.*?)';");

    public static class Details {
        public final String title;
        public final String artist;
        public final String artworkUrl;

        public Details(String title, String artist, String artworkUrl) {
            this.title = title;
            this.artist = artist;
            this.artworkUrl = artworkUrl;
        }
    }

    /** The details of a metadata block; null when it names no title. */
    public static Details parse(String metadata) {
        String streamTitle = null;
        String streamUrl = null;
        Matcher matcher = FIELD.matcher(metadata);
        while (matcher.find()) {
            if (matcher.group(1).equals("StreamTitle")) {
                streamTitle = matcher.group(2).trim();
            } else if (matcher.group(1).equals("StreamUrl")) {
                streamUrl = matcher.group(2).trim();
            }
        }
        // Covers both an absent and an all-blank StreamTitle.
        if (TextUtils.isEmpty(streamTitle)) {
            return null;
        }
        // Splits at the first " - " only: "A - B - C" gives artist "A" and title "B - C"; with no
        // separator, the whole string is the title and the artist is null.
        int separator = streamTitle.indexOf(" - ");
        String artist = separator > 0 ? streamTitle.substring(0, separator) : null;
        String title = separator > 0 ? streamTitle.substring(separator + 3) : streamTitle;
        // An empty StreamUrl is stored as null.
        return new Details(title, artist, TextUtils.isEmpty(streamUrl) ? null : streamUrl);
    }
}
