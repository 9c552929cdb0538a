// STAND-IN for the SDK's server (not part of the SDK): its login and account routes.
package tfzserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the STAND-IN server (see StubServer): the account routes of the login screen — /login,
 * /register, /sdk/imei (the accounts seen on a device) and /login/openid/!/type/cellphone (phone
 * code, then phone login).
 *
 * A login takes the account's password, or a device login: the device id encrypted the way the
 * SDK does for accounts it keeps no password of (AES with the SDK's default key, see
 * LoginPresenterImpl.encryptPassword), accepted from a device the account has used before.
 */
class AccountRoutes {
    /** The SDK's default AES key (AESUtil.DEFAULT_KEY). */
    private static final String DEVICE_KEY = "tfz350sdkdefault";

    static void register(final StubServer server) {
        final State state = server.state;
        server.route("/login", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                State.Account account = state.accounts.get(r.get("username"));
                if (account == null) {
                    return StubServer.Answer.json(StubServer.error("账号不存在"));
                }
                String password = r.get("password");
                boolean deviceLogin = false;
                for (String device : account.devices) {
                    deviceLogin |= encrypt(device).equals(password);
                }
                if (!password.equals(account.password) && !deviceLogin) {
                    return StubServer.Answer.json(StubServer.error("密码错误"));
                }
                return loggedIn(state, account, r);
            }
        });
        server.route("/register", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                String username = r.get("username");
                if (username.isEmpty() || r.get("password").isEmpty()) {
                    return StubServer.Answer.json(StubServer.error("请输入账号和密码"));
                }
                synchronized (state) {
                    if (state.accounts.containsKey(username)) {
                        return StubServer.Answer.json(StubServer.error("账号已存在"));
                    }
                    State.Account account = state.createAccount(username, r.get("password"));
                    addDevice(account, r);
                    return StubServer.Answer.json(StubServer.ok().put("uid", account.uid));
                }
            }
        });
        server.route("/sdk/imei", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                String device = r.get("device_imei");
                List<State.Account> seen = new ArrayList<State.Account>();
                for (State.Account account : state.accounts.values()) {
                    if (account.devices.contains(device)) {
                        seen.add(account);
                    }
                }
                // oldest account first
                Collections.sort(seen, new Comparator<State.Account>() {
                    public int compare(State.Account a, State.Account b) {
                        return Integer.valueOf(a.uid).compareTo(Integer.valueOf(b.uid));
                    }
                });
                JSONArray items = new JSONArray();
                for (State.Account account : seen) {
                    items.put(new JSONObject().put("username", account.username).put("imei", device));
                }
                return StubServer.Answer.json(StubServer.ok().put("items", items));
            }
        });
        server.route("/login/openid/!/type/cellphone", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                String phone = r.get("phone");
                if (phone.isEmpty()) {
                    return StubServer.Answer.json(StubServer.error("请输入手机号"));
                }
                if (!r.params.containsKey("code")) {
                    state.newCode(phone);
                    return StubServer.Answer.json(StubServer.ok().put("msg", "验证码已发送"));
                }
                if (!r.get("code").equals(state.phoneCodes.get(phone))) {
                    return StubServer.Answer.json(StubServer.error("验证码错误"));
                }
                state.phoneCodes.remove(phone);
                State.Account account;
                synchronized (state) {
                    account = state.findByPhone(phone);
                    if (account == null) {
                        // first login of this phone: its account, named after the phone, has no password
                        account = state.createAccount(state.accounts.containsKey(phone) ? "m" + phone : phone, null);
                        account.phone = phone;
                    }
                }
                return loggedIn(state, account, r);
            }
        });
    }

    /** Opens a session for the account on the asking device: the LoginBean answer and its cookie. */
    private static StubServer.Answer loggedIn(State state, State.Account account, StubServer.Request r) throws Exception {
        addDevice(account, r);
        String session = state.openSession(account);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject user = new JSONObject()
                .put("uid", account.uid)
                .put("username", account.username)
                .put("token", account.token)
                .put("session_id", session)
                .put("ws_port", String.valueOf(StubServer.WS_PORT))
                .put("phone", account.phone)
                .put("bind_phone", account.phone)
                .put("id_card", account.idCard)
                .put("name", account.name)
                .put("adult", account.adult)
                .put("credit", new JSONObject().put("gold", account.gold))
                .put("pay_amount", String.valueOf(account.payAmount))
                .put("pay_times", String.valueOf(account.payTimes));
        // adult_verify "0": whether the real-name pop is wanted is left to the config's switch
        JSONObject answer = StubServer.ok().put("session_id", session).put("timestamp", timestamp)
                .put("adult_verify", "0").put("user", user);
        return StubServer.Answer.json(answer).cookie("session_id", session);
    }

    private static void addDevice(State.Account account, StubServer.Request r) {
        String device = r.get("device_imei");
        synchronized (account.devices) {
            if (!device.isEmpty() && !account.devices.contains(device)) {
                account.devices.add(device);
            }
        }
    }

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(DEVICE_KEY.getBytes("UTF-8"), 16), "AES"));
        return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }
}
