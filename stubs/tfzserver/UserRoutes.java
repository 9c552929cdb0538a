// STAND-IN for the SDK's server (not part of the SDK): its user-center routes.
package tfzserver;

/**
 * Part of the STAND-IN server (see StubServer): the user center's routes, on the logged-in
 * session's account. Change password (the old one must match), a code sent to a phone for
 * binding, bind a phone (its code), change the bound phone (the new phone's code).
 */
class UserRoutes {
    static void register(final StubServer server) {
        final State state = server.state;
        server.route("/user/change_password", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                State.Account account = state.bySession(r);
                if (account == null) {
                    return StubServer.Answer.json(StubServer.error("未登录"));
                }
                if (!account.password.equals(r.get("old_password"))) {
                    return StubServer.Answer.json(StubServer.error("原密码错误"));
                }
                if (r.get("new_password").isEmpty()) {
                    return StubServer.Answer.json(StubServer.error("新密码不能为空"));
                }
                account.password = r.get("new_password");
                return StubServer.Answer.json(StubServer.ok());
            }
        });
        server.route("/user/phone_code", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                if (state.bySession(r) == null) {
                    return StubServer.Answer.json(StubServer.error("未登录"));
                }
                if (r.get("phone").isEmpty()) {
                    return StubServer.Answer.json(StubServer.error("手机号不能为空"));
                }
                state.newCode(r.get("phone"));
                return StubServer.Answer.json(StubServer.ok().put("msg", "验证码已发送"));
            }
        });
        server.route("/user/bind_phone", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                return bind(state, r, false);
            }
        });
        server.route("/user/change_bind_phone", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                return bind(state, r, true);
            }
        });
    }

    /**
     * Binds the phone to the session's account when the phone's code matches. Binding needs an
     * account with no phone yet, changing one with a phone.
     */
    static StubServer.Answer bind(State state, StubServer.Request r, boolean change) throws Exception {
        State.Account account = state.bySession(r);
        String phone = r.get("phone");
        if (account == null) {
            return StubServer.Answer.json(StubServer.error("未登录"));
        }
        if (change == account.phone.isEmpty()) {
            return StubServer.Answer.json(StubServer.error(change ? "no phone bound yet" : "a phone is already bound"));
        }
        String code = state.phoneCodes.get(phone);
        if (code == null || !code.equals(r.get("code"))) {
            return StubServer.Answer.json(StubServer.error("验证码错误"));
        }
        if (state.findByPhone(phone) != null) {
            return StubServer.Answer.json(StubServer.error("该手机已绑定其他账号"));
        }
        state.phoneCodes.remove(phone);
        account.phone = phone;
        return StubServer.Answer.json(StubServer.ok().put("bind_phone", phone));
    }
}
