/*
 * Gson model of a login response, with session fields at the top level and the account itself in a
 * nested UserBean that carries a Credit object. UserBeanStore and UserBeanHolder save and restore
 * the UserBean alone. What lasts between launches is therefore the nested object, not the outer
 * session_id and timestamp. Field names match the JSON keys, and the accessor names mix snake and
 * camel case without changing those keys.
 */
package com.ralrirex.mobile.model;

public class LoginBean extends BaseBean {

    /**
     * "" when the key is absent, since Gson builds the bean through its no-argument constructor.
     * The nested UserBean has its own adult_verify field with no default.
     */
    private String adult_verify = "";
    private String location;
    private String session_id;
    private String timestamp;
    /**
     * Public as well as having accessors. Null when the response has no "user" object.
     */
    public UserBean user;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getAdultVerify() {
        return adult_verify;
    }

    public void setAdultVerify(String adult_verify) {
        this.adult_verify = adult_verify;
    }

    /**
     * Static nested, so it can be serialized and parsed on its own, as the stores do under
     * "user_data". Every field here goes into that saved JSON.
     */
    public static class UserBean {
        private String username;
        private String openid;
        private String register_time;
        private String last_login_time;
        private String bind_phone;
        private String email;
        private String phone;
        private String id_card;
        /**
         * Starts as "", so a response without a token key gives an empty string rather than null.
         * timestamp below does the same.
         */
        private String token = "";
        private String name;
        private String birthday_age;//年龄
        /**
         * Parsed from a nested JSON object "credit" that holds the "credit" and "gold" strings.
         */
        private Credit credit;
        private String adult_verify;//成人认证
        private String password;
        private String adult;
        /**
         * Same key name as the outer LoginBean.session_id. Gson fills each from its own level of
         * the JSON, so the two may hold different values.
         */
        private String session_id;
        private String uid;
        /**
         * Primitive int, so a missing key leaves 0.
         */
        private int active;
        private String timestamp = "";
        private String game_id;
        /**
         * Amounts and counts are kept as strings, so any arithmetic needs a parse first.
         */
        private String pay_amount;
        private String pay_times;
        /**
         * Host and port are both strings, so using the port as a number needs a parse.
         */
        private String ws_host;
        private String ws_port;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getRegister_time() {
            return register_time;
        }

        public void setRegister_time(String register_time) {
            this.register_time = register_time;
        }

        public String getLast_login_time() {
            return last_login_time;
        }

        public void setLast_login_time(String last_login_time) {
            this.last_login_time = last_login_time;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public void setBind_phone(String bind_phone) {
            this.bind_phone = bind_phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBirthday_age() {
            return birthday_age;
        }

        public void setBirthday_age(String birthday_age) {
            this.birthday_age = birthday_age;
        }

        public Credit getCredit() {
            return credit;
        }

        public void setCredit(Credit credit) {
            this.credit = credit;
        }

        public String getAdultVerify() {
            return adult_verify;
        }

        public void setAdultVerify(String adult_verify) {
            this.adult_verify = adult_verify;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getAdult() {
            return adult;
        }

        public void setAdult(String adult) {
            this.adult = adult;
        }

        /**
         * The getter is getSessionId while the setter is setSession_id. Both use the session_id
         * field.
         */
        public String getSessionId() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getPayAmount() {
            return pay_amount;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public String getPayTimes() {
            return pay_times;
        }

        public void setPay_times(String pay_times) {
            this.pay_times = pay_times;
        }

        public String getWs_host() {
            return ws_host;
        }

        public void setWs_host(String ws_host) {
            this.ws_host = ws_host;
        }

        public String getWs_port() {
            return ws_port;
        }

        public void setWs_port(String ws_port) {
            this.ws_port = ws_port;
        }

        /**
         * Covers the account, contact, id_card, token, game, pay and socket fields. It leaves out
         * name, birthday_age, credit, adult_verify, password, adult, session_id, uid, active and
         * timestamp. pay_amount and pay_times print without quotes.
         */
        @Override
        public String toString() {
            return "{" +
                    "username='" + username + '\'' +
                    ", openid='" + openid + '\'' +
                    ", register_time='" + register_time + '\'' +
                    ", last_login_time='" + last_login_time + '\'' +
                    ", bind_phone='" + bind_phone + '\'' +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", id_card='" + id_card + '\'' +
                    ", token='" + token + '\'' +
                    ", game_id='" + game_id + '\'' +
                    ", pay_amount=" + pay_amount +
                    ", pay_times=" + pay_times +
                    ", ws_host='" + ws_host + '\'' +
                    ", ws_port='" + ws_port + '\'' +
                    '}';
        }

        /**
         * Its field credit shares the name of the UserBean field that holds it, so the JSON nests
         * as "credit":{"credit":…,"gold":…}.
         */
        public static class Credit {
            private String credit;
            private String gold;

            public String getCredit() {
                return credit;
            }

            public void setCredit(String credit) {
                this.credit = credit;
            }

            public String getGold() {
                return gold;
            }

            public void setGold(String gold) {
                this.gold = gold;
            }
        }
    }
}
