/*
 * Stand-in server (see StandInServer): small HTML pages for www.songcatalog.example, www.facebook.com, m.facebook.com and m.musicapp.example.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Answers every path of the hosts above with a small page; the Like widget names its href. */
final class Pages implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        Map<String, String> params = Http.params(exchange);
        String title;
        String text;
        if ("www.facebook.com".equals(host) && "/plugins/like.php".equals(path)) {
            title = "Like";
            // The Like widget here is only a plain button and a link to the href, with no like
            // count or friend names, unlike the page Facebook's plugin serves.
            text = "<button>Like</button> <a href=\"" + Catalog.xml(params.get("href")) + "\">" + Catalog.xml(params.get("href")) + "</a>";
        } else if (host.endsWith("facebook.com")) {
            title = "Facebook";
            text = "Log in to continue.";
        } else if ("www.songcatalog.example".equals(host)) {
            Matcher id = Pattern.compile("(songs|store)/(\\d+)").matcher(path + "?" + query);
            Catalog.Song song = id.find() ? Catalog.song(Integer.parseInt(id.group(2))) : null;
            if (song == null) {
                title = "Song catalogue";
                StringBuilder list = new StringBuilder();
                for (Catalog.Song s : Catalog.SONGS) list.append("<p>").append(Catalog.xml(s.title + " - " + s.artist)).append("</p>");
                text = list.toString();
            } else {
                title = song.title;
                text = "<p>" + Catalog.xml(song.artist + ", " + song.album) + "</p><p>" + Catalog.xml(song.description) + "</p>"
                        + ("store".equals(id.group(1)) ? "<p>Buy the MP3: $0.99</p>" : "");
            }
        } else if ("/upgrade".equals(path)) {
            title = "Update";
            text = "A new version of the app is available.";
        } else {
            title = "Music app";
            text = Catalog.xml(path);
        }
        String html = "<html><head><title>" + Catalog.xml(title) + "</title></head><body><h1>" + Catalog.xml(title) + "</h1>" + text + "</body></html>";
        Http.reply(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
