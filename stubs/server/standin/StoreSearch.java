/*
 * Stand-in server (see StandInServer): the online music store's item search at webservices.musicstore.example.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GET /onca/xml?Operation=ItemSearch&Keywords=...: one Item per catalogue song the store sells
 * (all but song 5, Electric Summer) whose title and artist hold every keyword, each with its
 * DetailPageURL on www.songcatalog.example/store/<id>; no Item (so no DetailPageURL) when nothing
 * matches. The request signature is not checked.
 */
final class StoreSearch implements HttpHandler {
    /** The catalogue songs the store has no MP3 of. */
    private static final Set<Integer> NOT_SOLD = Collections.singleton(5);

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = Http.params(exchange);
        if (!"/onca/xml".equals(exchange.getRequestURI().getPath())) {
            Http.reply(exchange, 404, "not found");
            return;
        }
        List<String> keywords = Catalog.words(params.get("Keywords"));
        StringBuilder items = new StringBuilder();
        int total = 0;
        for (Catalog.Song song : Catalog.SONGS) {
            if (NOT_SOLD.contains(song.id) || keywords.isEmpty()
                    || !Catalog.words(song.title + " " + song.artist).containsAll(keywords)) continue;
            total++;
            items.append("<Item><ASIN>TD").append(1000 + song.id).append("</ASIN><DetailPageURL>http://www.songcatalog.example/store/")
                    .append(song.id).append("</DetailPageURL><ItemAttributes><Creator Role=\"Primary Contributor\">")
                    .append(Catalog.xml(song.artist)).append("</Creator><ProductGroup>Digital Music Track</ProductGroup><Title>")
                    .append(Catalog.xml(song.title)).append("</Title></ItemAttributes></Item>");
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ItemSearchResponse><Items><Request><IsValid>True</IsValid></Request>"
                + "<TotalResults>" + total + "</TotalResults>" + items + "</Items></ItemSearchResponse>";
        Http.reply(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }
}
