// Stand-in for the school portal: answers the app's login and device-token posts. Start: PortalStub PORT FILE,
// FILE holding a tab-separated line a student: userId, password, loginId, name, class, section.
package portal;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PortalStub {

    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final HttpServer server;

    public PortalStub(int port, String accountsFile) throws IOException {
        List<String> accounts = Files.readAllLines(Paths.get(accountsFile));
        HttpHandler handler = exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
            }
            String reply = "";
            if (exchange.getRequestURI().getPath().endsWith("mwlogin")) {
                for (String line : accounts) {
                    String[] account = line.split("\t", 3);
                    if (account[0].equals(form.get("UserId")) && account[1].equals(form.get("Password"))) {
                        reply += account[2] + "\n";
                    }
                }
                if (reply.isEmpty()) reply = "Invalid user id or password";
            } else {
                for (String loginId : form.get("LoginId").split(",")) tokens.put(loginId, form.get("RegistrationId"));
            }
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        };
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mw/user/mwlogin", handler);
        server.createContext("/mw/user/mwregisterdevice", handler);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new PortalStub(Integer.parseInt(args[0]), args[1]);
    }
}
