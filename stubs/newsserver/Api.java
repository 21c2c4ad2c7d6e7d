// Stand-in for the app's news server API (see NewsServer): answers each request the app builds, computed from the
// seed content and the in-memory state (accounts, sessions, comments, praises, favourites, subscriptions, follows,
// reads, sign-ups, uploads). Requests are matched by the last path segment, so the base prefix doesn't matter.
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

class Api {
    static final int PAGE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final String host;
    final String base;
    private final JsonObject seed;
    private final Map<Integer, JsonObject> columns = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> articles = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> authors = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> topics = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> campaigns = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> subjects = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> questions = new LinkedHashMap<Integer, JsonObject>();
    private final List<JsonObject> interactions = new ArrayList<JsonObject>();
    private final List<JsonObject> comments = new ArrayList<JsonObject>();

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Set<String> verified = new HashSet<String>();
    private final Map<Integer, Integer> reads = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> praises = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> shares = new HashMap<Integer, Integer>();
    private final Set<String> praisedBy = new HashSet<String>();
    private final Map<String, LinkedHashMap<Integer, JsonObject>> favs = new HashMap<String, LinkedHashMap<Integer, JsonObject>>();
    private final Map<String, LinkedHashSet<Integer>> subs = new HashMap<String, LinkedHashSet<Integer>>();
    private final Map<String, LinkedHashSet<Integer>> follows = new HashMap<String, LinkedHashSet<Integer>>();
    private final Map<Integer, LinkedHashMap<String, JsonObject>> joins = new HashMap<Integer, LinkedHashMap<String, JsonObject>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, byte[]> pngs = new HashMap<String, byte[]>();
    private final List<JsonObject> reports = new ArrayList<JsonObject>();
    private final Random random = new Random();
    private int nextId = 5000;

    static class Account {
        String uid, userid, email = "", password = "", username = "", nickname = "", head = "", phone = "", sex = "", birthday = "";
        int score;
        boolean third;
        final Map<String, String> binds = new LinkedHashMap<String, String>();
    }

