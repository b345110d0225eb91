/*
 * Stand-in for the sign-in service (accounts.example, passport.example and the other hosts the
 * passport calls): not rebuilt; a plain stand-in that lets the passport's code run. Placeholder
 * until issue 30's sign-in part lands: every request gets one plain error answer.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public class SignIn implements HttpHandler {

    public SignIn(Path dataDir) {
    }

    /** The uid of the account that the auth cookie was issued to, or null. */
    public String uidOf(String authCookie) {
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = "{\"code\":\"P00001\",\"msg\":\"not supported\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
