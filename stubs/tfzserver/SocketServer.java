// STAND-IN for the SDK's server (not part of the SDK): its two WebSocket endpoints.
package tfzserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Part of the STAND-IN server: the two WebSocket endpoints, /sdk/socket_connect (anti-addiction)
 * and /pay/order/socket_connect (pay results). It keeps each connection with the query it came
 * with and every message it got; tests send on them with send().
 */
public class SocketServer extends WebSocketServer {
    private final StubServer server;
    private final CountDownLatch started = new CountDownLatch(1);
    /** Open connections by their resource (path and query). */
    public final Map<WebSocket, String> connections = new ConcurrentHashMap<WebSocket, String>();
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    SocketServer(InetSocketAddress address, StubServer server) {
        super(address);
        this.server = server;
    }

    void awaitStart() throws InterruptedException {
        started.await(10, TimeUnit.SECONDS);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        connections.put(conn, handshake.getResourceDescriptor());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        connections.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    /** The resources of the open connections whose path starts with pathPrefix. */
    public List<String> open(String pathPrefix) {
        List<String> list = new ArrayList<String>();
        for (String resource : connections.values()) {
            if (resource.startsWith(pathPrefix)) {
                list.add(resource);
            }
        }
        return list;
    }

    /** Sends message on every open connection whose path starts with pathPrefix; gives how many. */
    public int send(String pathPrefix, String message) {
        int sent = 0;
        for (Map.Entry<WebSocket, String> entry : connections.entrySet()) {
            if (entry.getValue().startsWith(pathPrefix) && entry.getKey().isOpen()) {
                entry.getKey().send(message);
                sent++;
            }
        }
        return sent;
    }
}