    static class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    static class Req {
        String method, path, name;
        final Map<String, String> p = new LinkedHashMap<String, String>();
        final Map<String, String> headers = new HashMap<String, String>();
        final List<Upload> files = new ArrayList<Upload>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String k) {
            String v = headers.get(k.toLowerCase());
            return v == null ? "" : v;
        }
    }

    static class Res {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        String location;

        static Res text(int status, String s) {
            Res r = new Res();
            r.status = status;
            r.type = "text/plain; charset=utf-8";
            r.body = s.getBytes(NewsServer.UTF8);
            return r;
        }

        static Res json(JsonElement e) {
            Res r = new Res();
            r.body = GSON.toJson(e).getBytes(NewsServer.UTF8);
            return r;
        }

        static Res html(String title, String body) {
            Res r = text(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
            r.type = "text/html; charset=utf-8";
            return r;
        }

        static Res bool(boolean b) {
            return text(200, b ? "true" : "false");
        }
    }

    Api(String host, String seedText) {
        this.host = host;
        this.base = host + "amuc/";
        seed = new JsonParser().parse(seedText.replace("{base}", base)).getAsJsonObject();
        for (JsonObject c : list(seed, "columns")) columns.put(n(c, "columnId"), c);
        for (JsonObject a : list(seed, "articles")) {
            articles.put(n(a, "fileId"), a);
            keepState(a.getAsJsonObject("live"));
            reads.put(n(a, "fileId"), n(a, "clicks"));
        }
        for (JsonObject a : list(seed, "authors")) authors.put(n(a, "id"), a);
        for (JsonObject t : list(seed, "topics")) topics.put(n(t, "topicID"), t);
        for (JsonObject c : list(seed, "campaigns")) {
            campaigns.put(n(c, "fileId"), keepState(c));
        }
        for (JsonObject s : list(seed, "subjects")) subjects.put(n(s, "fileId"), s);
        for (JsonObject q : list(seed, "questions")) questions.put(n(q, "fileId"), q);
        interactions.addAll(list(seed, "interactions"));
        for (JsonObject c : list(seed, "comments")) {
            comments.add(o("id", ++nextId, "articleId", n(c, "articleId"), "parentId", 0, "rootId", 0, "userID", "0",
                    "userName", s(c, "userName"), "content", s(c, "content"), "created", s(c, "created"), "praise", n(c, "praise"), "pics", new JsonArray()));
        }
    }

    synchronized Res handle(Req r) throws Exception {
        if (r.path.contains("/sso/")) return sso(r);
        if (r.path.contains("/images/")) return image(r.name);
        if (r.path.contains("/baige/")) return articlePage(r.path.substring(r.path.indexOf("/baige/") + 7).split("/")[0]);
        if (r.path.contains("/files/")) {
            byte[] b = files.get(r.name);
            if (b == null) return Res.text(404, "no such file");
            Res res = new Res();
            res.type = r.name.endsWith(".png") ? "image/png" : r.name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            res.body = b;
            return res;
        }
        switch (r.name) {
            // pages
            case "invite.html": return Res.html("邀请好友", "<p>下载客户端，注册时填写好友的邀请码，双方都可获得积分。</p>");
            case "inviteIndex.html": return invitePage(r);
            case "cover.html": return coverPage();
            case "share.html":
            case "vote.html": return sharePage(r);
            // config and columns
            case "getConfig": return Res.json(config());
            case "getVersion": return Res.json(seed.getAsJsonObject("version"));
            case "getColumns": return getColumns(r);
            case "getColumn": return getColumn(r);
            case "getColumnPermission": return permission(r);
            case "getSubcribeCols": return subscribedColumns(r);
            case "subcribeViewV51": return subscribeView(r);
            // article lists
            case "getArticles": return getArticles(r);
            case "newArticleHotList": return hotList(r);
            case "getTopicArticles": return topicArticles(r);
            case "getSubColArticles": return subColArticles(r);
            case "recommendList": return recommend(r, false);
            case "historyRecList": return recommend(r, true);
            case "moduleView": return moduleView(r);
            case "liveComing": return liveComing();
            case "qaList": return qaList(r);
            case "searchAll": return search(r);
            case "hotTopics": return hotTopics();
            case "relatedVideos": return relatedVideos(r);
            // details and counters
            case "getArticleContent": return articleContent(r);
            case "getLiving": return living(r);
            case "activityList": return activityList(r);
            case "detailActivity": return activityDetail(r);
            case "join": return join(r);
            case "discussCount": return Res.text(200, "" + commentsOf(r.i("id", -1)).size());
            case "event": return event(r);
            case "counts": return counts(r);
            case "isFav": return Res.bool(favsOf(r.s("userID")).containsKey(r.i("articleId", -1)));
            case "fav": return fav(r, "1".equals(r.s("state")));
            case "favCancel": return fav(r, true);
            case "isFollowAuthor": return follow(r, null);
            case "followAuthor": return follow(r, true);
            case "unfollowAuthor": return follow(r, false);
            case "topicSub": return subscribe(r, true);
            case "topicSubCancel": return subscribe(r, false);
            case "report": return report(r);
            case "taskSubmit": return taskSubmit(r);
            case "getInviteCode": return inviteCode(r);
            // comments and uploads
            case "discussHot": return discussHot(r);
            case "discussView": return discussView(r, false);
            case "discussViewFlat": return discussView(r, true);
            case "discussReply": return discussReply(r);
            case "discuss": return discuss(r);
            case "deleteDiscuss": return deleteDiscuss(r);
            case "upload": return upload(r);
            case "uploadPortrait": return uploadPortrait(r);
            // interactions and questions
            case "getInteractions": return interactions(r, false);
            case "myInteractions": return interactions(r, true);
            case "submitInteraction": return submitInteraction(r);
            case "questionList": return questionList(r, false);
            case "questionListHot": return questionList(r, true);
            case "subjectList": return subjectList(r, false);
            case "subjectListWithCat": return subjectList(r, true);
            case "getCats": return getCats();
            case "mySubjectSubscribe":
            case "mySubject": return mySubjects(r);
            case "myQuestion": return myQuestions(r);
            case "myQA": return myQA(r);
            // member lists
            case "myDiscuss": return myDiscuss(r, false);
            case "myDiscussReply": return myDiscuss(r, true);
            case "myFav": return myFav(r);
            case "myActivityList": return myActivities(r);
            case "myAuthorView": return myAuthors(r);
            case "topicsByGroup": return topicsByGroup(r);
            case "message": return messages(r);
            // member account (e-mail codes unsigned, the rest signed)
            case "sendCode": return sendCode(r);
            case "checkCode": return checkCode(r);
            case "login": case "loginByOther": case "register": case "forgetPassword": case "updatePassword": case "modify":
            case "openAccounts": case "bind": case "unbind": case "bindFromOther": case "changePhone": case "logout": case "feedback":
                return member(r);
            default:
                return Res.text(404, "unknown request: " + r.path);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        return "true".equals(s(o, k));
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<String>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsString());
        }
        return out;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static <T> List<T> slice(List<T> all, int start, int count) {
        if (start < 0) start = 0;
        if (start >= all.size() || count <= 0) return new ArrayList<T>();
        return new ArrayList<T>(all.subList(start, Math.min(all.size(), start + count)));
    }

    /** start and count when given, else a 0-based page of PAGE items */
    static int[] window(Req r) {
        return window(r, PAGE);
    }

    /** the member centre's lists page by 20 (the app takes a short page as the last one) */
    static int[] window(Req r, int size) {
        if (r.p.containsKey("start") || r.p.containsKey("count")) {
            return new int[]{Math.max(0, r.i("start", 0)), r.i("count", size)};
        }
        return new int[]{Math.max(0, r.i("page", 0)) * size, size};
    }

    static JsonObject page(List<? extends JsonElement> all, int[] w) {
        return o("list", arr(slice(all, w[0], w[1])), "hasMore", w[0] + w[1] < all.size(), "totalCount", all.size());
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** seed.json's live and campaign times are as seen on SEED_DAY; they move on with the clock, so each keeps its state. */
    static final String SEED_DAY = "2026-12-16";

    static JsonObject keepState(JsonObject o) {
        long days = (new Date().getTime() - parseTime(SEED_DAY + " 00:00:00").getTime()) / 86400000L;
        for (String k : new String[]{"startTime", "endTime"}) {
            if (o != null && o.has(k)) o.addProperty(k, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(parseTime(s(o, k)).getTime() + days * 86400000L)));
        }
        return o;
    }

    static Date parseTime(String t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(NewsServer.UTF8));
        StringBuilder sb = new StringBuilder();
        for (byte x : d) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    String img(String name) {
        return name == null || name.isEmpty() ? "" : name.startsWith("http") ? name : base + "images/" + name + ".png";
    }

    /** a member's uid (its userid names the same member), or for signed-out callers ("", "0", "-1") the device id */
    String who(Req r) {
        String u = r.s("userID");
        if (u.isEmpty() || u.equals("0") || u.equals("-1") || u.equals("null")) {
            for (String k : new String[]{"userOtherID", "device", "devid", "deviceId", "key"}) {
                if (!r.s(k).isEmpty()) return "dev:" + r.s(k);
            }
            return "";
        }
        return uidOf(u);
    }

    /** the uid of the member that this userid names (the app sends one or the other, by request), else the id as sent */
    private String uidOf(String id) {
        for (Account a : accounts.values()) if (a.userid.equals(id)) return a.uid;
        return id;
    }

    // ---------------------------------------------------------------- content views

    private String nodeName(JsonObject col, String sep) {
        List<String> names = new ArrayList<String>();
        for (JsonObject c = col; c != null; c = columns.get(n(c, "parentId"))) names.add(0, s(c, "columnName"));
        StringBuilder sb = new StringBuilder();
        for (String x : names) sb.append(sb.length() == 0 ? "" : sep).append(x);
        return sb.toString();
    }

    private boolean inSubtree(int colId, int root) {
        for (JsonObject c = columns.get(colId); c != null; c = columns.get(n(c, "parentId"))) {
            if (n(c, "columnId") == root) return true;
        }
        return false;
    }

    private List<JsonObject> childrenOf(int parent) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : columns.values()) if (n(c, "parentId") == parent) out.add(c);
        return out;
    }

    private List<JsonObject> sorted(List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<JsonObject>(in);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (b(a, "isTop") != b(b, "isTop")) return b(a, "isTop") ? -1 : 1;
                return s(b, "publishtime").compareTo(s(a, "publishtime"));
            }
        });
        return out;
    }

    private List<JsonObject> articlesIn(int colId) {
        JsonObject col = columns.get(colId);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : articles.values()) {
            if (col == null || "214".equals(s(col, "columnStyle")) || inSubtree(n(a, "colID"), colId)) out.add(a);
        }
        return sorted(out);
    }

    private int score(JsonObject a) {
        int id = n(a, "fileId");
        return count(reads, id) + 2 * count(praises, id) + 3 * commentsOf(id).size() + 2 * count(shares, id);
    }

    static int count(Map<Integer, Integer> m, int id) {
        Integer v = m.get(id);
        return v == null ? 0 : v;
    }

    private JsonObject column(JsonObject c) {
        int id = n(c, "columnId");
        int tops = 0;
        String latest = "";
        List<JsonObject> arts = articlesIn(id);
        for (JsonObject a : arts) {
            if (b(a, "isTop")) tops++;
            if (s(a, "publishtime").compareTo(latest) > 0) latest = s(a, "publishtime");
        }
        int subscribers = 0;
        for (Set<Integer> ids : subs.values()) if (ids.contains(id)) subscribers++;
        return o("columnId", id, "columnName", s(c, "columnName"), "columnType", s(c, "columnType"), "columnStyle", s(c, "columnStyle"),
                "fullNodeName", nodeName(c, "->"), "phoneIcon", img(s(c, "icon")), "padIcon", img(s(c, "icon")),
                "description", s(c, "description"), "linkUrl", s(c, "linkUrl"), "keyword", s(c, "keyword"), "columnValue", "",
                "hasSubColunm", !childrenOf(id).isEmpty(), "orderId", new ArrayList<Integer>(columns.keySet()).indexOf(id),
                "topCount", tops, "artCount", arts.size(), "rssCount", subscribers, "appShow", b(c, "hidden") ? 0 : 1, "appFixed", b(c, "fixed") ? 1 : 0,
                "isForbidden", b(c, "memberOnly"), "showcolumn", true, "publishtime", latest, "CityCode", "");
    }

    private JsonObject item(JsonObject a) {
        int id = n(a, "fileId");
        JsonObject col = columns.get(n(a, "colID"));
        JsonObject topic = topics.get(n(a, "topicId"));
        List<String> pics = strings(a, "pics");
        String pic = pics.isEmpty() ? "" : img(pics.get(0));
        String share = base + "share.html?id=" + id;
        String video = s(a, "video");
        return o("fileId", "" + id, "colID", s(a, "colID"), "colName", nodeName(col, "~"), "colColor", "#1E88E5",
                "colIcon", img(s(col, "icon")), "topicColor", "#E53935", "title", s(a, "title"), "articleType", s(a, "articleType"),
                "bigPic", "0", "picBig", pic, "picMiddle", pic, "picSmall", pic,
                "pic0", pics.size() > 0 ? img(pics.get(0)) : "", "pic1", pics.size() > 1 ? img(pics.get(1)) : "",
                "pic2", pics.size() > 2 ? img(pics.get(2)) : "", "picCount", "" + pics.size(), "picContent", "",
                "publishtime", s(a, "publishtime"), "countClick", "" + count(reads, id), "countDiscuss", "" + commentsOf(id).size(),
                "countPraise", "" + count(praises, id), "countShare", "" + count(shares, id),
                "contentUrl", a.has("link") ? s(a, "link") : base + "getArticleContent?siteID=1&articleId=" + id + "&colID=" + s(a, "colID"), "shareUrl", share,
                "url", a.has("link") ? s(a, "link") : share, "linkID", a.has("live") ? "" + id : a.has("linkID") ? s(a, "linkID") : "0",
                "linkName", a.has("live") ? s(a, "title") : "", "videoUrl", video, "multimediaLink", video,
                "duration", s(a, "duration"), "source", s(a, "source"), "attAbstract", s(a, "abstract"), "subtitle", "", "textTitle", "",
                "tag", "", "mark", topic == null ? "" : "专题", "topicName", s(topic, "title"), "topicID", s(a, "topicId"),
                "extproperty", "", "version", "0", "isRel", "", "adUnitId", "", "tagnum", "0", "isTop", b(a, "isTop") ? "true" : "false",
                "position", "0");
    }

    private List<JsonElement> items(List<JsonObject> arts) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject a : arts) out.add(item(a));
        return out;
    }

    private JsonObject author(JsonObject a, boolean followed) {
        return a == null ? null : o("id", n(a, "id"), "name", s(a, "name"), "duty", s(a, "duty"), "description", s(a, "description"),
                "url", img(s(a, "icon")), "isSubAuthor", followed);
    }

    private String bodyHtml(List<String> paragraphs, List<String> pics) {
        StringBuilder sb = new StringBuilder();
        for (String p : paragraphs) sb.append("<p>").append(esc(p)).append("</p>");
        for (String p : pics) sb.append("<p><img src=\"").append(img(p)).append("\"/></p>");
        return sb.toString();
    }

    private JsonObject detail(JsonObject a) {
        int id = n(a, "fileId");
        JsonObject col = columns.get(n(a, "colID"));
        List<String> pics = strings(a, "pics");
        JsonArray images = new JsonArray();
        for (String p : pics) images.add(o("imageUrl", img(p)));
        JsonArray related = new JsonArray();
        for (JsonObject x : articlesIn(n(a, "colID"))) {
            if (n(x, "fileId") != id && related.size() < 3) {
                related.add(o("relId", n(x, "fileId"), "articleType", n(x, "articleType"), "title", s(x, "title"),
                        "publishtime", s(x, "publishtime"), "relUrl", s(item(x), "contentUrl")));
            }
        }
        JsonArray topicList = new JsonArray();
        JsonObject t = topics.get(n(a, "topicId"));
        if (t != null) topicList.add(o("topicID", s(t, "topicID"), "topicName", s(t, "title")));
        return o("fileId", id, "title", s(a, "title"), "subtitle", "", "content", bodyHtml(strings(a, "body"), pics),
                "imageUrl", pics.isEmpty() ? "" : img(pics.get(0)), "shareUrl", base + "share.html?id=" + id,
                "columnID", n(a, "colID"), "columnName", s(col, "columnName"), "columnStyle", s(col, "columnStyle"),
                "publishtime", s(a, "publishtime"), "countClick", "" + count(reads, id), "countPraise", count(praises, id),
                "countDiscuss", commentsOf(id).size(), "attAbstract", s(a, "abstract"), "source", s(a, "source"),
                "articleType", n(a, "articleType"), "videoUrl", s(a, "video"), "discussClosed", 0, "audios", new JsonArray(),
                "author", author(authors.get(n(a, "authorId")), false), "images", arr(Collections.singletonList(o("imagearray", images))),
                "related", related, "topics", topicList);
    }

    // ---------------------------------------------------------------- config, columns, lists

    private JsonObject config() {
        JsonObject c = seed.getAsJsonObject("config");
        JsonObject d = c.getAsJsonObject("discuss");
        JsonObject a = articles.get(n(c, "articleId"));
        String cover = img(s(c, "cover"));
        return o("pageType", n(c, "pageType"), "pageTime", n(c, "pageTime"), "pageUrl", base + "cover.html",
                "baigeUrl", base + "baige", "postShareUrl", base + "share.html", "defaultColumnId", s(c, "defaultColumnId"),
                "picUrlBig", cover, "picUrlMiddle", cover, "picSmall", cover,
                "article", a == null ? null : o("fileId", n(a, "fileId"), "articleType", n(a, "articleType"), "title", s(a, "title"),
                        "contentUrl", s(item(a), "contentUrl")),
                "siteConfig", o("discuss", o("auditType", s(d, "auditType"), "showAnonymous", b(d, "showAnonymous"),
                        "showPic", b(d, "showPic"), "defaultName", s(d, "defaultName"), "defaultIcon", img(s(d, "defaultIcon")))));
    }

    private Res getColumns(Req r) {
        int parent = r.i("parentColumnId", r.i("columnId", 0));
        String type = r.s("columnType");
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : childrenOf(parent)) {
            if (type.isEmpty() || type.equals("-1") || type.equals(s(c, "columnType"))) out.add(column(c));
        }
        return Res.json(o("columns", arr(out)));
    }

    private Res getColumn(Req r) {
        JsonObject c = columns.get(r.i("columnId", -1));
        return c == null ? Res.text(404, "no such column") : Res.json(o("column", column(c), "columns", arr(Collections.singletonList(column(c)))));
    }

    private Res permission(Req r) {
        boolean member = accounts.containsKey(r.s("userId"));
        StringBuilder ids = new StringBuilder();
        for (JsonObject c : columns.values()) {
            if (b(c, "memberOnly") && !member) ids.append(ids.length() == 0 ? "" : ",").append(n(c, "columnId"));
        }
        return Res.json(o("code", "0001", "ColumnId", ids.toString()));
    }

    private List<JsonObject> subscribedColumns(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        LinkedHashSet<Integer> ids = subs.get(key);
        if (ids != null) for (Integer id : ids) if (columns.containsKey(id)) out.add(columns.get(id));
        return out;
    }

    private Res subscribedColumns(Req r) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : subscribedColumns(r.s("key"))) out.add(column(c));
        if (out.isEmpty()) for (JsonObject c : subscribedColumns("dev:" + r.s("key"))) out.add(column(c));
        return Res.json(o("columns", arr(out)));
    }

    private Res subscribeView(Req r) {
        String key = who(r);
        int count = r.i("count", 2);
        List<JsonElement> cols = new ArrayList<JsonElement>();
        JsonObject arts = new JsonObject();
        for (JsonObject c : subscribedColumns(key)) {
            cols.add(column(c));
            arts.add(s(c, "columnId"), arr(items(slice(articlesIn(n(c, "columnId")), 0, count))));
        }
        return Res.json(o("columns", arr(cols), "articles", arts, "modules", modules(r.i("columnId", -1), key)));
    }

    private JsonArray modules(int colId, String user) {
        JsonArray out = new JsonArray();
        for (JsonObject m : list(seed, "modules")) {
            if (n(m, "columnId") != colId) continue;
            JsonObject target = columns.get(n(m, "targetColumn"));
            out.add(o("moduleID", n(m, "moduleID"), "type", n(m, "type"), "name", s(m, "name"), "mark", s(m, "mark"),
                    "position", n(m, "position"), "subIDs", subIDs(m, user), "showMore", target != null,
                    "targetColumn", target == null ? null : o("id", n(target, "columnId"), "style", n(target, "columnStyle"), "icon", img(s(target, "icon"))),
                    "data", o("type", n(m, "type"), "list", GSON.toJson(moduleList(m, user)))));
        }
        return out;
    }

    /** the seed's ids of a module as the app reads each type: 0 articles, 1 columns, 2 question subjects, 3 ask-gov posts, 4 campaigns */
    private JsonArray moduleList(JsonObject m, String user) {
        JsonArray out = new JsonArray();
        for (String part : s(m, "ids").split(",")) {
            int id;
            try {
                id = Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            JsonObject post = interactionById(id);
            int type = n(m, "type");
            if (type == 0 && articles.containsKey(id)) out.add(item(articles.get(id)));
            else if (type == 1 && columns.containsKey(id)) out.add(column(columns.get(id)));
            else if (type == 2 && subjects.containsKey(id)) out.add(subject(subjects.get(id), user));
            else if (type == 3 && post != null) out.add(askGov(post));
            else if (type == 4 && campaigns.containsKey(id)) out.add(campaign(campaigns.get(id)));
        }
        return out;
    }

    /** the app keeps a module's subIDs as the caller's subscriptions: columns (type 1) or question subjects (type 2) */
    private String subIDs(JsonObject m, String user) {
        Map<Integer, JsonObject> kind = n(m, "type") == 1 ? columns : n(m, "type") == 2 ? subjects : null;
        StringBuilder sb = new StringBuilder();
        if (kind != null && subs.containsKey(user)) {
            for (Integer id : subs.get(user)) if (kind.containsKey(id)) sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    private Res listReply(List<JsonObject> all, Req r, int colId) {
        return Res.json(listObject(all, r, colId));
    }

    private JsonObject listObject(List<JsonObject> all, Req r, int colId) {
        int[] w = window(r);
        int last = r.i("lastFileId", 0);
        if (r.i("page", 0) > 0 && last > 0) {
            for (int i = 0; i < all.size(); i++) if (n(all.get(i), "fileId") == last) w[0] = i + 1;
        }
        JsonArray docs = new JsonArray();
        for (JsonObject a : all) if (b(a, "isTop")) docs.add(n(a, "fileId"));
        JsonObject out = page(items(all), w);
        put(out, "num", "" + all.size());
        put(out, "docList", docs);
        put(out, "modules", w[0] == 0 ? modules(colId, who(r)) : new JsonArray());
        put(out, "adv", new JsonArray());
        return out;
    }

    private Res getArticles(Req r) {
        String col = r.s("columnId");
        boolean any = col.isEmpty() || col.equals("0") || col.equals("null");
        int id = r.i("columnId", -1);
        JsonObject out = listObject(!any && !columns.containsKey(id) ? new ArrayList<JsonObject>()
                : any ? sorted(new ArrayList<JsonObject>(articles.values())) : articlesIn(id), r, id);
        // the app reads this reply (e.g. the headline ticker) as a map of arrays of objects; insert modules only go to a
        // column's page, whose request names the column's style (the ticker's doesn't)
        for (String k : new String[]{"hasMore", "totalCount", "num", "docList"}) out.remove(k);
        if (!r.p.containsKey("columnStyle")) out.remove("modules");
        return Res.json(out);
    }

    private Res hotList(Req r) {
        String type = r.s("articleType");
        // the app's sort buttons: timeType 1/2/3 = 6 hours/24 hours/3 days, orderType 1/2/3 = views/comments/shares
        int hours = new int[]{0, 6, 24, 72}[Math.max(0, Math.min(3, r.i("timeType", 0)))];
        String newest = "";
        for (JsonObject a : articles.values()) if (s(a, "publishtime").compareTo(newest) > 0) newest = s(a, "publishtime");
        String from = "";
        if (hours > 0) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                from = f.format(new Date(f.parse(newest).getTime() - hours * 3600000L));
            } catch (Exception ignored) {
            }
        }
        final int order = r.i("orderType", 0);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : articles.values()) {
            boolean video = "2".equals(s(a, "articleType"));
            if (("2".equals(type) ? video : !video) && s(a, "publishtime").compareTo(from) >= 0) out.add(a);
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return hot(b, order) - hot(a, order);
            }
        });
        return listReply(out, r, -1);
    }

    private int hot(JsonObject a, int order) {
        int id = n(a, "fileId");
        return order == 2 ? commentsOf(id).size() : order == 3 ? count(shares, id) : count(reads, id);
    }

    private Res topicArticles(Req r) {
        int topic = r.i("topicId", -1);
        String type = r.s("type");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : sorted(new ArrayList<JsonObject>(articles.values()))) {
            if (n(a, "topicId") == topic && (type.isEmpty() || type.equals("0") || type.equals(s(a, "articleType")))) out.add(a);
        }
        return listReply(out, r, -1);
    }

    private Res subColArticles(Req r) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : childrenOf(r.i("columnId", -1))) {
            JsonObject col = column(c);
            put(col, "list", arr(slice(items(articlesIn(n(c, "columnId"))), window(r)[0], PAGE)));
            out.add(col);
        }
        return Res.json(o("list", arr(out), "hasMore", false, "adv", new JsonArray()));
    }

    private Res recommend(Req r, boolean history) {
        Set<String> seen = new LinkedHashSet<String>();
        for (String id : r.s("recentIds").split(",")) if (!id.trim().isEmpty()) seen.add(id.trim());
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (history) {
            for (String id : seen) {
                try {
                    JsonObject a = articles.get(Integer.parseInt(id));
                    if (a != null) out.add(a);
                } catch (NumberFormatException ignored) {
                }
            }
        } else {
            for (JsonObject a : articles.values()) if (!seen.contains(s(a, "fileId"))) out.add(a);
            Collections.sort(out, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return score(b) - score(a);
                }
            });
        }
        if (history) r.p.put("page", "" + (r.i("page", 1) - 1)); // the app's page 1 is the first of this list
        return listReply(out, r, -1);
    }

    private Res moduleView(Req r) {
        for (JsonObject m : list(seed, "modules")) {
            if (n(m, "moduleID") == r.i("id", -1)) {
                return Res.json(o("moduleID", n(m, "moduleID"), "name", s(m, "name"), "type", n(m, "type"), "subIDs", subIDs(m, who(r)),
                        "list", moduleList(m, who(r))));
            }
        }
        return Res.text(404, "no such module");
    }

    private int liveStatus(JsonObject live) {
        String t = now();
        return t.compareTo(s(live, "startTime")) < 0 ? 0 : t.compareTo(s(live, "endTime")) < 0 ? 1 : 2;
    }

    private Res liveComing() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : articles.values()) {
            JsonObject live = a.getAsJsonObject("live");
            if (live != null && liveStatus(live) == 0) {
                out.add(o("fileId", n(a, "fileId"), "title", s(a, "title"), "startTime", s(live, "startTime")));
            }
        }
        return Res.json(o("list", arr(out)));
    }

    private Res search(Req r) {
        String key = r.s("key").toLowerCase();
        int col = r.i("columnId", 0);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject a : sorted(new ArrayList<JsonObject>(articles.values()))) {
            String text = (s(a, "title") + " " + s(a, "abstract") + " " + s(a, "body")).toLowerCase();
            if (!key.isEmpty() && text.contains(key) && (col <= 0 || !columns.containsKey(col) || inSubtree(n(a, "colID"), col))) found.add(a);
        }
        int[] w = window(r);
        if (!r.p.containsKey("count")) w[1] = 20;
        return Res.json(arr(slice(items(found), w[0], w[1])));
    }

    private Res hotTopics() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : topics.values()) {
            int clicks = 0, arts = 0;
            for (JsonObject a : articles.values()) {
                if (n(a, "topicId") == n(t, "topicID")) {
                    clicks += count(reads, n(a, "fileId"));
                    arts++;
                }
            }
            out.add(o("topicID", s(t, "topicID"), "title", s(t, "title"), "publishtime", s(t, "publishtime"),
                    "countClick", "" + clicks, "articleCount", "" + arts));
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return n(b, "countClick") - n(a, "countClick");
            }
        });
        return Res.json(o("list", arr(out)));
    }

    private Res relatedVideos(Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : sorted(new ArrayList<JsonObject>(articles.values()))) {
            if ("2".equals(s(a, "articleType")) && n(a, "fileId") != r.i("articleId", -1)) {
                List<String> pics = strings(a, "pics");
                out.add(o("relId", n(a, "fileId"), "title", s(a, "title"), "source", s(a, "source"),
                        "publishtime", s(a, "publishtime"), "picS", pics.isEmpty() ? "" : img(pics.get(0))));
            }
        }
        return Res.json(o("list", arr(out)));
    }

    private Res articleContent(Req r) {
        int id = r.i("articleId", r.i("fileId", -1));
        JsonObject a = articles.get(id);
        JsonObject post = interactionById(id);
        if (a == null && post != null) { // a member's post (拍客, 爆料, 问政) in the article form
            JsonArray body = new JsonArray(), pics = new JsonArray();
            body.add(s(post, "content"));
            for (String p : s(interaction(post), "pics").split(",")) if (!p.isEmpty()) pics.add(p);
            return Res.json(detail(o("fileId", id, "colID", n(post, "columnId"), "title", s(post, "title"), "body", body, "pics", pics,
                    "publishtime", s(post, "publishtime"), "source", s(post, "userName"))));
        }
        if (a == null) return Res.text(404, "no such article");
        reads.put(n(a, "fileId"), count(reads, n(a, "fileId")) + 1);
        return Res.json(detail(a));
    }

    private Res living(Req r) {
        JsonObject a = articles.get(r.i("fileId", r.i("id", -1)));
        JsonObject live = a == null ? null : a.getAsJsonObject("live");
        if (live == null) return Res.text(404, "no such live");
        int id = n(a, "fileId");
        int status = liveStatus(live);
        List<JsonElement> posts = new ArrayList<JsonElement>();
        List<JsonObject> seedPosts = list(live, "posts");
        for (int i = seedPosts.size() - 1; i >= 0; i--) {
            JsonObject p = seedPosts.get(i);
            JsonArray atts = new JsonArray();
            for (String pic : strings(p, "pics")) atts.add(o("url", img(pic)));
            posts.add(o("id", id * 100 + i, "userID", "0", "userName", s(a, "source"), "userIcon", "", "content", s(p, "content"),
                    "created", s(p, "created"), "articleId", "" + id, "countPraise", 0, "attachments", atts));
        }
        JsonObject out = page(posts, new int[]{Math.max(0, r.i("page", 0)) * PAGE, PAGE});
        List<String> pics = strings(a, "pics");
        put(out, "main", o("fileId", id, "type", status == 0 ? 2 : 1, "status", status, "startTime", s(live, "startTime"), "endTime", s(live, "endTime"),
                "title", s(a, "title"), "content", s(a, "abstract"),
                "config", o("appBannerUrl", pics.isEmpty() ? "" : img(pics.get(0)),
                        "videos", arr(Collections.singletonList(o("appLiveUrl", s(live, "video"), "appPlaybackUrl", s(live, "video"),
                                "type", 1, "currentStatus", "" + status))))));
        return Res.json(out);
    }

    // ---------------------------------------------------------------- campaigns

    private String campaignStatus(JsonObject c) {
        String t = now();
        return t.compareTo(s(c, "startTime")) < 0 ? "活动未开始" : t.compareTo(s(c, "endTime")) <= 0 ? "活动进行中" : "活动已结束";
    }

    private JsonObject campaign(JsonObject c) {
        int id = n(c, "fileId");
        return o("fileId", id, "title", s(c, "title"), "imageUrl", img(s(c, "pic")), "shareUrl", base + "share.html?id=" + id,
                "theContentUrl", "", "startTime", s(c, "startTime"), "endTime", s(c, "endTime"), "activityStatus", campaignStatus(c),
                "countDiscuss", commentsOf(id).size(), "entryType", n(c, "entryType"), "participatorNum", joinsOf(id).size());
    }

    private LinkedHashMap<String, JsonObject> joinsOf(int id) {
        LinkedHashMap<String, JsonObject> m = joins.get(id);
        if (m == null) joins.put(id, m = new LinkedHashMap<String, JsonObject>());
        return m;
    }

    private Res activityList(Req r) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : campaigns.values()) out.add(campaign(c));
        return Res.json(page(out, window(r)));
    }

    private Res activityDetail(Req r) {
        JsonObject c = campaigns.get(r.i("fileId", -1));
        if (c == null) return Res.text(404, "no such campaign");
        JsonObject out = campaign(c);
        put(out, "subtitle", "");
        put(out, "content", bodyHtml(Collections.singletonList(s(c, "body")), Collections.singletonList(s(c, "pic"))));
        put(out, "targetNum", s(c, "targetNum"));
        return Res.json(out);
    }

    private Res join(Req r) {
        JsonObject c = campaigns.get(r.i("articleId", r.i("fileId", -1)));
        if (c == null || r.s("phone").isEmpty() || r.s("name").isEmpty() || !"活动进行中".equals(campaignStatus(c))) return Res.bool(false);
        LinkedHashMap<String, JsonObject> m = joinsOf(n(c, "fileId"));
        if (!m.containsKey(r.s("phone")) && m.size() >= n(c, "targetNum")) return Res.bool(false);
        m.put(r.s("phone"), o("userID", r.s("userID"), "name", r.s("name"), "phone", r.s("phone"), "time", now()));
        return Res.bool(true);
    }

    private Res myActivities(Req r) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : campaigns.values()) {
            for (JsonObject j : joinsOf(n(c, "fileId")).values()) {
                if (s(j, "userID").equals(r.s("userID"))) {
                    out.add(campaign(c));
                    break;
                }
            }
        }
        return Res.json(page(out, window(r, 20)));
    }

    // ---------------------------------------------------------------- counters, favourites, follows, subscriptions

    private Res event(Req r) {
        int id = r.i("id", -1);
        String type = r.s("type"), ev = r.s("eventType");
        String actor = who(r);
        if ("1".equals(type) || "8".equals(type)) {
            JsonObject target = "1".equals(type) ? commentById(id) : questions.get(id);
            if (target == null || !"1".equals(ev) || !praisedBy.add(type + ":" + id + ":" + actor)) return Res.bool(false);
            put(target, "praise", n(target, "praise") + 1);
            return Res.bool(true);
        }
        if (!articles.containsKey(id) && !campaigns.containsKey(id)) return Res.bool(false);
        if ("0".equals(ev)) reads.put(id, count(reads, id) + 1);
        else if ("3".equals(ev)) shares.put(id, count(shares, id) + 1);
        else if ("1".equals(ev)) {
            if (!praisedBy.add("0:" + id + ":" + actor)) return Res.bool(false);
            praises.put(id, count(praises, id) + 1);
        }
        return Res.bool(true);
    }

    private Res counts(Req r) {
        int id = r.i("articleId", -1);
        return Res.json(o("countClick", count(reads, id), "countDiscuss", commentsOf(id).size(), "countPraise", count(praises, id),
                "countShare", count(shares, id), "isFav", favsOf(r.s("userID")).containsKey(id),
                "isPraise", praisedBy.contains("0:" + id + ":" + who(r))));
    }

    private LinkedHashMap<Integer, JsonObject> favsOf(String user) {
        LinkedHashMap<Integer, JsonObject> m = favs.get(user);
        if (m == null) favs.put(user, m = new LinkedHashMap<Integer, JsonObject>());
        return m;
    }

    private Res fav(Req r, boolean cancel) {
        int id = r.i("articleId", r.i("articleID", -1));
        String user = r.s("userID");
        if (user.isEmpty() || (!articles.containsKey(id) && !campaigns.containsKey(id))) return Res.bool(false);
        LinkedHashMap<Integer, JsonObject> m = favsOf(user);
        if (cancel) return Res.bool(m.remove(id) != null);
        m.remove(id);
        m.put(id, o("type", r.i("type", 0), "time", now(), "imgUrl", r.p.containsKey("imageUrl") ? r.s("imageUrl") : r.s("imgUrl")));
        return Res.bool(true);
    }

    private Res myFav(Req r) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        List<Map.Entry<Integer, JsonObject>> entries = new ArrayList<Map.Entry<Integer, JsonObject>>(favsOf(r.s("userID")).entrySet());
        Collections.reverse(entries);
        for (Map.Entry<Integer, JsonObject> e : entries) {
            JsonObject a = articles.get(e.getKey());
            JsonObject c = campaigns.get(e.getKey());
            JsonObject it = a != null ? item(a) : campaign(c);
            String pic = s(e.getValue(), "imgUrl");
            out.add(o("articleID", e.getKey(), "articleType", a != null ? n(a, "articleType") : 7, "type", n(e.getValue(), "type"),
                    "title", s(it, "title"), "time", s(e.getValue(), "time"), "column", a != null ? s(it, "colName") : "活动",
                    "url", a != null ? s(it, "contentUrl") : s(it, "shareUrl"),
                    "imgUrl", pic.isEmpty() ? (a != null ? s(it, "picSmall") : s(it, "imageUrl")) : pic, "linkID", "0"));
        }
        return Res.json(page(out, window(r, 20)));
    }

    private LinkedHashSet<Integer> set(Map<String, LinkedHashSet<Integer>> m, String key) {
        LinkedHashSet<Integer> s = m.get(key);
        if (s == null) m.put(key, s = new LinkedHashSet<Integer>());
        return s;
    }

    private Res follow(Req r, Boolean on) {
        int author = r.i("authorID", -1);
        String user = r.s("userID");
        if (!authors.containsKey(author) || user.isEmpty()) return Res.json(o("success", "false", "msg", "参数错误"));
        LinkedHashSet<Integer> s = set(follows, user);
        if (on == null) return Res.json(o("success", "true", "isFollow", "" + s.contains(author)));
        boolean changed = on ? s.add(author) : s.remove(author);
        return Res.json(o("success", "" + changed, "isFollow", "" + s.contains(author), "msg", changed ? "操作成功" : "状态未变"));
    }

    private Res myAuthors(Req r) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (Integer id : set(follows, r.s("id"))) out.add(author(authors.get(id), true));
        return Res.json(arr(slice(out, window(r)[0], PAGE)));
    }

    private Res subscribe(Req r, boolean on) {
        int id = r.i("id", -1);
        String key = who(r);
        if (key.isEmpty() || (!columns.containsKey(id) && !subjects.containsKey(id) && !topics.containsKey(id))) return Res.bool(false);
        LinkedHashSet<Integer> s = set(subs, key);
        if (on) {
            s.add(id);
            return Res.bool(true);
        }
        return Res.bool(s.remove(id));
    }

    private Res report(Req r) {
        if (r.s("reason").isEmpty() || (!articles.containsKey(r.i("id", -1)) && commentById(r.i("id", -1)) == null)) {
            return Res.json(o("success", false, "msg", "举报内容不完整"));
        }
        reports.add(o("id", r.s("id"), "userID", r.s("userID"), "reason", r.s("reason"), "time", now()));
        return Res.json(o("success", true, "msg", "举报成功", "count", reports.size()));
    }

    private Res taskSubmit(Req r) {
        Account a = accounts.get(uidOf(r.s("userID")));
        if (a == null) return Res.json(o("success", false, "msg", "未登录"));
        JsonObject points = seed.getAsJsonObject("taskPoints");
        a.score += points.has(r.s("taskType")) ? n(points, r.s("taskType")) : 1;
        return Res.json(o("success", true, "score", a.score));
    }

    private String inviteCodeOf(Account a) throws Exception {
        return md5("invite:" + a.uid).substring(0, 6).toUpperCase();
    }

    private Res inviteCode(Req r) throws Exception {
        Account a = accounts.get(uidOf(r.s("userID")));
        return Res.json(a == null ? o("success", false, "inviteCode", "") : o("success", true, "inviteCode", inviteCodeOf(a)));
    }

    // ---------------------------------------------------------------- comments

    private JsonObject commentById(int id) {
        for (JsonObject c : comments) if (n(c, "id") == id) return c;
        return null;
    }

    /** newest first */
    private List<JsonObject> commentsOf(int articleId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = comments.size() - 1; i >= 0; i--) if (n(comments.get(i), "articleId") == articleId) out.add(comments.get(i));
        return out;
    }

    private JsonObject comment(JsonObject c, boolean withParent) {
        Account a = accounts.get(s(c, "userID"));
        JsonArray atts = new JsonArray();
        for (String u : strings(c, "pics")) atts.add(o("url", u));
        JsonObject out = o("id", n(c, "id"), "userID", s(c, "userID"), "userName", a != null ? a.nickname : s(c, "userName"),
                "userIcon", a != null ? a.head : "", "content", s(c, "content"), "created", s(c, "created"),
                "articleId", s(c, "articleId"), "parentID", n(c, "parentId"), "countPraise", n(c, "praise"), "attachments", atts);
        JsonObject parent = commentById(n(c, "parentId"));
        if (withParent && parent != null) {
            JsonArray patts = new JsonArray();
            for (String u : strings(parent, "pics")) patts.add(o("url", u));
            put(out, "info", o("parentContent", s(parent, "content"), "parentUser", s(comment(parent, false), "userName"),
                    "parentTime", s(parent, "created"), "parentAtts", patts));
        }
        return out;
    }

    private List<JsonObject> repliesOf(int rootId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : comments) if (n(c, "rootId") == rootId) out.add(c);
        return out;
    }

    private Res discussView(Req r, boolean flat) {
        List<JsonObject> all = commentsOf(r.i("id", -1));
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : all) {
            if (flat) {
                out.add(comment(c, true));
            } else if (n(c, "parentId") == 0) {
                out.add(thread(c));
            }
        }
        JsonObject res = page(out, new int[]{Math.max(0, r.i("page", 0)) * PAGE, PAGE});
        put(res, "totalCount", all.size());
        return Res.json(res);
    }

    /** a top-level comment with its first three replies */
    private JsonObject thread(JsonObject c) {
        JsonObject x = comment(c, false);
        List<JsonElement> replies = new ArrayList<JsonElement>();
        for (JsonObject rep : slice(repliesOf(n(c, "id")), 0, 3)) replies.add(comment(rep, true));
        put(x, "topDiscuss", o("list", arr(replies)));
        put(x, "replyCount", repliesOf(n(c, "id")).size());
        return x;
    }

    private Res discussHot(Req r) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject c : commentsOf(r.i("id", -1))) if (n(c, "praise") > 0 && n(c, "parentId") == 0) all.add(c);
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return n(b, "praise") - n(a, "praise");
            }
        });
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : all) out.add(thread(c));
        int[] w = window(r);
        if (!r.p.containsKey("count")) w[1] = 3;
        return Res.json(page(out, w));
    }

    private Res discussReply(Req r) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : repliesOf(r.i("id", -1))) out.add(comment(c, true));
        return Res.json(page(out, new int[]{Math.max(0, r.i("page", 0)) * PAGE, PAGE}));
    }

    private boolean knownContent(int id) {
        return articles.containsKey(id) || campaigns.containsKey(id) || questions.containsKey(id) || subjects.containsKey(id)
                || interactionById(id) != null;
    }

    private Res discuss(Req r) {
        int root = r.i("rootID", -1);
        int parentId = r.i("parentID", 0);
        JsonObject parent = parentId > 0 ? commentById(parentId) : null;
        if (r.s("content").isEmpty() || !knownContent(root) || (parentId > 0 && parent == null && !isLivePost(parentId))) return Res.bool(false);
        JsonArray pics = new JsonArray();
        if (!r.s("imgUrl").isEmpty()) pics.add(r.s("imgUrl"));
        String user = uidOf(r.s("userID"));
        Account a = accounts.get(user);
        String name = a != null ? a.nickname : r.s("userName").isEmpty() ? s(seed.getAsJsonObject("config").getAsJsonObject("discuss"), "defaultName") : r.s("userName");
        int rootComment = parent == null ? 0 : n(parent, "rootId") > 0 ? n(parent, "rootId") : parentId;
        comments.add(o("id", ++nextId, "articleId", root, "parentId", parent == null ? 0 : parentId, "rootId", rootComment,
                "userID", user, "userName", name, "content", r.s("content"), "created", now(), "praise", 0, "pics", pics,
                "type", r.s("type"), "sourceType", r.s("sourceType")));
        return Res.bool(true);
    }

    /** A live's posts (getLiving) have ids fileId * 100 + n; a reply to one goes into that live's chat room. */
    private boolean isLivePost(int id) {
        JsonObject a = articles.get(id / 100);
        return a != null && a.has("live") && id % 100 < list(a.getAsJsonObject("live"), "posts").size();
    }

    private Res deleteDiscuss(Req r) {
        JsonObject c = commentById(r.i("id", -1));
        if (c == null || who(r).isEmpty() || who(r).startsWith("dev:") || !s(c, "userID").equals(r.s("userID"))) return Res.bool(false);
        comments.remove(c);
        comments.removeAll(repliesOf(n(c, "id")));
        return Res.bool(true);
    }

    private Res myDiscuss(Req r, boolean replies) {
        String user = r.s("userID");
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            JsonObject parent = commentById(n(c, "parentId"));
            boolean mine = replies ? parent != null && s(parent, "userID").equals(user) : s(c, "userID").equals(user);
            if (!mine || user.isEmpty()) continue;
            int aid = n(c, "articleId");
            JsonObject a = articles.get(aid);
            JsonObject camp = campaigns.get(aid);
            out.add(o("id", n(c, "id"), "articleID", aid, "articleType", a != null ? n(a, "articleType") : 0,
                    "topic", a != null ? s(a, "title") : camp != null ? s(camp, "title") : "", "content", s(c, "content"),
                    "created", s(c, "created"), "userName", s(comment(c, false), "userName"), "userIcon", s(comment(c, false), "userIcon")));
        }
        JsonObject res = page(out, window(r, 20));
        Account a = accounts.get(user);
        put(res, "member", a == null ? null : member(a, ""));
        return Res.json(res);
    }

    private Res upload(Req r) {
        JsonArray list = new JsonArray();
        for (Upload u : r.files) list.add(o("url", store(u)));
        return Res.json(o("success", list.size() > 0, "fileList", list));
    }

    private String store(Upload u) {
        String ext = u.name.contains(".") ? u.name.substring(u.name.lastIndexOf('.')).toLowerCase() : "";
        String name = (++nextId) + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : "");
        files.put(name, u.data);
        return base + "files/" + name;
    }

    private Res uploadPortrait(Req r) {
        Account a = accounts.get(uidOf(r.s("uid")));
        if (a == null || r.files.isEmpty()) return Res.json(o("success", false, "code", "0", "msg", "上传失败"));
        a.head = store(r.files.get(0));
        return Res.json(o("success", true, "code", "1", "headImg", a.head, "msg", a.head));
    }

    // ---------------------------------------------------------------- interactions and questions

    private JsonObject interactionById(int id) {
        for (JsonObject x : interactions) if (n(x, "fileId") == id) return x;
        return null;
    }

    private JsonObject interaction(JsonObject x) {
        StringBuilder pics = new StringBuilder();
        for (String p : s(x, "pics").split(",")) {
            if (!p.trim().isEmpty()) pics.append(pics.length() == 0 ? "" : ",").append(p.startsWith("http") ? p : img(p.trim()));
        }
        return o("fileId", n(x, "fileId"), "type", n(x, "type"), "columnId", n(x, "columnId"), "title", s(x, "title"),
                "content", s(x, "content"), "userName", s(x, "userName"), "publishtime", s(x, "publishtime"), "pics", pics.toString());
    }

    /** a member's posts (user), or the approved posts that the public lists show (user null) */
    private List<JsonObject> interactionsOf(String user, int type, int column) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = interactions.size() - 1; i >= 0; i--) {
            JsonObject x = interactions.get(i);
            if ((user == null ? "审批通过".equals(s(x, "status")) : s(x, "userID").equals(user)) && (type < 0 || n(x, "type") == type)
                    && (column < 0 || n(x, "columnId") == column)) out.add(x);
        }
        return out;
    }

    private Res interactions(Req r, boolean mine) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        int last = r.i("lastFileId", 0);
        for (JsonObject x : mine ? interactionsOf(r.s("userID"), r.i("type", -1), -1) : interactionsOf(null, -1, r.i("columnId", -1))) {
            if (last <= 0 || n(x, "fileId") < last) out.add(interaction(x));
        }
        return Res.json(page(out, last > 0 ? new int[]{0, r.i("count", PAGE)} : window(r)));
    }

    private Res submitInteraction(Req r) {
        if (r.s("title").isEmpty() && r.s("content").isEmpty()) return Res.bool(false);
        interactions.add(o("fileId", ++nextId, "columnId", r.i("columnId", 0), "type", r.i("type", 0), "title", r.s("title"),
                "content", r.s("content"), "userID", r.s("userID"), "userName", r.s("userName"), "publishtime", now(), "pics", r.s("pics"),
                "status", "待审批"));
        return Res.bool(true);
    }

    private JsonObject qa(JsonObject q) {
        return o("fileId", n(q, "fileId"), "subjectID", n(q, "subjectID"), "question", s(q, "question"), "author", s(q, "author"),
                "authorIcon", "", "displayTime", s(q, "displayTime"), "answer", s(q, "answer"), "answerer", s(q, "answerer"),
                "answererIcon", "", "answerTime", s(q, "answerTime"), "pariseCount", n(q, "praise"),
                "discussCount", commentsOf(n(q, "fileId")).size());
    }

    private Res questionList(Req r, boolean hot) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject q : questions.values()) if (n(q, "subjectID") == r.i("subjectID", -1)) all.add(q);
        Collections.sort(all, hot ? new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return n(b, "praise") - n(a, "praise");
            }
        } : new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, "displayTime").compareTo(s(a, "displayTime"));
            }
        });
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject q : all) out.add(qa(q));
        return Res.json(page(out, window(r)));
    }

    /** the ask-gov column's posts (AskGovListFragment; ArticleService.buildQaListUrl: start carries the column, count the page) */
    private Res qaList(Req r) {
        int col = r.i("start", 0), last = r.i("lastFileId", 0);
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject x : interactionsOf(null, -1, -1)) {
            boolean in = col > 0 ? n(x, "columnId") == col : "222".equals(s(columns.get(n(x, "columnId")), "columnStyle"));
            if (in && (last <= 0 || n(x, "fileId") < last)) out.add(askGov(x));
        }
        return Res.json(page(out, new int[]{last > 0 ? 0 : Math.max(0, r.i("count", 0)) * PAGE, PAGE}));
    }

    /** a post as the app's AskGovBean reads it: its review status, answered once someone replied */
    private JsonObject askGov(JsonObject x) {
        return o("fileId", n(x, "fileId"), "groupId", n(x, "columnId"), "title", s(x, "title"),
                "imageUrl", s(interaction(x), "pics").split(",")[0], "publishtime", s(x, "publishtime"),
                "status", s(x, "status"), "isAnswered", commentsOf(n(x, "fileId")).isEmpty() ? "未回答" : "已回答");
    }

    private JsonObject subject(JsonObject s, String user) {
        int id = n(s, "fileId"), count = 0;
        for (JsonObject q : questions.values()) if (n(q, "subjectID") == id) count++;
        return o("fileId", id, "title", s(s, "title"), "catID", n(s, "catID"), "description", s(s, "description"),
                "imageUrl", img(s(s, "pic")), "questionCount", count, "isSubscribed", user != null && set(subs, user).contains(id));
    }

    private Res subjectList(Req r, boolean byCat) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject s : subjects.values()) {
            if (!byCat || n(s, "catID") == r.i("catID", -1)) out.add(subject(s, who(r)));
        }
        return Res.json(page(out, window(r)));
    }

    private Res getCats() {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject c : list(seed, "cats")) out.add(o("catID", n(c, "catID"), "catName", s(c, "catName"), "name", s(c, "catName")));
        return Res.json(o("list", arr(out)));
    }

    private Res mySubjects(Req r) {
        String key = who(r);
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (Integer id : set(subs, key)) if (subjects.containsKey(id)) out.add(subject(subjects.get(id), key));
        return Res.json(page(out, window(r)));
    }

    private Res myQuestions(Req r) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject x : interactionsOf(uidOf(r.s("userID")), -1, -1)) {
            out.add(o("fileId", n(x, "fileId"), "question", s(x, "title").isEmpty() ? s(x, "content") : s(x, "title"),
                    "author", s(x, "userName"), "authorIcon", "", "displayTime", s(x, "publishtime"), "answer", "", "answerer", "",
                    "answererIcon", "", "answerTime", "", "pariseCount", 0, "discussCount", commentsOf(n(x, "fileId")).size()));
        }
        return Res.json(page(out, window(r)));
    }

    private Res myQA(Req r) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject x : interactionsOf(r.s("userID"), -1, -1)) out.add(askGov(x));
        return Res.json(page(out, window(r, 20)));
    }

    private Res topicsByGroup(Req r) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (JsonObject g : list(seed, "topicGroups")) {
            JsonArray ts = new JsonArray();
            for (JsonObject t : topics.values()) {
                if (s(t, "groupId").equals(s(g, "topicGroupID"))) {
                    ts.add(o("topicID", s(t, "topicID"), "title", s(t, "title"), "publishtime", s(t, "publishtime")));
                }
            }
            out.add(o("topicGroupID", s(g, "topicGroupID"), "topicGroupName", s(g, "topicGroupName"), "topics", ts));
        }
        return Res.json(page(out, window(r)));
    }

    private Res messages(Req r) {
        List<JsonObject> all = list(seed, "messages");
        Collections.reverse(all);
        return Res.json(page(all, window(r, 20)));
    }

    // ---------------------------------------------------------------- member centre

    String sentCode(String email) {
        synchronized (this) {
            String code = codes.get(email);
            return code == null ? null : code.substring(0, code.indexOf(':'));
        }
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) if (!email.isEmpty() && email.equalsIgnoreCase(a.email)) return a;
        return null;
    }

    private JsonObject member(Account a, String token) {
        return o("uid", a.uid, "userid", a.userid, "username", a.username, "nickname", a.nickname, "head", a.head, "email", a.email,
                "phone", a.phone, "sex", a.sex, "birthday", a.birthday, "score", "" + a.score, "token", token);
    }

    private Res ok(Account a, String token, String msg) {
        return Res.json(o("success", true, "code", "1", "msg", msg, "uid", a.uid, "headImg", a.head, "isThirdPartyLogin", a.third,
                "member", member(a, token)));
    }

    private static Res fail(String msg) {
        return Res.json(o("success", false, "code", "0", "error", msg, "msg", msg));
    }

    private String newSession(Account a) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        sessions.put(token, a.uid);
        return token;
    }

    private Account newAccount() {
        Account a = new Account();
        a.uid = "" + (10001 + accounts.size());
        a.userid = "" + (90001 + accounts.size());
        accounts.put(a.uid, a);
        return a;
    }

    /** the member API's signature: headers keylist, devid, random, timestamps, token, version, ProgramKey over the form */
    private boolean signed(Req r) throws Exception {
        String version = r.headers.containsKey("version") ? r.header("version") : "null";
        String secret = md5("devid=" + r.header("devid") + "&random=" + r.header("random") + "&timestamp=" + r.header("timestamps")
                + "&token=" + r.header("token") + "&version=" + version);
        StringBuilder sb = new StringBuilder();
        for (String k : r.header("keylist").split(",")) {
            if (!k.isEmpty()) sb.append(k).append('=').append(r.p.get(k)).append('&');
        }
        sb.append("secret=").append(secret);
        return !r.header("ProgramKey").isEmpty() && md5(sb.toString()).equalsIgnoreCase(r.header("ProgramKey"));
    }

    /** the account named by uid, checked against the session token when one is sent */
    private Account session(Req r) {
        Account a = accounts.get(r.s("uid"));
        if (a == null) return null;
        String token = r.s("token");
        return token.isEmpty() || a.uid.equals(sessions.get(token)) ? a : null;
    }

    private Res member(Req r) throws Exception {
        if (!signed(r)) return fail("签名校验失败");
        String name = r.name;
        if (name.equals("feedback")) {
            if (r.s("content").isEmpty()) return fail("请填写反馈内容");
            reports.add(o("feedback", r.s("content"), "contact", r.s("contact"), "userID", r.s("userID"), "time", now()));
            return Res.json(o("success", true, "code", "1", "msg", "感谢您的反馈"));
        }
        if (name.equals("login")) {
            Account a = byEmail(r.s("email"));
            if (a == null || !a.password.equals(r.p.get("password"))) return fail("用户名或密码错误");
            return ok(a, newSession(a), "登录成功");
        }
        if (name.equals("register")) {
            String email = r.s("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || r.s("password").isEmpty()) return fail("邮箱或密码格式错误");
            if (byEmail(email) != null) return fail("该邮箱已注册");
            Account a = newAccount();
            a.email = email;
            a.username = email;
            a.nickname = email.substring(0, email.indexOf('@'));
            a.password = r.p.get("password");
            verified.remove(email.toLowerCase() + ":0");
            return ok(a, newSession(a), "注册成功");
        }
        if (name.equals("loginByOther")) {
            String provider = r.s("provider"), oid = r.s("oid");
            if (provider.isEmpty() || oid.isEmpty()) return fail("第三方账号无效");
            Account found = null;
            for (Account a : accounts.values()) if (oid.equals(a.binds.get(provider))) found = a;
            if (found == null) {
                found = newAccount();
                found.third = true;
                found.binds.put(provider, oid);
                found.nickname = r.s("nickname");
                found.username = provider + "_" + oid;
                found.head = r.s("head");
            }
            return ok(found, newSession(found), "登录成功");
        }
        if (name.equals("forgetPassword")) {
            Account a = byEmail(r.s("email"));
            if (a == null) return fail("该邮箱未注册");
            if (!verified.remove(a.email.toLowerCase() + ":1") || r.s("password").isEmpty()) return fail("请先验证邮箱");
            a.password = r.p.get("password");
            return ok(a, "", "密码已重置");
        }
        Account a = session(r);
        if (a == null) return fail("登录已失效，请重新登录");
        if (name.equals("logout")) {
            if (r.s("token").isEmpty()) sessions.values().removeAll(Collections.singleton(a.uid));
            else sessions.remove(r.s("token"));
            return Res.json(o("success", true, "code", "1", "msg", "已退出"));
        }
        if (name.equals("updatePassword")) {
            if (!a.password.equals(r.p.get("oldPassword"))) return fail("原密码错误");
            if (r.s("newPassword").isEmpty()) return fail("新密码不能为空");
            a.password = r.p.get("newPassword");
            return ok(a, r.s("token"), "密码修改成功");
        }
        if (name.equals("modify")) {
            if (r.p.containsKey("nickname") && !r.s("nickname").isEmpty()) a.nickname = r.s("nickname");
            if (r.p.containsKey("sex")) a.sex = r.s("sex");
            if (r.p.containsKey("birthday")) a.birthday = r.s("birthday");
            if (r.p.containsKey("email") && !r.s("email").isEmpty() && !r.s("email").equalsIgnoreCase(a.email)) {
                if (byEmail(r.s("email")) != null) return fail("该邮箱已被使用");
                a.email = r.s("email");
            }
            return ok(a, r.s("token"), "修改资料成功！");
        }
        if (name.equals("changePhone")) {
            if (!r.s("phone").matches("\\+?\\d{7,15}")) return fail("手机号码格式错误");
            a.phone = r.s("phone");
            return ok(a, r.s("token"), "绑定成功");
        }
        if (name.equals("bindFromOther")) {
            if (byEmail(r.s("email")) != null) return fail("该邮箱已被使用");
            if (r.s("email").isEmpty() || r.s("password").isEmpty()) return fail("邮箱或密码为空");
            a.email = r.s("email");
            a.username = a.email;
            a.password = r.p.get("password");
            return ok(a, r.s("token"), "绑定成功");
        }
        if (name.equals("openAccounts")) {
            JsonObject value = new JsonObject();
            for (Map.Entry<String, String> e : a.binds.entrySet()) value.add(e.getKey(), o("oid", e.getValue()));
            return Res.json(o("success", true, "code", "1", "value", value));
        }
        String provider = r.s("provider"), oid = r.s("oid");
        if (provider.isEmpty()) return fail("参数错误");
        if (name.equals("bind")) {
            for (Account x : accounts.values()) if (x != a && !oid.isEmpty() && oid.equals(x.binds.get(provider))) return fail("该账号已绑定其他用户");
            if (oid.isEmpty()) return fail("参数错误");
            a.binds.put(provider, oid);
            return Res.json(o("success", true, "code", "1", "msg", "绑定成功"));
        }
        return a.binds.remove(provider) != null ? Res.json(o("success", true, "code", "1", "msg", "解绑成功")) : fail("未绑定该账号");
    }

    private Res sendCode(Req r) {
        String email = r.s("value").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Res.json(o("success", false, "code", "1", "value", o("msg", "邮箱格式错误")));
        boolean exists = byEmail(email) != null;
        if (r.i("useType", 0) == 0 && exists) return Res.json(o("success", false, "code", "1", "value", o("msg", "该邮箱已注册")));
        if (r.i("useType", 0) == 1 && !exists) return Res.json(o("success", false, "code", "1", "value", o("msg", "该邮箱未注册")));
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email, code + ":" + r.i("useType", 0));
        System.out.println("[newsserver] e-mail code for " + email + ": " + code);
        return Res.json(o("success", true, "code", "0", "value", o("msg", "验证码已发送")));
    }

    private Res checkCode(Req r) {
        String email = r.s("value").toLowerCase();
        String code = codes.get(email);
        if (code == null || !code.startsWith(r.s("inputCode") + ":")) {
            return Res.json(o("success", false, "code", "1", "value", o("code", "fail", "msg", "验证码错误")));
        }
        codes.remove(email);
        verified.add(email + code.substring(code.indexOf(':')));
        return Res.json(o("success", true, "code", "0", "value", o("code", "success", "msg", "验证成功")));
    }

    // ---------------------------------------------------------------- pages, SSO, images

    private Res invitePage(Req r) throws Exception {
        Account a = accounts.get(uidOf(r.s("uid")));
        return Res.html("邀请好友", a == null ? "<p>请先登录后再邀请好友。</p>"
                : "<p>" + esc(a.nickname) + " 的邀请码：<b>" + inviteCodeOf(a) + "</b></p><p>好友注册时填写邀请码，双方各得积分。</p>");
    }

    private Res coverPage() {
        JsonObject c = config();
        JsonObject a = c.getAsJsonObject("article");
        return Res.html("封面", "<img style=\"width:100%\" src=\"" + s(c, "picUrlBig") + "\"/>"
                + (a == null ? "" : "<p>" + esc(s(a, "title")) + "</p>"));
    }

    /** the page at <baigeUrl>/<fileId>[/...] (the app's video, share and link pages) */
    private Res articlePage(String fileId) {
        Req r = new Req();
        r.p.put("id", fileId);
        return sharePage(r);
    }

    private Res sharePage(Req r) {
        int id = r.i("fileId", r.i("id", -1)); // the article screen appends ?type=detail&fileId= to its shareUrl
        JsonObject a = articles.get(id);
        if (a != null) {
            return Res.html(s(a, "title"), "<p>" + esc(s(a, "source")) + " " + s(a, "publishtime") + "</p>" + s(detail(a), "content"));
        }
        JsonObject c = campaigns.get(id);
        if (c != null) {
            return Res.html(s(c, "title"), "<p>" + esc(campaignStatus(c)) + "</p>"
                    + bodyHtml(Collections.singletonList(s(c, "body")), Collections.singletonList(s(c, "pic"))));
        }
        JsonObject post = interactionById(id); // a member's post (its share link: the config's postShareUrl)
        if (post != null) {
            return Res.html(s(post, "title"), "<p>" + esc(s(post, "userName")) + " " + s(post, "publishtime") + "</p><p>" + esc(s(post, "content")) + "</p>");
        }
        return Res.text(404, "no such article");
    }

    private Res sso(Req r) {
        Account a = accounts.get(r.s("uid"));
        boolean valid = a != null && a.uid.equals(sessions.get(r.s("token")));
        if (!r.name.equals("simpleLogin") && !r.name.equals("login")) return Res.text(404, "unknown SSO request");
        if (!valid) {
            Res res = Res.html("登录已失效", "<p>请在客户端重新登录。</p>");
            res.status = 401;
            return res;
        }
        String redirect = r.s("redirectUrl");
        if (redirect.startsWith("http")) {
            Res res = Res.html("正在跳转", "<a href=\"" + esc(redirect) + "\">继续</a>");
            res.status = 302;
            res.location = redirect;
            return res;
        }
        return Res.html("已登录", "<p>" + esc(a.nickname) + "，您已登录。</p>");
    }

    private Res image(String name) throws Exception {
        byte[] b = pngs.get(name);
        if (b == null) {
            int w = 160, h = 100, hash = name.hashCode();
            int c1 = 0xff000000 | (0x40 + (hash & 0x7f)) << 16 | (0x40 + (hash >> 8 & 0x7f)) << 8 | (0x40 + (hash >> 16 & 0x7f));
            BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) im.setRGB(x, y, y > h * 2 / 3 ? (c1 >> 1 & 0x7f7f7f) | 0xff000000 : c1);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            pngs.put(name, b = out.toByteArray());
        }
        Res res = new Res();
        res.type = "image/png";
        res.body = b;
        return res;
    }
}
