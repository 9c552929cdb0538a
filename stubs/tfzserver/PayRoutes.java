// STAND-IN for the SDK's server (not part of the SDK): its billing service; answers unpaid.
package tfzserver;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the STAND-IN server (see StubServer): the billing service's pay page and order notices.
 * The pay page (/pay/order) decrypts the order the SDK posts with the game's app key, keeps it
 * unpaid, sets its id as the order_id cookie and answers a page with the wallet links. Nothing
 * here pays an order: only a test's own call to markPaid does, which sends the order_notify
 * message on the pay socket (/pay/order/socket_connect) of the order's session.
 */
public class PayRoutes {
    /** The app key the billing service issued to the game (TW_APPKEY of the shipped SDK params). */
    static final String APP_KEY = "tfz350gameappkey";
    /** The orders received, by id. */
    public static final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    private static StubServer server;
    private static int nextId = 1;

    /** One order as the pay page received it: the decrypted form (username, price, role_id...). */
    public static class Order {
        public final String id;
        public final String session;
        public final Map<String, String> params;
        public boolean paid;

        Order(String id, String session, Map<String, String> params) {
            this.id = id;
            this.session = session;
            this.params = params;
        }
    }

    static void register(StubServer stubServer) {
        server = stubServer;
        server.route("/pay/order", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                // the body is "/pay/order?name=value&..." encrypted, in Base64
                String plain;
                try {
                    plain = decrypt(new String(r.body, "UTF-8"));
                } catch (Exception e) {
                    return StubServer.Answer.html("<html><head><meta charset=\"utf-8\"></head><body>订单无法读取</body></html>");
                }
                Map<String, String> params = new HashMap<String, String>();
                StubServer.parseForm(plain.substring(plain.indexOf('?') + 1), params);
                String session = params.containsKey("session_id") && !params.get("session_id").isEmpty()
                        ? params.get("session_id") : r.session();
                Order order = new Order(newId(), session, params);
                orders.put(order.id, order);
                return StubServer.Answer.html(page(order)).cookie("order_id", order.id);
            }
        });
    }

    private static synchronized String newId() {
        return "P" + System.currentTimeMillis() + "_" + nextId++;
    }

    static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(APP_KEY.getBytes("UTF-8"), 16), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), "UTF-8");
    }

    private static String page(Order order) {
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + order.params.get("product_name") + "</h3>"
                + "<p>价格：" + order.params.get("price") + "</p><p>状态：未支付</p>"
                + "<p><a href=\"weixin://wap/pay?order_id=" + order.id + "\">微信支付</a></p>"
                + "<p><a href=\"alipays://platformapi/startApp?order_id=" + order.id + "\">支付宝</a></p>"
                + "</body></html>";
    }

    /**
     * For tests only: marks the order paid and sends order_notify on the pay socket of its session.
     *
     * @return how many sockets it was sent on
     */
    public static int markPaid(String orderId) throws Exception {
        Order order = orders.get(orderId);
        boolean firstPay = true;
        for (Order other : orders.values()) {
            if (other.paid && other.params.get("username").equals(order.params.get("username"))) {
                firstPay = false;
            }
        }
        order.paid = true;
        String price = order.params.get("price");
        State.Account account = server.state.accounts.get(order.params.get("username"));
        if (account != null) {
            account.payAmount += Float.parseFloat(price);
            account.payTimes++;
        }
        JSONObject notice = new JSONObject()
                .put("event", "order_notify")
                .put("order_id", order.id)
                .put("amount", price)
                .put("callback_amount", price)
                .put("result", "1")
                .put("username", order.params.get("username"))
                .put("first_pay", firstPay)
                .put("ACK", "ack_" + order.id);
        return server.sockets.send("/pay/order/socket_connect?session_id="
                + URLEncoder.encode(order.session, "UTF-8"), notice.toString());
    }
}
