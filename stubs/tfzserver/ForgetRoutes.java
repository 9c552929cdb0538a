// STAND-IN for the SDK's server (not part of the SDK): its forgot-password service.
package tfzserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Part of the STAND-IN server (see StubServer), standing in for the forgot-password service: a
 * captcha image per device, the account's bound phone for account + captcha, a code sent to that
 * phone (kept in state.phoneCodes), and the password reset with that code.
 */
public class ForgetRoutes {
    /** The captcha last drawn for each device (device_imei -> code); tests read it. */
    public static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
    private static final Random random = new Random();

    static void register(final StubServer server) {
        server.route("/forget/captcha", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                String code = String.valueOf(1000 + random.nextInt(9000));
                captchas.put(r.get("device_imei"), code);
                return StubServer.Answer.json(StubServer.ok().put("image", png(code)));
            }
        });
        server.route("/forget/account", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                String captcha = captchas.get(r.get("device_imei"));
                State.Account account = server.state.accounts.get(r.get("username"));
                if (captcha == null || !captcha.equals(r.get("code"))) {
                    return StubServer.Answer.json(StubServer.error("图形验证码错误"));
                } else if (account == null) {
                    return StubServer.Answer.json(StubServer.error("账号不存在"));
                } else if (account.phone.isEmpty()) {
                    return StubServer.Answer.json(StubServer.error("该账号未绑定手机"));
                }
                return StubServer.Answer.json(StubServer.ok().put("phone", account.phone));
            }
        });
        server.route("/forget/phone_code", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                State.Account account = server.state.accounts.get(r.get("username"));
                if (account == null || account.phone.isEmpty() || !account.phone.equals(r.get("phone"))) {
                    return StubServer.Answer.json(StubServer.error("该手机未绑定此账号"));
                }
                server.state.newCode(account.phone);
                return StubServer.Answer.json(StubServer.ok().put("msg", "验证码已发送"));
            }
        });
        server.route("/forget/reset", new StubServer.Route() {
            public StubServer.Answer handle(StubServer.Request r) throws Exception {
                State.Account account = server.state.accounts.get(r.get("username"));
                String code = account == null ? null : server.state.phoneCodes.get(account.phone);
                if (code == null || !code.equals(r.get("code"))) {
                    return StubServer.Answer.json(StubServer.error("验证码错误"));
                } else if (r.get("password").isEmpty()) {
                    return StubServer.Answer.json(StubServer.error("密码不能为空"));
                }
                account.password = r.get("password");
                server.state.phoneCodes.remove(account.phone);
                return StubServer.Answer.json(StubServer.ok().put("msg", "密码已修改"));
            }
        });
    }

    /** The code drawn on a small PNG, Base64. */
    private static String png(String code) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(80, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 32);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
        g.drawString(code, 12, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
