// STAND-IN for the SDK's server (not part of the SDK): its in-memory state.
package tfzserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the STAND-IN server: its in-memory accounts, sessions, issued codes and the requests it
 * has seen.
 */
public class State {

    public static class Account {
        public String username;
        public String password;
        public String uid;
        public String phone = "";
        public String name = "";
        public String idCard = "";
        public String adult = "";
        public String token = "";
        public String session = "";
        /** Platform money, and what the account's paid orders came to. */
        public String gold = "0";
        public float payAmount;
        public int payTimes;
        public final List<String> devices = new ArrayList<String>();
    }

    private final Random random = new Random();
    private int nextUid = 10001;
    public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    public final Map<String, Account> sessions = new ConcurrentHashMap<String, Account>();
    /** Codes sent to phones (phone -> code). */
    public final Map<String, String> phoneCodes = new ConcurrentHashMap<String, String>();
    private final List<StubServer.Request> seen = Collections.synchronizedList(new ArrayList<StubServer.Request>());

    public synchronized Account createAccount(String username, String password) {
        Account account = new Account();
        account.username = username;
        account.password = password;
        account.uid = String.valueOf(nextUid++);
        accounts.put(username, account);
        return account;
    }

    public Account findByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** A new session and token for the account. */
    public synchronized String openSession(Account account) {
        account.session = "s" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        account.token = "t" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(account.session, account);
        return account.session;
    }

    public Account bySession(StubServer.Request request) {
        String session = request.session();
        return session.isEmpty() ? null : sessions.get(session);
    }

    public String newCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        phoneCodes.put(phone, code);
        return code;
    }

    void record(StubServer.Request request) {
        seen.add(request);
    }

    List<StubServer.Request> requests(String path) {
        List<StubServer.Request> list = new ArrayList<StubServer.Request>();
        synchronized (seen) {
            for (StubServer.Request request : seen) {
                if (request.path.equals(path)) {
                    list.add(request);
                }
            }
        }
        return list;
    }
}
