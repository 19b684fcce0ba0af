/*
 * Stand-in server (see StandInServer): the song catalogue and the files made from it (audio, art, lyrics).
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Catalog {
    /** One catalogue song; its audio lasts duration seconds. */
    static final class Song {
        final int id;
        final String title;
        final String artist;
        final String album;
        final String genre;
        final String description;
        final int duration;
        final int color;

        Song(int id, String title, String artist, String album, String genre, String description, int duration, int color) {
            this.id = id;
            this.title = title;
            this.artist = artist;
            this.album = album;
            this.genre = genre;
            this.description = description;
            this.duration = duration;
            this.color = color;
        }
    }

    static final List<Song> SONGS = new ArrayList<Song>();

    static {
        SONGS.add(new Song(1, "Midnight Circuit", "Neon Harbor", "City Lights", "Dance",
                "A driving club track built on a looping synth line.", 52, 0x3050c0));
        SONGS.add(new Song(2, "Golden Hour Groove", "The Velvet Tides", "Sunset Sessions", "House",
                "Warm chords and a steady four-on-the-floor beat.", 47, 0xe0a020));
        SONGS.add(new Song(3, "Pulse of the Night", "Aria Vance", "Afterglow", "Electronic",
                "A slow build that breaks into a bright chorus.", 58, 0x9020a0));
        SONGS.add(new Song(4, "Skyline Rhythm", "Neon Harbor", "City Lights", "Dance",
                "Handclaps, bass and a rooftop view.", 44, 0x20a090));
        SONGS.add(new Song(5, "Electric Summer", "Kite and Comet", "Parallel", "Pop",
                "A sunny pop song with a dance floor heart.", 50, 0xd04030));
    }

    private static final Map<Integer, byte[]> AUDIO = new HashMap<Integer, byte[]>();

    private Catalog() {
    }

    static Song song(int id) {
        for (Song song : SONGS) if (song.id == id) return song;
        return null;
    }

    /** The song's audio: a WAV file, 8 kHz 8-bit mono, a tone per song, duration seconds long. */
    static synchronized byte[] audio(Song song) {
        byte[] wav = AUDIO.get(song.id);
        if (wav != null) return wav;
        int rate = 8000;
        int samples = rate * song.duration;
        wav = new byte[44 + samples];
        ascii(wav, 0, "RIFF");
        int32(wav, 4, 36 + samples);
        ascii(wav, 8, "WAVEfmt ");
        int32(wav, 16, 16);
        wav[20] = 1; // PCM
        wav[22] = 1; // mono
        int32(wav, 24, rate);
        int32(wav, 28, rate);
        wav[32] = 1; // block align
        wav[34] = 8; // bits per sample
        ascii(wav, 36, "data");
        int32(wav, 40, samples);
        double hertz = 220 + 55 * song.id;
        for (int i = 0; i < samples; i++) {
            double beat = (i % (rate / 2)) / (double) (rate / 2);
            wav[44 + i] = (byte) (128 + 90 * (1 - beat) * Math.sin(2 * Math.PI * hertz * i / rate));
        }
        AUDIO.put(song.id, wav);
        return wav;
    }

    private static void ascii(byte[] to, int at, String text) {
        for (int i = 0; i < text.length(); i++) to[at + i] = (byte) text.charAt(i);
    }

    private static void int32(byte[] to, int at, int value) {
        for (int i = 0; i < 4; i++) to[at + i] = (byte) (value >> (8 * i));
    }

    /** A 64x64 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Plain ASCII lyrics made from the title. */
    static String lyrics(Song song) {
        String t = song.title;
        return t + "\n" + "by " + song.artist + "\n\n"
                + "Lights go low and the floor comes alive,\n"
                + t + ", we feel it inside.\n"
                + "Hands up high, let the rhythm run,\n"
                + "we keep on moving till the night is done.\n\n"
                + t.toUpperCase(Locale.US) + ", " + t.toLowerCase(Locale.US) + ",\n"
                + "one more time before the sun.\n";
    }

    /** The song's page on the song catalogue site. */
    static String pageUrl(Song song) {
        return "http://www.songcatalog.example/songs/" + song.id;
    }

    /** The words of the text, lower case, split at anything not a letter or digit. */
    static List<String> words(String text) {
        List<String> words = new ArrayList<String>();
        if (text == null) return words;
        for (String word : text.toLowerCase(Locale.US).split("[^a-z0-9]+")) if (!word.isEmpty()) words.add(word);
        return words;
    }

    static String xml(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
