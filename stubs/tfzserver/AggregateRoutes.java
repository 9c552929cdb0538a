// STAND-IN for the SDK's server (not part of the SDK): its aggregate-login route.
package tfzserver;

import org.json.JSONObject;

/**
 * Part of the STAND-IN server (see StubServer): the aggregate login, /sdk/aggregate_login. The
 * game's channel SDK has signed the user in; login_data is its JSON
 * {"channel_uid": ..., "channel_token": ...}. The stand-in finds or creates the account
 * "pack_channel_channeluid" and opens a session; a channel token that is empty gets the account
 * without a session or token. The pay figures are those of the account's paid orders.
 */
public class AggregateRoutes {
    static void register(final StubServer server) {
        server.route("/sdk/aggregate_login", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                JSONObject data;
                try {
                    data = new JSONObject(r.get("login_data"));
                } catch (Exception e) {
                    return StubServer.Answer.json(StubServer.error("登录数据不是JSON"));
                }
                String channelUid = data.optString("channel_uid");
                if (channelUid.isEmpty()) {
                    return StubServer.Answer.json(StubServer.error("登录数据缺少channel_uid"));
                }
                String channel = r.get("pack_channel").isEmpty() ? "channel" : r.get("pack_channel");
                String username = channel + "_" + channelUid;
                State.Account account = server.state.accounts.get(username);
                if (account == null) {
                    account = server.state.createAccount(username, "");
                }
                if (!account.devices.contains(r.get("device_imei"))) {
                    account.devices.add(r.get("device_imei"));
                }
                String session = "";
                String token = "";
                if (!data.optString("channel_token").isEmpty()) {
                    session = server.state.openSession(account);
                    token = account.token;
                }
                StubServer.Answer answer = StubServer.Answer.json(StubServer.ok()
                        .put("uid", account.uid)
                        .put("username", account.username)
                        .put("token", token)
                        .put("session_id", session)
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("pay_amount", String.valueOf(account.payAmount))
                        .put("pay_times", String.valueOf(account.payTimes))
                        .put("adult", account.adult));
                return session.isEmpty() ? answer : answer.cookie("session_id", session);
            }
        });
    }
}
