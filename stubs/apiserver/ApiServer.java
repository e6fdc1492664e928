// Stand-in for the app's own Web API server, which can't be had here: a small working replacement on
// this machine (127.0.0.1, PORT), doing what the app's requests ask of it. Its starting data, the dealer
// users and the weather per city, is apiserver-data.xml beside it. A verification code is "sent" by
// printing it, where a person reads it, and is held for verifyCode(). accessLog keeps each request's
// address, query string included, as a server's access log does.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class ApiServer implements HttpHandler {

    public static final int PORT = 18731;
    private static final String BASE = "http://127.0.0.1:" + PORT;
    private static final TimeZone BEIJING = TimeZone.getTimeZone("Asia/Shanghai");
    private static ApiServer running;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    /**
     * Every account lives only in this map in the process's memory, so registrations and password
     * changes are lost when the process ends, and each start begins again from the users in
     * apiserver-data.xml, unlike a real server's stored accounts.
     */
    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final Map<String, String> weather = new HashMap<String, String>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
    public final List<String> accessLog = new CopyOnWriteArrayList<String>();

    static class User {
        @SerializedName("Id") String id;
        @SerializedName("UserName") String userName;
        @SerializedName("NickName") String nickName;
        @SerializedName("Gender") String gender;
        @SerializedName("PhoneNumber") String phoneNumber;
        @SerializedName("UserType") int userType;
        @SerializedName("Birthday") String birthday;
        @SerializedName("Created") String created;
        @SerializedName("DealerName") String dealerName;
        @SerializedName("DealerProvince") String dealerProvince;
        @SerializedName("DealerCity") String dealerCity;
        @SerializedName("DealerArea") String dealerArea;
        transient String password;
    }

    /** Starts the server once for this process and returns it. */
    public static synchronized ApiServer start() throws Exception {
        if (running == null) {
            ApiServer server = new ApiServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", server);
            http.start();
            running = server;
            System.out.println("API server stand-in listening on " + BASE);
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
    }

    /** The last code sent to that phone, as its SMS would show it. */
    public String verifyCode(String phone) {
        return codes.get(phone);
    }

    private ApiServer() throws Exception {
        InputStream in = ApiServer.class.getResourceAsStream("apiserver-data.xml");
        Element data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        NodeList list = data.getElementsByTagName("user");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            JsonObject json = new JsonObject();
            NamedNodeMap attrs = e.getAttributes();
            for (int a = 0; a < attrs.getLength(); a++) {
                json.addProperty(attrs.item(a).getNodeName(), attrs.item(a).getNodeValue());
            }
            User user = gson.fromJson(json, User.class);
            user.password = e.getAttribute("Password");
            users.put(user.userName, user);
        }
        Transformer xml = TransformerFactory.newInstance().newTransformer();
        xml.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        list = data.getElementsByTagName("weather");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            StringWriter text = new StringWriter();
            xml.transform(new DOMSource(e.getElementsByTagName("resp").item(0)), new StreamResult(text));
            weather.put(e.getAttribute("city"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + text);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            accessLog.add(ex.getRequestURI().toString());
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String name = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
            User me = name == null ? null : users.get(name);
            route(ex, path, q, body, me);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString());
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> q, byte[] body, User me) throws IOException {
        switch (path) {
            case "/token": {
                User user = users.get(String.valueOf(q.get("username")));
                if (user == null || !user.password.equals(q.get("password")) || !"password".equals(q.get("grant_type"))) {
                    sendJson(ex, 400, "{\"error\":\"invalid_grant\"}");
                } else {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, user.userName);
                    sendJson(ex, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\"}");
                }
                return;
            }
            case "/api/User/SendVerifyCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(q.get("phoneNumber"), code);
                System.out.println("SMS to " + q.get("phoneNumber") + ": 验证码 " + code);
                send(ex, 200, "text/plain", "true");
                return;
            }
            case "/api/User/Register": {
                JsonObject json = gson.fromJson(q.get("json"), JsonObject.class);
                String userName = json.get("UserName").getAsString();
                if (users.containsKey(userName)) {
                    sendJson(ex, 200, result(false, "2001", "用户已存在"));
                } else if (!json.get("ValidCode").getAsString().equals(codes.get(userName))) {
                    sendJson(ex, 200, result(false, "2002", "验证码错误"));
                } else {
                    User user = new User();
                    user.id = UUID.randomUUID().toString();
                    user.userName = userName;
                    user.phoneNumber = userName;
                    user.password = json.get("Password").getAsString();
                    user.nickName = json.get("NickName").getAsString();
                    user.gender = json.get("Gender").getAsString();
                    user.created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
                    users.put(userName, user);
                    codes.remove(userName);
                    sendJson(ex, 200, result(true, "1000", "注册成功"));
                }
                return;
            }
            case "/api/User/ForgetPwd": {
                User user = users.get(String.valueOf(q.get("username")));
                String code = codes.get(String.valueOf(q.get("username")));
                if (user == null) {
                    sendJson(ex, 200, result(false, "2004", "用户不存在"));
                } else if (code == null || !code.equals(q.get("validCode"))) {
                    sendJson(ex, 200, result(false, "2002", "验证码错误"));
                } else {
                    user.password = q.get("newPwd");
                    codes.remove(user.userName);
                    sendJson(ex, 200, result(true, "1000", "密码已重置"));
                }
                return;
            }
            case "/api/User/GetDealerUser": {
                User user = users.get(String.valueOf(q.get("userName")));
                if (user == null || user.userType != 1) {
                    sendJson(ex, 404, "{}");
                } else {
                    sendJson(ex, 200, gson.toJson(user));
                }
                return;
            }
            case "/api/Version/Check": {
                String version = "{\"VersionNumber\":\"1.0\",\"UpdateInfo\":\"当前已是最新版本\",\"IsForced\":0,"
                        + "\"VersionType\":" + (q.containsKey("vtype") ? q.get("vtype") : "1") + ",\"VersionUrl\":\"\"}";
                sendJson(ex, 200, version.replace("}", ",\"Content\":" + version + "}"));
                return;
            }
            case "/weather": {
                String xml = weather.get(q.get("city"));
                if (xml != null) {
                    // Today's forecast is dated by Beijing time, in the d日星期X form.
                    SimpleDateFormat today = new SimpleDateFormat("d日EEEE", Locale.CHINA);
                    today.setTimeZone(BEIJING);
                    xml = xml.replaceFirst("<weather>", "<weather><date>" + today.format(new Date()) + "</date>");
                }
                send(ex, xml == null ? 404 : 200, "text/xml", xml == null ? "" : xml);
                return;
            }
            case "/limitedcarno":
                sendJson(ex, 200, "{\"state\":\"0\",\"today\":\"" + limitedToday(q.get("cityname")) + "\"}");
                return;
            case "/api/Img/Upload": {
                JsonObject json = gson.fromJson(q.get("json"), JsonObject.class);
                String file = json.get("name").getAsString();
                images.put(file, Base64.getDecoder().decode(json.get("base64string").getAsString()));
                sendJson(ex, 200, "{\"Content\":\"" + BASE + "/img/" + file + "\"}");
                return;
            }
            default:
                break;
        }
        if (path.startsWith("/img/")) {
            byte[] img = images.get(path.substring(5));
            ex.sendResponseHeaders(img == null ? 404 : 200, img == null ? -1 : img.length);
            if (img != null) {
                ex.getResponseBody().write(img);
            }
            ex.close();
            return;
        }
        if (me == null) {
            send(ex, 401, "text/plain", "");
            return;
        }
        switch (path) {
            case "/api/User/GetUser":
                sendJson(ex, 200, gson.toJson(me));
                break;
            case "/api/User/UpdateUser": {
                JsonObject json = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                me.nickName = json.get("NickName").getAsString();
                me.gender = json.has("Gender") ? json.get("Gender").getAsString() : me.gender;
                me.birthday = json.has("Birthday") ? json.get("Birthday").getAsString() : me.birthday;
                send(ex, 200, "text/plain", "true");
                break;
            }
            case "/api/User/UpdatePwd": {
                boolean ok = me.password.equals(q.get("oldPwd"));
                if (ok) {
                    me.password = q.get("newPwd");
                }
                send(ex, 200, "text/plain", String.valueOf(ok));
                break;
            }
            case "/api/User/GetDealerUsers": {
                List<User> dealers = new ArrayList<User>();
                for (User user : users.values()) {
                    if (user.userType == 1) {
                        dealers.add(user);
                    }
                }
                sendJson(ex, 200, "{\"Users\":" + gson.toJson(dealers) + "}");
                break;
            }
            default:
                send(ex, 404, "text/plain", "");
        }
    }

    /** Beijing's weekday rule, by Beijing time: Monday 1和6 to Friday 5和0; no restriction at weekends or elsewhere. */
    static String limitedToday(String city) {
        if (!"北京".equals(city)) {
            return "";
        }
        int day = Calendar.getInstance(BEIJING).get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            return "今日限号";
        }
        int first = day - Calendar.MONDAY + 1;
        return "今日限号" + first + "和" + (first + 5) % 10;
    }

    private static String result(boolean success, String code, String message) {
        return "{\"Success\":" + success + ",\"Code\":\"" + code + "\",\"Message\":\"" + message + "\"}";
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json", json);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
