/*
 * Stand-in for the sign-in service: accounts.example, passport.example, the verify
 * center (challenge.example), the environment check, the avatar upload host, the device-fingerprint
 * sign (api.example) and every other host the passport calls. It is not a rebuild: a plain stand-in
 * that lets the passport's code run, holding in memory the accounts of signin.json (and those made
 * at an SMS login), their sessions, devices and codes, and answering each endpoint the passport
 * pages call in the JSON shape their parsers read. Reached through StandInServer.
 *
 * What it can't do: the app RSA-encrypts passwords (and, in some requests, the phone number) with
 * the service's public key, whose private key the stand-in doesn't hold. So it never reads a
 * password: an account that has one (seeded, or set through a password page) signs in with any
 * password, one without gets the wrong-password answer; and an SMS code goes to the device that
 * asked for it (written to the log, the stand-in's standard output) rather than to a phone.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class SignIn implements HttpHandler {

    static final String[] PROFILE = {"nickname", "real_name", "gender", "birthday", "province", "city", "work", "edu",
            "industry", "self_intro", "email", "icon"};
    static final Pattern PICTURE = Pattern.compile("/headpic/(\\d+)\\.jpg");

    /** One account; its fields are kept under the user info keys the login parser reads. */
    static final class Account {
        final JsonObject info = new JsonObject();
        /** Whether a password was set; what it is the stand-in can't read. */
        boolean hasPassword;
        String masterDevice;
        boolean protect;
        final Map<String, Device> trusted = new LinkedHashMap<>();
        /** The close-account progress, once confirmed, and whether the account is frozen by it. */
        JsonArray closeEvents;
        boolean frozen;

        String uid() {
            return info.get("uid").getAsString();
        }
    }

    /** A device as its requests name it. */
    static final class Device {
        final String id;
        final String agentType;
        final String name;
        final String type;
        final long time = System.currentTimeMillis() / 1000;

        Device(Map<String, String> params) {
            id = deviceId(params);
            agentType = params.getOrDefault("agenttype", "");
            name = params.getOrDefault("device_name", "");
            type = params.getOrDefault("device_type", "");
        }
    }

    static final class Session {
        final Account account;
        final Device device;

        Session(Account account, Device device) {
            this.account = account;
            this.device = device;
        }
    }

    /** A QR login token: the device that shows it, the session that scanned it and the account that confirmed it. */
    static final class QrToken {
        final Device waiting;
        Session scanner;
        Account confirmed;
        boolean cancelled;

        QrToken(Device waiting) {
            this.waiting = waiting;
        }
    }

    final JsonObject regions;
    /** How many trusted devices an account may have. */
    final int maxSafeNum;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** Per device: the last SMS or mail code sent to it. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, QrToken> qrTokens = new HashMap<>();
    /** Per close-account apply id: the account. */
    final Map<String, Account> closeApplications = new HashMap<>();
    final List<byte[]> pictures = new ArrayList<>();
    final Random random = new Random();
    long nextUid = 1500001;

    public SignIn(Path dataDir) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(dataDir.resolve("signin.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        regions = data.getAsJsonObject("regions");
        maxSafeNum = data.get("max_safe_num").getAsInt();
        for (JsonElement seeded : data.getAsJsonArray("accounts")) {
            Account account = new Account();
            for (Map.Entry<String, JsonElement> field : seeded.getAsJsonObject().entrySet()) {
                account.info.add(field.getKey(), field.getValue());
            }
            account.hasPassword = account.info.remove("password") != null;
            accounts.put(account.uid(), account);
        }
    }

    /** The uid of the account that the auth cookie was issued to, or null. */
    public synchronized String uidOf(String authCookie) {
        Session session = authCookie == null ? null : sessions.get(authCookie);
        return session == null ? null : session.account.uid();
    }

    /** The user info (nickname, icon...) of the account with this uid, or null. */
    public synchronized JsonObject infoOf(String uid) {
        Account account = accounts.get(uid);
        return account == null ? null : account.info.deepCopy();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String host = StandInServer.host(exchange);
        String path = exchange.getRequestURI().getRawPath();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> params = params(exchange, files);
        if (host.equals("api.example") && path.equals("/security/dfp/sign")) {
            send(exchange, fingerprint(params));
            return;
        }
        Matcher picture = PICTURE.matcher(path);
        if (picture.matches() && Integer.parseInt(picture.group(1)) < pictures.size()) {
            Backend.send(exchange, 200, "image/jpeg", pictures.get(Integer.parseInt(picture.group(1))));
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
        if (name.equals("token_login") && params.containsKey("Code_type") && qrTokens.containsKey(params.get("token"))) {
            // the QR login page's picture of its token (the scanner's request has no Code_type)
            Backend.send(exchange, 200, "image/png", qrPicture(params.get("token")));
            return;
        }
        JsonObject answer = answer(name, params, files);
        if (name.equals("auth2_authcookie") && sessions.containsKey(params.getOrDefault("auth2", ""))) {
            exchange.getResponseHeaders().add("Set-Cookie", "P00001=" + params.get("auth2") + "; Path=/");
        }
        send(exchange, answer != null ? answer : error("P00001", "not supported by the stand-in"));
    }

    JsonObject answer(String name, Map<String, String> params, Map<String, byte[]> files) {
        Session session = sessions.get(params.getOrDefault("authcookie", ""));
        Account account = session == null ? null : session.account;
        String device = deviceId(params);
        switch (name) {
            // codes: the SMS login, phone verification and the verify center send one to the device
            case "secure_send_cellphone_authcode":
            case "sendSmsV2":
                sendCode(device, "SMS");
                return ok();
            case "send_verify_email":
            case "sendMail":
                sendCode(device, "mail");
                return ok();
            case "check_account":
                // the number comes encrypted: an unknown one gets its account at the SMS login
                return ok(new JsonPrimitive(true));
            case "verify_mobile_authcode": {
                JsonObject wrong = codeError(device, params.get("authCode"));
                return wrong != null ? wrong : ok(object("token", token()));
            }
            case "verify": {
                JsonObject wrong = codeError(device, params.get("staticVerifyValue"));
                return wrong != null ? wrong : ok();
            }
            case "initpage": {
                JsonObject data = object("captchaType", "sms");
                JsonArray ways = new JsonArray();
                ways.add("sms");
                data.add("availableCaptchaList", ways);
                JsonObject init = object("token", token());
                init.addProperty("secondToken", token());
                data.add("initData", init);
                return ok(data);
            }
            case "env_check": {
                // no check of the environment: a device needs no further verification
                JsonObject data = new JsonObject();
                data.addProperty("level", 1);
                data.addProperty("secure_page", 0);
                data.addProperty("auth_type", 0);
                data.addProperty("token", token());
                return ok(data);
            }
            // sign-in
            case "sms_login": {
                JsonObject wrong = codeError(device, params.get("authCode"));
                if (wrong != null) {
                    return wrong;
                }
                Account found = byPhone(params.get("area_code"), params.get("cellphoneNumber"));
                boolean created = found == null;
                if (created) {
                    found = create(params.get("area_code"), params.get("cellphoneNumber"));
                }
                JsonObject data = object("authcookie", login(found, params));
                data.addProperty("isNewUser", created);
                data.addProperty("token", token());
                return ok(data);
            }
            case "mobile_login": {
                Account found = byPhone(params.get("area_code"), params.get("email"));
                if (found == null) {
                    return error("P00108", "账号未注册");
                }
                if (!found.hasPassword) {
                    return error("P00117", "账号或密码错误");
                }
                return userInfo(found, login(found, params));
            }
            case "gen_login_token": {
                String token = token();
                qrTokens.put(token, new QrToken(new Device(params)));
                System.out.println("QR login token: " + token);
                return ok(object("token", token));
            }
            case "token_login": {
                QrToken qr = qrTokens.get(params.getOrDefault("token", ""));
                if (qr == null || session == null) {
                    return error("P00501", "QR code expired");
                }
                qr.scanner = session;
                JsonObject data = object("device_name", qr.waiting.name);
                data.addProperty("device_id", qr.waiting.id);
                data.addProperty("Code_type", 0);
                return ok(data);
            }
            case "token_login_confirm": {
                QrToken qr = qrTokens.get(params.getOrDefault("token", ""));
                if (qr == null || account == null) {
                    return error("P00501", "QR code expired");
                }
                qr.confirmed = account;
                return ok();
            }
            case "token_login_cancel": {
                QrToken qr = qrTokens.get(params.getOrDefault("token", ""));
                if (qr != null) {
                    qr.cancelled = true;
                }
                return ok();
            }
            case "is_token_login": {
                QrToken qr = qrTokens.get(params.getOrDefault("token", ""));
                if (qr == null || qr.cancelled) {
                    return error("P00501", "QR code expired");
                }
                if (qr.confirmed != null) {
                    qrTokens.remove(params.get("token"));
                    return ok(object("authcookie", login(qr.confirmed, params)));
                }
                return qr.scanner != null ? error("P01006", "scanned") : error("P01005", "not scanned");
            }
            case "info":
            case "authcookie_login":
                return account == null ? error("P00102", "登录已失效")
                        : userInfo(account, params.get("authcookie"));
            case "logout":
                sessions.remove(params.getOrDefault("authcookie", ""));
                return ok();
            case "get_support_areacode":
                return ok(regions);
            case "auth2_authcookie":
                // the web pages' sign-in cookie (Set-Cookie, see handle) for a valid auth cookie
                return sessions.containsKey(params.getOrDefault("auth2", "")) ? ok() : error("P00102", "登录已失效");
            case "multi_account":
                // one account a phone: no other account to switch to
                return error("P00108", "no other account on this phone");
            case "progress_status": {
                Account applicant = applicant(params);
                if (applicant == null) {
                    return error("P00108", "no such application");
                }
                JsonObject data = new JsonObject();
                data.add("events", applicant.closeEvents);
                return ok(data);
            }
            case "cancel_close_account": {
                // unfreezing: the account is back to normal and its progress says so
                Account applicant = applicant(params);
                if (applicant == null || !applicant.frozen) {
                    return error("P00108", "no frozen account for this application");
                }
                applicant.frozen = false;
                applicant.closeEvents.add(event(System.currentTimeMillis() / 1000, "账号已解冻"));
                return ok();
            }
            default:
                return account == null ? null : answerSignedIn(name, params, files, session);
        }
    }

    JsonObject answerSignedIn(String name, Map<String, String> params, Map<String, byte[]> files, Session session) {
        Account account = session.account;
        String device = deviceId(params);
        switch (name) {
            case "update_info": {
                String nickname = params.getOrDefault("nickname", "");
                for (Account other : accounts.values()) {
                    if (other != account && !nickname.isEmpty() && nickname.equals(field(other, "nickname"))) {
                        return error("P00600", "昵称已被占用");
                    }
                }
                for (String field : PROFILE) {
                    if (!params.getOrDefault(field, "").isEmpty()) {
                        account.info.addProperty(field, params.get(field));
                    }
                }
                return ok();
            }
            case "passport_headpic_upload": {
                byte[] icon = files.get("icon");
                if (icon == null) {
                    return error("P00001", "no picture");
                }
                pictures.add(icon);
                return ok(object("picurl", "https://upload.example/headpic/" + (pictures.size() - 1) + ".jpg"));
            }
            case "modify_icon":
                account.info.addProperty("icon", params.getOrDefault("icon", ""));
                return ok();
            case "bind_type":
                return ok(new JsonObject());
            case "verify_status":
                // an account with a phone has it verified
                return field(account, "phone").isEmpty() ? error("P00807", "请先验证手机号") : ok();
            // passwords: whatever is sent, the account now has one (the account page's change, after
            // its safety check, sends the new one to verify_auth_phone)
            case "check_pwd":
                return account.hasPassword ? ok(object("token", token())) : error("P00117", "账号或密码错误");
            case "verify_auth_phone":
            case "new_save_pwd":
            case "new_save_pwd_by_captcha":
            case "chpasswd":
            case "set_pwd":
                account.hasPassword = true;
                return ok();
            // devices: each login records its device; the first one is the account's master device
            case "account_mdevice_info": {
                JsonObject data = new JsonObject();
                data.addProperty("device_state", device.equals(account.masterDevice) ? 1 : 2);
                data.addProperty("account_state", account.masterDevice == null ? 3 : device.equals(account.masterDevice) ? 1 : 2);
                data.addProperty("has_phone", !field(account, "phone").isEmpty());
                data.addProperty("area_code", field(account, "area_code"));
                return ok(data);
            }
            case "get_online_device":
            case "get_online_devices_for_add_trust_list": {
                // the devices to add as trusted are the online ones not trusted yet
                boolean candidates = name.equals("get_online_devices_for_add_trust_list");
                JsonArray list = new JsonArray();
                for (Device each : askingFirst(device, online(account).values())) {
                    if (!candidates || !account.trusted.containsKey(each.id)) {
                        JsonObject row = row(account, each);
                        row.addProperty("isCurrent", each.id.equals(device) ? 1 : 0);
                        list.add(row);
                    }
                }
                return candidates ? ok(list) : devices(account, list);
            }
            case "list_trust_device": {
                JsonArray list = new JsonArray();
                for (Device each : askingFirst(device, account.trusted.values())) {
                    list.add(row(account, each));
                }
                return devices(account, list);
            }
            case "add_trust_device": {
                // the ids come joined by commas; the answer lists those not added
                JsonArray skipped = new JsonArray();
                Map<String, Device> online = online(account);
                for (String id : params.getOrDefault("add_device_id", "").split(",")) {
                    Device found = online.get(id);
                    if (found == null || account.trusted.size() >= maxSafeNum) {
                        skipped.add(id);
                    } else {
                        account.trusted.put(id, found);
                    }
                }
                return ok(skipped);
            }
            case "del_trust_device":
                account.trusted.remove(params.getOrDefault("del_device_id", ""));
                return ok();
            case "kick_device":
                sessions.values().removeIf(other -> other.account == account
                        && other.device.id.equals(params.get("kick_device_id")));
                return ok();
            case "open_device_protect":
            case "close_device_protect":
                account.protect = name.startsWith("open");
                if (account.protect) {
                    // the device that turns the protection on is trusted
                    account.trusted.put(session.device.id, session.device);
                }
                return ok();
            case "set_mdevice": {
                JsonObject wrong = codeError(device, params.get("authCode"));
                if (wrong == null) {
                    account.masterDevice = device;
                }
                return wrong != null ? wrong : ok();
            }
            case "unbind_mdevice":
                account.masterDevice = null;
                return ok();
            // closing the account: applied, checked (no open business), confirmed and frozen
            case "close_account_apply":
                return ok();
            case "detect_result": {
                JsonObject data = new JsonObject();
                data.addProperty("result", 1);
                data.add("detail", new JsonArray());
                return ok(data);
            }
            case "confirm_close_account": {
                String applyId = "AP-" + account.uid() + "-" + (closeApplications.size() + 1);
                long now = System.currentTimeMillis() / 1000;
                account.closeEvents = new JsonArray();
                account.closeEvents.add(event(now, "注销申请已提交"));
                account.closeEvents.add(event(now, "账号已冻结"));
                account.frozen = true;
                closeApplications.put(applyId, account);
                sessions.values().removeIf(other -> other.account == account);
                JsonObject frozen = new JsonObject();
                frozen.addProperty("from", now);
                frozen.addProperty("to", now + 30 * 24 * 3600);
                JsonObject data = object("applyID", applyId);
                data.add("frozen_time", frozen);
                return ok(data);
            }
            default:
                return null;
        }
    }

    /** Signs the account in on the requesting device: a new auth cookie. */
    String login(Account account, Map<String, String> params) {
        Device device = new Device(params);
        String cookie = token();
        sessions.put(cookie, new Session(account, device));
        if (account.masterDevice == null) {
            account.masterDevice = device.id;
        }
        return cookie;
    }

    Account byPhone(String areaCode, String phone) {
        for (Account account : accounts.values()) {
            if (field(account, "phone").equals(phone) && field(account, "area_code").equals(areaCode)) {
                return account;
            }
        }
        return null;
    }

    Account create(String areaCode, String phone) {
        Account account = new Account();
        String uid = String.valueOf(nextUid++);
        account.info.addProperty("uid", uid);
        account.info.addProperty("phone", phone);
        account.info.addProperty("area_code", areaCode);
        account.info.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        account.info.addProperty("email", "");
        account.info.addProperty("icon", "http://pic0.cdn.example/standin/avatar.png");
        accounts.put(uid, account);
        System.out.println("account " + uid + " made for +" + areaCode + " " + phone);
        return account;
    }

    void sendCode(String device, String kind) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(device, code);
        System.out.println(kind + " code " + code + " for device " + device);
    }

    /** Null for the code last sent to the device (which is then used up), else the error answer. */
    JsonObject codeError(String device, String code) {
        if (code == null || code.isEmpty()) {
            return error("P00100", "请输入验证码");
        }
        if (!code.equals(codes.get(device))) {
            return error("P00182", "验证码错误");
        }
        codes.remove(device);
        return null;
    }

    JsonObject userInfo(Account account, String cookie) {
        JsonObject data = object("authcookie", cookie);
        data.add("userinfo", account.info);
        return ok(data);
    }

    /** The account's online devices: one per device that has a session. */
    Map<String, Device> online(Account account) {
        Map<String, Device> online = new LinkedHashMap<>();
        for (Session other : sessions.values()) {
            if (other.account == account) {
                online.put(other.device.id, other.device);
            }
        }
        return online;
    }

    /** The devices with the asking one first: the pages label their first row 本机. */
    static List<Device> askingFirst(String asking, Collection<Device> devices) {
        List<Device> list = new ArrayList<>(devices);
        list.sort(Comparator.comparing(each -> !each.id.equals(asking)));
        return list;
    }

    /** The account of the close-account application that the request names (apply id and phone), or null. */
    Account applicant(Map<String, String> params) {
        Account applicant = closeApplications.get(params.getOrDefault("apply_id", ""));
        return applicant != null && params.getOrDefault("username", "").equals(field(applicant, "phone")) ? applicant : null;
    }

    JsonObject devices(Account account, JsonArray list) {
        JsonObject data = new JsonObject();
        data.addProperty("open_protect", account.protect);
        data.addProperty("max_safe_num", maxSafeNum);
        data.add("device_list", list);
        return ok(data);
    }

    static String field(Account account, String key) {
        return account.info.has(key) ? account.info.get(key).getAsString() : "";
    }

    static JsonObject row(Account account, Device device) {
        JsonObject row = object("deviceId", device.id);
        row.addProperty("agenttype", device.agentType);
        row.addProperty("deviceName", device.name);
        row.addProperty("deviceType", device.type);
        row.addProperty("platform", device.type);
        row.addProperty("isSafe", account.trusted.containsKey(device.id) ? "1" : "0");
        row.addProperty("isMaster", device.id.equals(account.masterDevice) ? "1" : "0");
        row.addProperty("addTime", device.time);
        return row;
    }

    /** The QR login page's picture: its token as a QR code, black on white. */
    static byte[] qrPicture(String token) throws IOException {
        try {
            BitMatrix code = new QRCodeWriter().encode(token, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage picture = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) {
                    picture.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            return png.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    static JsonObject event(long time, String desc) {
        JsonObject event = new JsonObject();
        event.addProperty("time", time);
        event.addProperty("desc", desc);
        return event;
    }

    /** The device fingerprint sign: the sent fingerprint kept, or a new one, valid for 30 days. */
    JsonObject fingerprint(Map<String, String> params) {
        String dfp = params.getOrDefault("dfp", "");
        JsonObject result = object("dfp", dfp.isEmpty() ? token() : dfp);
        result.addProperty("expireAt", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        result.addProperty("ttl", String.valueOf(30 * 24 * 3600));
        JsonObject answer = object("code", "0");
        answer.add("result", result);
        return answer;
    }

    static String deviceId(Map<String, String> params) {
        String id = params.getOrDefault("device_id", "");
        return id.isEmpty() ? params.getOrDefault("deviceId", "") : id;
    }

    String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    static JsonObject object(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    static JsonObject ok() {
        return object("code", "A00000");
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    static JsonObject error(String code, String msg) {
        JsonObject answer = object("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** The query's and the form's parameters; a multipart form's files go to files. */
    static Map<String, String> params(HttpExchange exchange, Map<String, byte[]> files) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body.toByteArray(), "--" + type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            decode(body.toString(StandardCharsets.UTF_8.name()), params);
        }
        return params;
    }

    static void decode(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Each part of a multipart body: a file part's bytes go to files, a field's text to params. */
    static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"[^\"]*\")?");
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher header = name.matcher(part);
            if (split < 0 || !header.find() || header.start() > split) {
                continue;
            }
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (header.group(2) != null) {
                files.put(header.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(header.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        Backend.send(exchange, 200, "application/json", answer.toString());
    }
}
