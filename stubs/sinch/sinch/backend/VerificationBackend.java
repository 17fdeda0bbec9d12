// Stand-in for Sinch's verification backend (which can't be had here): a plain HTTP server on
// 127.0.0.1 doing the work of the calls the SDK makes, and of the network that carries its SMS.
package sinch.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * POST /verification/v1/verifications starts a verification of the identity's number: method sms
 * sends a new random code as "Your code is NNNN" through {@link #sendSms}; method flashCall picks
 * a calling number, answers with a cliFilter that matches it and rings the device through
 * {@link #ring}. PUT /verification/v1/verifications/number/{number} answers SUCCESSFUL when the
 * code (or cli) is the expected one, 400 otherwise. A request without an application key gets 401.
 */
public class VerificationBackend implements HttpHandler {

    private static final String PATH = "/verification/v1/verifications";
    private static final String SMS_SENDER = "+46700000000";

    /** The host's hook: delivers an SMS (a 3GPP SMS-DELIVER PDU) to the device. */
    public volatile Consumer<byte[]> sendSms;
    /** The host's hook: rings the device from the given number. */
    public volatile Consumer<String> ring;

    private final HttpServer mServer;
    private final Timer mNetwork = new Timer(true);
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mExpected = new ConcurrentHashMap<String, String>();

    /** Starts the backend on 127.0.0.1 at the port (0: a free one). */
    public VerificationBackend(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(PATH, this);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The value for the system property sinch.verification.host. */
    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
        mNetwork.cancel();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("Authorization");
        String path = exchange.getRequestURI().getPath();
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (key == null || !key.matches("Application .+")) {
                reply(exchange, 401, new JSONObject().put("message", "Missing application key"));
            } else if (exchange.getRequestMethod().equals("POST") && path.equals(PATH)) {
                initiate(exchange, body.getJSONObject("identity").getString("endpoint"), body.getString("method"));
            } else if (exchange.getRequestMethod().equals("PUT") && path.startsWith(PATH + "/number/")) {
                String number = path.substring(PATH.length() + 8);
                String method = body.getString("method");
                JSONObject report = body.getJSONObject(method);
                String given = method + ":" + report.optString(method.equals("sms") ? "code" : "cli");
                if (given.equals(mExpected.get(number))) {
                    mExpected.remove(number);
                    reply(exchange, 200, new JSONObject().put("method", method).put("status", "SUCCESSFUL"));
                } else {
                    reply(exchange, 400, new JSONObject().put("message", "Invalid code"));
                }
            } else {
                reply(exchange, 404, new JSONObject().put("message", "Not found"));
            }
        } catch (JSONException e) {
            reply(exchange, 400, new JSONObject());
        }
    }

    private void initiate(HttpExchange exchange, String number, String method) throws IOException, JSONException {
        JSONObject answer = new JSONObject().put("id", UUID.randomUUID().toString()).put("method", method);
        if (method.equals("sms")) {
            final String code = String.format("%04d", mRandom.nextInt(10000));
            mExpected.put(number, "sms:" + code);
            reply(exchange, 200, answer.put("sms", new JSONObject().put("template", "Your code is {{CODE}}")));
            deliver(sendSms, smsPdu(SMS_SENDER, "Your code is " + code));
        } else if (method.equals("flashCall")) {
            String digits = String.valueOf(1000000 + mRandom.nextInt(9000000));
            mExpected.put(number, "flashCall:+4670" + digits);
            reply(exchange, 200, answer.put("flashCall", new JSONObject()
                    .put("cliFilter", "(.*)" + digits).put("interceptionTimeout", 30)));
            deliver(ring, "+4670" + digits);
        } else {
            reply(exchange, 400, new JSONObject().put("message", "Unknown method"));
        }
    }

    /** Hands the SMS or call to the host's hook a second later, as a network would. */
    private <T> void deliver(final Consumer<T> hook, final T what) {
        if (hook != null) {
            mNetwork.schedule(new TimerTask() {
                @Override
                public void run() {
                    hook.accept(what);
                }
            }, 1000);
        }
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The text (GSM 7-bit letters, digits, spaces) as an SMS-DELIVER PDU from an international number. */
    static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.substring(1);
        pdu.write(0); // no SMSC address
        pdu.write(4); // SMS-DELIVER
        pdu.write(digits.length());
        pdu.write(0x91); // international number
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xf;
            pdu.write(high << 4 | digits.charAt(i) - '0');
        }
        pdu.write(0); // protocol
        pdu.write(0); // GSM 7-bit
        pdu.write(new byte[] {0x62, 0x21, 0x01, 0x01, 0, 0, 0}, 0, 7); // time stamp
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            packed[bit / 8] |= text.charAt(i) << bit % 8;
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= text.charAt(i) >> 8 - bit % 8;
            }
        }
        pdu.write(text.length());
        pdu.write(packed, 0, packed.length);
        return pdu.toByteArray();
    }
}
