// STAND-IN for the SDK's server (not part of the SDK): its web pages and red packet claim.
package tfzserver;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the STAND-IN server (see StubServer), standing in for the SDK's web pages: the pages
 * whose url the config gives (the agreement among them) and the red packet claim. Each page says
 * whether the session cookie arrived and offers the calls of the SDK's JavaScript bridge
 * (window.tfz).
 */
class PageRoutes {
    /** The pages served at /page/NAME, those the config (SdkRoutes) names: name, title. */
    static final String[][] PAGES = {
            {"game", "游戏官网"}, {"minigame", "小游戏"}, {"download", "下载"}, {"red_bag", "红包"},
            {"strategy", "攻略"}, {"gm", "客服帮助"}, {"privacy_protocol", "隐私政策"}};
    /** The red packets the red bag page offers: id, name, the text before the amount, amount. */
    static final String[][] RED_PACKETS = {
            {"r1", "新手红包", "恭喜获得", "0.88元"}, {"r2", "每日红包", "恭喜获得", "1.66元"}};
    /** Claims made, as uid:packet id. */
    private static final Set<String> claimed = ConcurrentHashMap.newKeySet();

    static void register(final StubServer server) {
        for (final String[] page : PAGES) {
            server.route("/page/" + page[0], new StubServer.Route() {
                public StubServer.Answer handle(StubServer.Request r) throws Exception {
                    return StubServer.Answer.html(page(server, r, page[1], page[0].equals("red_bag")));
                }
            });
        }
        server.route("/error_page/agreement.html", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                return StubServer.Answer.html(page(server, r, "用户协议", false));
            }
        });
        // The claim: status 200 with the amount as msg, or a message.
        server.route("/red_bag/receive", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                State.Account account = server.state.bySession(r);
                if (account == null) {
                    return StubServer.Answer.json(StubServer.error("请先登录"));
                }
                for (String[] packet : RED_PACKETS) {
                    if (packet[0].equals(r.get("id"))) {
                        if (!claimed.add(account.uid + ":" + packet[0])) {
                            return StubServer.Answer.json(StubServer.error("这个红包已经领过了"));
                        }
                        return StubServer.Answer.json(new JSONObject().put("status", 200).put("msg", packet[3]));
                    }
                }
                return StubServer.Answer.json(StubServer.error("没有这个红包"));
            }
        });
    }

    /** The page for the request: who the session cookie names, the red packets, logout. */
    static String page(StubServer server, StubServer.Request r, String title, boolean redPackets) throws Exception {
        State.Account account = server.state.bySession(r);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3><p>")
                .append(account == null ? "未带登录信息" : "当前账号：" + account.username)
                .append("</p><script>var packets = [");
        for (String[] packet : RED_PACKETS) {
            html.append(new JSONObject().put("id", packet[0]).put("red_bag_name", packet[1]).put("pre", packet[2])).append(',');
        }
        html.append("];</script>");
        if (redPackets) {
            for (int i = 0; i < RED_PACKETS.length; i++) {
                html.append("<button onclick=\"tfz.getRedPacket(JSON.stringify(packets[").append(i).append("]))\">")
                        .append(RED_PACKETS[i][1]).append("</button> ");
            }
        }
        return html.append("<button onclick=\"tfz.logout('").append(account == null ? "" : account.token)
                .append("')\">退出登录</button></body></html>").toString();
    }
}
