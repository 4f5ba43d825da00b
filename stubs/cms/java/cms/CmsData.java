/*
 * Stand-in for the portal's CMS server: its data and the calls of /zcms/api/json.
 * Catalogs, members, articles, comments and the page blocks live in memory, loaded from the seed
 * file; every reply is computed from the request and these data.
 */
package cms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class CmsData {
    static final int SITE_ID = 122;
    static final String PICTURE_HOST = "http://www.poetry-portal.example/upload/";

    private static final String[] ARTICLE_TEXTS = {"Title", "SubTitle", "Author", "Editor", "Prop1", "LogoFile",
            "bodytext", "Note", "Signature", "SourceURL", "Summary", "MetaValue_poetry_province", "MetaValue_poetry_city"};
    private static final String[] ARTICLE_INFO = {"ID", "SiteID", "CatalogID", "Title", "SubTitle", "Author", "Editor",
            "Prop1", "Prop4", "LogoFile", "bodytext", "Note", "Signature", "Status", "SourceURL", "ContributeUID",
            "MetaValue_poetry_province", "MetaValue_poetry_city"};
    private static final String[] ARTICLE_ROW = {"ID", "CatalogID", "Title", "SubTitle", "Author",
            "MetaValue_poetry_province", "MetaValue_poetry_city"};
    private static final String[] MEMBER_TEXTS = {"UserName", "Password", "Email", "RealName", "LogoFile",
            "MetaValue_PenName", "MetaValue_qq", "MetaValue_Introduction", "Mobile", "Gender", "Province", "City"};
    private static final String[] MEMBER_ROW = {"ID", "UserID", "UserName", "RealName", "Email", "LogoFile",
            "MetaValue_PenName", "MetaValue_qq", "MetaValue_Introduction"};
    private static final String[] COMMENT_ROW = {"ID", "Content", "AddUser", "AddTime", "LogoFile", "SupporterCount",
            "UserName", "RealName", "VerifyUser", "CatalogID"};
    private static final String[] PICTURE_ROW = {"ID", "Name", "Path", "LinkURL", "LinkText", "Info", "OrderFlag"};
    private static final String[] SEARCH_KEYS = {"title", "content", "publishDate", "subtitle", "author", "editor",
            "summary", "attribute", "id", "logoFile", "catalogID", "province", "city", "contributeUID"};

    private final List<JSONObject> catalogs;
    private final List<JSONObject> members;
    private final List<JSONObject> articles;
    private final List<JSONObject> comments;
    private final JSONObject blocks;
    private final JSONObject imagePlayers;
    private final List<JSONObject> codes = new ArrayList<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Random random = new Random();

    CmsData(String seedText) {
        JSONObject seed = JSON.parseObject(seedText, Feature.OrderedField);
        catalogs = list(seed.getJSONArray("catalogs"));
        members = list(seed.getJSONArray("members"));
        articles = list(seed.getJSONArray("articles"));
        comments = list(seed.getJSONArray("comments"));
        blocks = seed.getJSONObject("blocks");
        imagePlayers = seed.getJSONObject("imagePlayers");
        for (JSONObject m : members) {
            fill(m, MEMBER_TEXTS);
            if (!m.containsKey("UserID")) {
                m.put("UserID", m.getLongValue("ID"));
            }
        }
        for (JSONObject a : articles) {
            fill(a, ARTICLE_TEXTS);
            a.put("SiteID", SITE_ID);
            if (!a.containsKey("Status")) {
                a.put("Status", 1);
            }
            if (!a.containsKey("Prop4")) {
                a.put("Prop4", a.getString("Author"));
            }
            a.put("ContributeUID", a.getIntValue("ContributeUID"));
        }
    }

    synchronized String lastCode(String mobile) {
        return outbox.get(mobile);
    }

    synchronized void trimBlock(String name, int count) {
        JSONArray items = blocks.getJSONObject(name).getJSONArray("items");
        items.subList(count, items.size()).clear();
    }

    /** One call of /zcms/api/json. */
    synchronized JSONObject call(String method, JSONObject p) {
        switch (method == null ? "" : method) {
            case "catalog": return catalog(p);
            case "article": return article(p);
            case "articleinfo": return articleInfo(p);
            case "poemdata": return poemData(p);
            case "userarticledata": return userArticleData(p);
            case "commentData": return commentData(p);
            case "comment": return comment(p);
            case "poetLogin": return poetLogin(p);
            case "addmember": return addMember(p);
            case "poetApply": return poetApply(p);
            case "poetupdate": return poetUpdate(p);
            case "poetGetCode": return poetGetCode(p);
            case "poetVerfyCode": return poetVerifyCode(p);
            case "addPoem": return addPoem(p);
            case "video": return media(p, "video");
            case "audio": return media(p, "audio");
            case "playerimagedata": return playerImageData(p);
            default: return status(0, "unknown method");
        }
    }

    private JSONObject catalog(JSONObject p) {
        boolean root = "root".equals(p.getString("level"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : catalogs) {
            if (!root || c.getLongValue("ParentID") == 0) {
                JSONObject row = new JSONObject();
                row.putAll(c);
                row.put("SiteID", SITE_ID);
                row.put("InnerCode", Long.parseLong(c.getString("InnerCode")));
                rows.add(row);
            }
        }
        return table(status(1, "成功"), rows, "ID", "ParentID", "SiteID", "InnerCode", "Name", "Path");
    }

    private JSONObject article(JSONObject p) {
        JSONObject catalog = find(catalogs, "ID", p.getLongValue("catalogid"));
        if (catalog == null) {
            return status(0, "栏目不存在");
        }
        Set<Long> ids = "CurrentAndChild".equalsIgnoreCase(p.getString("level"))
                ? subtree(catalog.getString("InnerCode"))
                : Collections.singleton(catalog.getLongValue("ID"));
        int size = p.containsKey("pagesize") ? p.getIntValue("pagesize") : 10;
        int index = p.getIntValue("pageindex");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : sorted(articles)) {
            if (ids.contains(a.getLongValue("CatalogID")) && a.getIntValue("Status") == 1) {
                found.add(a);
            }
        }
        return table(status(1, "成功"), page(found, index, size), ARTICLE_ROW);
    }

    private JSONObject articleInfo(JSONObject p) {
        JSONObject a = find(articles, "ID", p.getLongValue("id"));
        if (a == null) {
            return status(0, "文章不存在");
        }
        JSONObject info = new JSONObject(true);
        for (String key : ARTICLE_INFO) {
            info.put(key, a.get(key));
        }
        JSONObject time = new JSONObject();
        time.put("time", a.getLongValue("ModifyTime"));
        info.put("ModifyTime", time);
        JSONObject reply = status(1, "成功");
        reply.put("Mapx", info);
        return reply;
    }

    private JSONObject poemData(JSONObject p) {
        long memberId = p.getLongValue("memberID");
        JSONObject catalog = find(catalogs, "ID", p.getLongValue("catalogid"));
        Set<Long> ids = catalog == null ? null : subtree(catalog.getString("InnerCode"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : sorted(articles)) {
            if (a.getLongValue("ContributeUID") == memberId && (ids == null || ids.contains(a.getLongValue("CatalogID")))) {
                found.add(a);
            }
        }
        return table(status(1, "成功"), found, "ID", "CatalogID", "Title", "Author", "Status");
    }

    private JSONObject userArticleData(JSONObject p) {
        String name = text(p, "username");
        JSONObject member = find(members, "UserName", name);
        if (member == null && !name.isEmpty()) {
            member = find(members, "MetaValue_PenName", name);
        }
        Set<String> names = new HashSet<>();
        names.add(name);
        if (member != null) {
            names.add(member.getString("UserName"));
            names.add(member.getString("MetaValue_PenName"));
        }
        names.remove("");
        JSONObject catalog = find(catalogs, "Name", text(p, "catalogname"));
        Set<Long> ids = catalog == null ? null : subtree(catalog.getString("InnerCode"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : sorted(articles)) {
            boolean mine = names.contains(a.getString("Author"))
                    || member != null && a.getLongValue("ContributeUID") == member.getLongValue("ID");
            if (mine && (ids == null || ids.contains(a.getLongValue("CatalogID")))) {
                found.add(a);
            }
        }
        return table(status(1, "成功"), found, "ID", "CatalogID", "Title", "SubTitle", "Author", "Status");
    }

    private JSONObject commentData(JSONObject p) {
        long id = p.getLongValue("contentid");
        if (find(articles, "ID", id) == null && find(comments, "ID", id) == null) {
            return status(0, "评论的内容不存在");
        }
        // A comment's own comments (the app asks for them with type 'comment' too) are its replies.
        boolean reply = "reply".equals(p.getString("type")) || find(articles, "ID", id) == null;
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> newest = new ArrayList<>(comments);
        Collections.sort(newest, Comparator.comparing((JSONObject c) -> c.getLongValue("AddTime")).reversed());
        for (JSONObject c : newest) {
            if (reply ? c.getLongValue("ReplyTo") == id : c.getLongValue("ContentID") == id && c.getLongValue("ReplyTo") == 0) {
                JSONObject member = find(members, "UserName", c.getString("AddUser"));
                JSONObject article = find(articles, "ID", c.getLongValue("ContentID"));
                JSONObject row = new JSONObject();
                row.putAll(c);
                row.put("AddTime", format(c.getLongValue("AddTime"), "yyyy-MM-dd HH:mm:ss"));
                row.put("LogoFile", member == null ? "" : member.getString("LogoFile"));
                row.put("UserName", member == null ? c.getString("AddUser") : member.getString("UserName"));
                row.put("RealName", member == null ? "" : member.getString("RealName"));
                row.put("CatalogID", article == null ? "" : article.getString("CatalogID"));
                rows.add(row);
            }
        }
        return table(status(1, "成功"), rows, COMMENT_ROW);
    }

    private JSONObject comment(JSONObject p) {
        long id = p.getLongValue("contentid");
        JSONObject parent = find(articles, "ID", id) == null ? find(comments, "ID", id) : null;
        if (find(articles, "ID", id) == null && parent == null) {
            return status(0, "评论的内容不存在");
        }
        String content = text(p, "content").trim();
        if (content.isEmpty()) {
            return status(0, "评论内容不能为空");
        }
        JSONObject c = new JSONObject();
        c.put("ID", nextId(comments, "ID"));
        c.put("ContentID", parent == null ? id : parent.getLongValue("ContentID"));
        c.put("ReplyTo", parent == null ? 0 : id);
        c.put("Title", text(p, "title"));
        c.put("Content", content);
        c.put("Score", p.getIntValue("score"));
        c.put("AddUser", "游客");
        c.put("AddTime", System.currentTimeMillis());
        c.put("SupporterCount", 0);
        comments.add(c);
        return status(1, "评论成功");
    }

    private JSONObject poetLogin(JSONObject p) {
        JSONObject m = find(members, "UserName", text(p, "username"));
        if (m == null || !m.getString("Password").equals(text(p, "password"))) {
            return status(0, "用户名或密码错误");
        }
        return table(status(1, "登录成功"), Collections.singletonList(m), MEMBER_ROW);
    }

    private JSONObject addMember(JSONObject p) {
        String name = text(p, "username").trim();
        String password = text(p, "userpassword");
        if (name.isEmpty() || password.isEmpty()) {
            return status(0, "用户名和密码不能为空");
        }
        if (find(members, "UserName", name) != null) {
            return status(0, "用户名已存在");
        }
        if (!password.equals(text(p, "confirmpassword"))) {
            return status(0, "两次输入的密码不一致");
        }
        long id = Math.max(nextId(members, "ID"), nextId(articles, "ContributeUID"));
        JSONObject m = new JSONObject(true);
        m.put("ID", id);
        m.put("UserID", id);
        for (String key : MEMBER_TEXTS) {
            m.put(key, "");
        }
        m.put("UserName", name);
        m.put("Password", password);
        m.put("Email", text(p, "email"));
        members.add(m);
        JSONObject reply = status(1, "注册成功");
        reply.put("Mapx", pick(m, MEMBER_ROW));
        return reply;
    }

    private JSONObject poetApply(JSONObject p) {
        JSONObject m = member(text(p, "userid"));
        if (m == null) {
            return status(0, "会员不存在");
        }
        m.put("RealName", text(p, "realname"));
        m.put("MetaValue_PenName", text(p, "penname"));
        m.put("Mobile", text(p, "mobile"));
        m.put("MetaValue_Introduction", text(p, "introduction"));
        m.put("MetaValue_qq", text(p, "qq"));
        m.put("Gender", text(p, "Gender"));
        m.put("Province", text(p, "provice"));
        m.put("City", text(p, "city"));
        return status(1, "申请已提交，请等待审核");
    }

    private JSONObject poetUpdate(JSONObject p) {
        JSONObject m = member(text(p, "uid"));
        if (m == null) {
            return status(0, "会员不存在");
        }
        if (p.getBooleanValue("hasFile") && !isPicture(text(p, "picture"))) {
            return status(0, "头像图片无法读取");
        }
        if (p.getString("membername") != null) {
            m.put("MetaValue_PenName", p.getString("membername"));
        }
        if (p.getString("gender") != null) {
            m.put("Gender", p.getString("gender"));
        }
        if (p.getString("introduction") != null) {
            m.put("MetaValue_Introduction", p.getString("introduction"));
        }
        if (p.getBooleanValue("hasFile")) {
            String picture = text(p, "picture");
            m.put("Picture", picture);
            m.put("LogoFile", "upload/member/" + m.getLongValue("ID") + "-" + Integer.toHexString(picture.hashCode()) + ".png");
        }
        return status(1, "修改成功");
    }

    /** Whether the text is a picture's file in Base64, as the head picture is uploaded. */
    private static boolean isPicture(String base64) {
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64))) != null;
        } catch (IllegalArgumentException | IOException e) {
            return false;
        }
    }

    private JSONObject poetGetCode(JSONObject p) {
        String mobile = text(p, "Member_Mobile").trim();
        JSONObject m = mobile.isEmpty() ? null : find(members, "Mobile", mobile);
        if (m == null) {
            return status(0, "该手机号没有绑定会员");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        JSONObject record = new JSONObject();
        record.put("Code_ID", (int) nextId(codes, "Code_ID"));
        record.put("Member_ID", m.getIntValue("ID"));
        record.put("Member_Mobile", mobile);
        record.put("Member_Name", m.getString("UserName"));
        codes.add(record);
        record.put("Code", code);
        outbox.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        JSONObject reply = status(1, "验证码已发送");
        reply.putAll(pick(record, "Code_ID", "Member_ID", "Member_Mobile", "Member_Name"));
        return reply;
    }

    private JSONObject poetVerifyCode(JSONObject p) {
        for (Iterator<JSONObject> it = codes.iterator(); it.hasNext(); ) {
            JSONObject record = it.next();
            if (record.getString("Code_ID").equals(text(p, "Code_ID").trim())
                    && record.getString("Member_Mobile").equals(text(p, "Member_Mobile").trim())
                    && record.getString("Code").equals(text(p, "Code_Content").trim())) {
                it.remove();
                JSONObject m = find(members, "ID", record.getLongValue("Member_ID"));
                StringBuilder password = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
                }
                m.put("Password", password.toString());
                return status(1, "您的新密码是: " + password);
            }
        }
        return status(0, "验证码错误");
    }

    private JSONObject addPoem(JSONObject p) {
        JSONObject m = member(text(p, "userid"));
        if (m == null) {
            return status(0, "会员不存在");
        }
        String title = text(p, "title").trim();
        if (title.isEmpty()) {
            return status(0, "标题不能为空");
        }
        long catalogId = p.getLongValue("catalogid");
        if (find(catalogs, "ID", catalogId) == null) {
            return status(0, "栏目不存在");
        }
        String author = m.getString("MetaValue_PenName").isEmpty() ? m.getString("UserName") : m.getString("MetaValue_PenName");
        JSONObject a = new JSONObject(true);
        for (String key : ARTICLE_TEXTS) {
            a.put(key, "");
        }
        a.put("ID", nextId(articles, "ID"));
        a.put("SiteID", SITE_ID);
        a.put("CatalogID", catalogId);
        a.put("Title", title);
        a.put("Author", author);
        a.put("Prop4", author);
        a.put("bodytext", html(text(p, "content")));
        a.put("Note", text(p, "note"));
        a.put("Signature", text(p, "signature"));
        a.put("Status", p.getIntValue("status") == 1 ? 1 : 0);
        a.put("ContributeUID", m.getIntValue("ID"));
        a.put("ModifyTime", System.currentTimeMillis());
        articles.add(a);
        return status(1, a.getIntValue("Status") == 1 ? "发表成功" : "发表成功，等待审核");
    }

    private JSONObject media(JSONObject p, String type) {
        JSONObject a = find(articles, "ID", p.getLongValue("id"));
        if (a == null || !type.equals(a.getString("MediaType"))) {
            return status(0, "没有这个" + ("video".equals(type) ? "视频" : "音频"));
        }
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < 65; i++) {
            columns.add("Column" + i);
            values.add("");
        }
        put(columns, values, 0, "ID", a.getLongValue("ID"));
        put(columns, values, 1, "SiteID", SITE_ID);
        put(columns, values, 2, "CatalogID", a.getLongValue("CatalogID"));
        put(columns, values, 7, "Title", a.getString("Title"));
        put(columns, values, 12, "Author", a.getString("Author"));
        put(columns, values, 17, "Summary", a.getString("Summary"));
        put(columns, values, 63, "SourceURL", a.getString("MediaPath"));
        put(columns, values, 64, "FileName", a.getString("MediaFile"));
        JSONObject dataTable = new JSONObject(true);
        dataTable.put("Columns", names(columns.toArray(new String[0])));
        dataTable.put("Values", Collections.singletonList(values));
        dataTable.put("@type", "DataTable");
        JSONObject reply = status(1, "成功");
        reply.put("DataTable", dataTable);
        return reply;
    }

    private JSONObject playerImageData(JSONObject p) {
        JSONArray pictures = imagePlayers.getJSONArray(text(p, "imageplayercode"));
        List<JSONObject> rows = new ArrayList<>();
        if (pictures != null) {
            for (JSONObject picture : list(pictures)) {
                JSONObject row = new JSONObject();
                row.putAll(picture);
                row.put("OrderFlag", rows.size() + 1);
                rows.add(row);
            }
        }
        return table(status(1, "成功"), rows, PICTURE_ROW);
    }

    /** The search page: published articles of the catalog with that inner code and its children. */
    synchronized JSONObject search(String innerCode, String query, int pageIndex) {
        Set<Long> ids = subtree(innerCode);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : sorted(articles)) {
            String content = plain(a.getString("bodytext"));
            if (ids.contains(a.getLongValue("CatalogID")) && a.getIntValue("Status") == 1
                    && (a.getString("Title").contains(query) || a.getString("Author").contains(query) || content.contains(query))) {
                found.add(a);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : page(found, pageIndex, 10)) {
            Object[] values = {a.getString("Title"), plain(a.getString("bodytext")),
                    format(a.getLongValue("ModifyTime"), "yyyy-MM-dd'&#32;'HH:mm:ss"), a.getString("SubTitle"),
                    a.getString("Author"), a.getString("Editor"), a.getString("Summary"), a.getString("Prop1"),
                    a.getLongValue("ID"), a.getString("LogoFile"), a.getLongValue("CatalogID"),
                    a.getString("MetaValue_poetry_province"), a.getString("MetaValue_poetry_city"),
                    a.getString("ContributeUID")};
            JSONObject entry = new JSONObject(true);
            for (int i = 0; i < SEARCH_KEYS.length; i++) {
                entry.put(SEARCH_KEYS[i], values[i]);
            }
            list.add(entry);
        }
        JSONObject reply = new JSONObject();
        reply.put("queryList", list);
        return reply;
    }

    /** A page block (/include/NAME.shtml), or null when there is no such block. */
    synchronized JSONObject block(String name) {
        JSONObject block = blocks.getJSONObject(name);
        if (block == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (JSONObject item : list(block.getJSONArray("items"))) {
            String type = text(item, "type");
            String detail = text(item, "detail");
            JSONObject first = type.equals("LINK") || detail.isEmpty() ? null
                    : find(articles, "ID", Long.parseLong(detail.split(",")[0]));
            JSONObject info = new JSONObject(true);
            info.put("type", type);
            info.put("note", text(item, "note"));
            JSONObject entry = new JSONObject(true);
            entry.put("blockItemTitle", item.containsKey("title") || first == null ? text(item, "title") : first.getString("Title"));
            entry.put("blockItemInfo", info);
            entry.put("blockItemDetail", detail);
            entry.put("blockItemPic", PICTURE_HOST + name + "/" + (list.size() + 1) + ".png");
            list.add(entry);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("blockName", block.getString("blockName"));
        reply.put("blockList", list);
        return reply;
    }

    private JSONObject member(String id) {
        long n;
        try {
            n = Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        JSONObject m = find(members, "UserID", n);
        return m != null ? m : find(members, "ID", n);
    }

    private Set<Long> subtree(String innerCode) {
        Set<Long> ids = new HashSet<>();
        for (JSONObject c : catalogs) {
            if (c.getString("InnerCode").startsWith(innerCode)) {
                ids.add(c.getLongValue("ID"));
            }
        }
        return ids;
    }

    /** Newest first, as the portal lists them. */
    private static List<JSONObject> sorted(List<JSONObject> list) {
        List<JSONObject> copy = new ArrayList<>(list);
        Collections.sort(copy, Comparator.comparing((JSONObject a) -> a.getLongValue("ModifyTime"))
                .thenComparing(a -> a.getLongValue("ID")).reversed());
        return copy;
    }

    private static <T> List<T> page(List<T> list, int index, int size) {
        int from = Math.max(0, index) * size;
        return size <= 0 || from >= list.size() ? Collections.<T>emptyList() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static JSONObject find(List<JSONObject> list, String key, Object value) {
        for (JSONObject o : list) {
            Object v = o.get(key);
            if (v != null && String.valueOf(v).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    private static long nextId(List<JSONObject> list, String key) {
        long max = 0;
        for (JSONObject o : list) {
            max = Math.max(max, o.getLongValue(key));
        }
        return max + 1;
    }

    private static JSONObject status(int status, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("_Status", status);
        reply.put("_Message", message);
        return reply;
    }

    /** Adds a DataTable of the named columns of the rows; a missing value is an empty string. */
    private static JSONObject table(JSONObject reply, List<JSONObject> rows, String... columns) {
        JSONArray values = new JSONArray();
        for (JSONObject row : rows) {
            JSONArray value = new JSONArray();
            for (String column : columns) {
                value.add(row.get(column) == null ? "" : row.get(column));
            }
            values.add(value);
        }
        JSONObject dataTable = new JSONObject(true);
        dataTable.put("Columns", names(columns));
        dataTable.put("Values", values);
        dataTable.put("@type", "DataTable");
        reply.put("DataTable", dataTable);
        return reply;
    }

    private static JSONArray names(String[] columns) {
        JSONArray list = new JSONArray();
        for (String column : columns) {
            JSONObject name = new JSONObject();
            name.put("Name", column);
            list.add(name);
        }
        return list;
    }

    /** A media row value, as it is stored. */
    private static void put(List<String> columns, List<Object> values, int i, String column, Object value) {
        columns.set(i, column);
        values.set(i, value);
    }

    private static JSONObject pick(JSONObject o, String... keys) {
        JSONObject copy = new JSONObject(true);
        for (String key : keys) {
            copy.put(key, o.get(key));
        }
        return copy;
    }

    private static void fill(JSONObject o, String[] keys) {
        for (String key : keys) {
            if (o.getString(key) == null) {
                o.put(key, "");
            }
        }
    }

    private static String text(JSONObject o, String key) {
        String value = o.getString(key);
        return value == null ? "" : value;
    }

    private static List<JSONObject> list(JSONArray array) {
        return new ArrayList<>(array.toJavaList(JSONObject.class));
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ");
    }

    /** A written poem's text as the HTML body the portal stores: one paragraph a line. */
    private static String html(String text) {
        StringBuilder body = new StringBuilder();
        for (String line : text.split("\r?\n")) {
            body.append("<p>").append(line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>");
        }
        return body.toString();
    }
}
