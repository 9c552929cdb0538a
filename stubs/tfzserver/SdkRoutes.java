// STAND-IN for the SDK's server (not part of the SDK): its platform routes.
package tfzserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the STAND-IN server (see StubServer): the platform's routes. Device activation
 * (/sdk/active), the game config (/sdk/config, from the settings below, which a test may change),
 * role data (/sdk/role), crash logs (/sdk/crash) and logout (/logout).
 */
public class SdkRoutes {
    private static final String BASE = "http://127.0.0.1:" + StubServer.HTTP_PORT + "/";
    /** The game settings /sdk/config answers with (ConfigBean.Config's keys). */
    public static final Map<String, Object> config = new ConcurrentHashMap<String, Object>();
    /** Activated devices: device id -> the OAID it came with. */
    public static final Map<String, String> devices = new ConcurrentHashMap<String, String>();
    /** Role data as received (the request's params), oldest first. */
    public static final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Crash logs as received, oldest first. */
    public static final List<String> crashes = Collections.synchronizedList(new ArrayList<String>());

    static {
        resetConfig();
    }

    /** Puts back the default settings. */
    public static void resetConfig() {
        config.clear();
        config.put("notice", "欢迎来到示例游戏");
        config.put("examining", "0");
        config.put("gm_phone", "4000000350");
        config.put("gm_qq", "350350");
        config.put("gm_qq_group_key", "tfzgroupkey350");
        config.put("gm_url", BASE + "page/gm");
        config.put("kid_ban_time", "20,21");
        config.put("is_holiday", "0");
        config.put("force_adult_verify", "0");
        config.put("game_url", BASE + "page/game");
        config.put("minigame_url", BASE + "page/minigame");
        config.put("download_url", BASE + "page/download");
        config.put("red_bag_url", BASE + "page/red_bag");
        config.put("guide_url", BASE + "page/strategy");
        config.put("user_protocol_url", BASE + "error_page/agreement.html");
        config.put("privacy_protocol_url", BASE + "page/privacy_protocol");
        config.put("user_protocol_show", "1");
        config.put("register_method", "account");
        config.put("is_login", "0");
        config.put("adult_verify", "0");
        config.put("bind_cellphone", "0");
        config.put("ban_sim", "0");
        config.put("channel_callback", true);
    }

    static void register(final StubServer server) {
        server.route("/sdk/active", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                String device = r.get("device_imei");
                if (device.isEmpty()) {
                    return StubServer.Answer.json(StubServer.error("缺少设备号"));
                }
                boolean first = devices.put(device, r.get("oaid")) == null;
                return StubServer.Answer.json(StubServer.ok().put("first", first));
            }
        });
        server.route("/sdk/config", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                return StubServer.Answer.json(StubServer.ok().put("config", new JSONObject(config)));
            }
        });
        server.route("/sdk/role", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                if (r.get("role_id").isEmpty()) {
                    return StubServer.Answer.json(StubServer.error("缺少角色"));
                }
                roles.add(r.params);
                return StubServer.Answer.json(StubServer.ok());
            }
        });
        server.route("/sdk/crash", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                if (r.get("log").isEmpty()) {
                    return StubServer.Answer.json(StubServer.error("日志为空"));
                }
                crashes.add(r.get("log"));
                return StubServer.Answer.json(StubServer.ok());
            }
        });
        server.route("/logout", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                State.Account account = server.state.bySession(r);
                if (account == null) {
                    return StubServer.Answer.json(StubServer.error("未登录"));
                }
                server.state.sessions.remove(account.session);
                account.session = "";
                account.token = "";
                return StubServer.Answer.json(StubServer.ok());
            }
        });
    }
}
