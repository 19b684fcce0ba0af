/*
 * Stand-in server (see StandInServer): the video search feed at gdata.youtube.com and its thumbnails.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /feeds/api/videos?q=...&max-results=n answers an Atom feed of the catalogue videos whose
 * title or artist share a word with the query, most shared words first, at most n (25 unless
 * given). Each catalogue song has three videos; /thumbs/<id>/default.jpg serves their thumbnails.
 */
final class VideoFeed implements HttpHandler {
    private static final String[] KINDS = {"Official Video", "Live", "Lyric Video"};

    private static final class Video {
        final Catalog.Song song;
        final int n;
        final String id;

        Video(Catalog.Song song, int n) {
            this.song = song;
            this.n = n;
            this.id = "td" + song.id + "v" + n + "clip";
        }

        String title() {
            return song.artist + " - " + song.title + " (" + KINDS[n - 1] + ")";
        }
    }

    private final List<Video> videos = new ArrayList<Video>();

    VideoFeed() {
        for (Catalog.Song song : Catalog.SONGS) for (int n = 1; n <= KINDS.length; n++) videos.add(new Video(song, n));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = Http.params(exchange);
        Matcher thumb = Pattern.compile("/thumbs/(\\w+)/default\\.jpg").matcher(path);
        if ("/feeds/api/videos".equals(path)) {
            int max = 25;
            try {
                // Any max-results value is taken here, and a negative one just gives an empty
                // feed, whereas the YouTube data API capped max-results at 50.
                if (params.get("max-results") != null) max = Integer.parseInt(params.get("max-results"));
            } catch (NumberFormatException e) {
                Http.reply(exchange, 400, "bad max-results");
                return;
            }
            Http.reply(exchange, 200, "application/atom+xml; charset=utf-8", feed(params.get("q"), max).getBytes(StandardCharsets.UTF_8));
        } else if (thumb.matches() && video(thumb.group(1)) != null) {
            Video video = video(thumb.group(1));
            // The thumbnail is sent as a PNG under a default.jpg path, unlike YouTube, whose
            // default.jpg thumbnails are JPEG images.
            Http.reply(exchange, 200, "image/png", Catalog.png(video.song.color ^ (0x202020 * video.n)));
        } else {
            Http.reply(exchange, 404, "not found: " + path);
        }
    }

    private String feed(String query, int max) {
        List<String> words = Catalog.words(query);
        List<Video> found = new ArrayList<Video>();
        List<Integer> scores = new ArrayList<Integer>();
        for (Video video : videos) {
            List<String> own = Catalog.words(video.song.artist + " " + video.song.title);
            int score = 0;
            for (String word : words) if (own.contains(word)) score++;
            if (score == 0) continue;
            int at = 0;
            while (at < found.size() && scores.get(at) >= score) at++;
            found.add(at, video);
            scores.add(at, score);
        }
        if (found.size() > max) found = found.subList(0, Math.max(max, 0));
        // totalResults here counts only the entries left after the max-results cut, whereas the
        // YouTube feed reports the full number of matches there.
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>"
                + "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'"
                + " xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/' xmlns:yt='http://gdata.youtube.com/schemas/2007'>"
                + "<title>Videos matching: " + Catalog.xml(query) + "</title>"
                + "<openSearch:totalResults>" + found.size() + "</openSearch:totalResults>");
        for (Video v : found) {
            xml.append("<entry><id>tag:youtube.com,2008:video:").append(v.id).append("</id>")
                    .append("<title>").append(Catalog.xml(v.title())).append("</title>")
                    .append("<media:group>")
                    .append("<media:title type='plain'>").append(Catalog.xml(v.title())).append("</media:title>")
                    .append("<media:player url='http://www.youtube.com/watch?v=").append(v.id).append("'/>")
                    .append("<media:thumbnail url='http://gdata.youtube.com/thumbs/").append(v.id)
                    .append("/default.jpg' height='90' width='120'/>")
                    .append("<yt:duration seconds='").append(v.song.duration + 15 * (v.n - 1)).append("'/>")
                    .append("<yt:videoid>").append(v.id).append("</yt:videoid>")
                    .append("</media:group>")
                    .append("<yt:statistics favoriteCount='0' viewCount='").append(1000 * (v.song.id * 37 + v.n * 11)).append("'/>")
                    .append("</entry>");
        }
        return xml.append("</feed>").toString();
    }

    private Video video(String id) {
        for (Video video : videos) if (video.id.equals(id)) return video;
        return null;
    }
}
