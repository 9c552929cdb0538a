// STAND-IN for the SDK's server (not part of the SDK): its real-name certification route.
package tfzserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Part of the STAND-IN server (see StubServer): the real-name certification route
 * /user/certification. It takes the session's account, a name and an 18-character id number
 * whose characters 6 to 13 are the birth date (yyyyMMdd); it stores name, id and the adult flag
 * ("1" from the 18th birthday on, else "0") on the account.
 */
class RealNameRoutes {
    static void register(final StubServer server) {
        final State state = server.state;
        server.route("/user/certification", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                State.Account account = state.bySession(r);
                if (account == null) {
                    return StubServer.Answer.json(StubServer.error("请先登录"));
                }
                String name = r.get("name").trim();
                String idCard = r.get("id_card").trim();
                if (name.isEmpty()) {
                    return StubServer.Answer.json(StubServer.error("请输入姓名"));
                }
                Date birth = birthDate(idCard);
                if (birth == null) {
                    return StubServer.Answer.json(StubServer.error("身份证号无效"));
                }
                Calendar adultFrom = Calendar.getInstance();
                adultFrom.setTime(birth);
                adultFrom.add(Calendar.YEAR, 18);
                account.name = name;
                account.idCard = idCard;
                account.adult = adultFrom.getTime().after(new Date()) ? "0" : "1";
                return StubServer.Answer.json(StubServer.ok().put("msg", "认证成功").put("adult", account.adult));
            }
        });
    }

    /** The birth date of an 18-character id number (17 digits, then a digit or X), else null. */
    static Date birthDate(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            return birth.after(new Date()) ? null : birth;
        } catch (ParseException e) {
            return null;
        }
    }
}
