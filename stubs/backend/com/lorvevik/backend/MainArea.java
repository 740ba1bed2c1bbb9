/*
 * Backend stand-in (test code, not part of the app): the home screen's own paths: the news pages
 * and a news item's page address (others/news/...), and the user's menus (users/menu/...). News
 * are seeded from the "main" section of seed.json; the menus are the seeded user's.
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MainArea {

    /** A news item; url is the address of its page, handed out by findHtml. */
    static class News {
        int id;
        String title;
        String image;
        String newsFrom;
        long date;
        int lookCount;
        String url;
    }

    private static class Seed {
        List<News> news;
    }

    /**
     * A page to open in the app's web view (news, help): the answer's inner wrapper holds the
     * address as its data and the title beside it.
     */
    static class Page extends Raw {
        private final String mUrl;
        private final String mTitle;

        Page(String url, String title) {
            mUrl = url;
            mTitle = title;
        }

        @Override
        void send(HttpExchange exchange) throws IOException {
            JsonObject inner = new JsonObject();
            inner.addProperty("data", mUrl);
            inner.addProperty("title", mTitle);
            Raw.envelope(inner).send(exchange);
        }
    }

    private final List<News> mNews = new ArrayList<>();

    static void register(BackendServer server) {
        final Store store = server.store();
        final MainArea area = new MainArea();
        JsonElement section = store.seed("main");
        Seed seed = section == null ? null : new Gson().fromJson(section, Seed.class);
        if (seed != null && seed.news != null) {
            area.mNews.addAll(seed.news);
        }

        server.on("GET", "others/news/latest", area::latest);
        server.on("GET", "others/news/findHtml", area::findHtml);
        server.on("GET", "users/menu/findByUserId", req -> {
            Store.User user = req.requireUser();
            List<Map<String, Object>> menus = new ArrayList<>();
            if (user.menus != null) {
                for (Store.Menu menu : user.menus) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("name", menu.name);
                    item.put("path", menu.path);
                    menus.add(item);
                }
            }
            return menus;
        });
    }

    /** One page of news, the latest first. */
    private synchronized Object latest(Request req) {
        req.requireUser();
        List<News> sorted = new ArrayList<>(mNews);
        Collections.sort(sorted, new Comparator<News>() {
            @Override
            public int compare(News a, News b) {
                return Long.compare(b.date, a.date);
            }
        });
        List<Map<String, Object>> items = new ArrayList<>();
        for (News news : Request.page(sorted, req.intParam("page", 1), Math.max(1, req.intParam("pageSize", 5)))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", news.id);
            item.put("title", news.title);
            item.put("image", news.image);
            item.put("newsFrom", news.newsFrom);
            item.put("date", news.date);
            item.put("lookCount", news.lookCount);
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("news", items);
        return data;
    }

    /** The page of one news item; opening it counts one more look. */
    private synchronized Object findHtml(Request req) {
        req.requireUser();
        int id = req.intParam("id", -1);
        News news = Store.find(mNews, n -> n.id == id, "NEWS_NOT_FOUND");
        news.lookCount++;
        return new Page(news.url, news.title);
    }
}
