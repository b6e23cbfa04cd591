// Stand-in for the feedback server that app.billing.FeedbackSender posts to (not the real one; no
// registry serves it): a plain JVM program, not part of the app on a device.
package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Takes the POST form (URL-encoded UTF-8 k=v&...; name, email, phone and feedback are base64),
 * decodes the fields, appends each feedback to a file and answers "ok" when email and feedback
 * are there, otherwise an error text.
 * Start: java -cp target/classes feedback.FeedbackServer 8080 feedback.txt
 */
public class FeedbackServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Feedback stand-in on port " + server.getAddress().getPort() + ", writing to " + args[1]);
    }

    /** Starts the server on the port (0 picks a free one) and returns it; stop() ends it. */
    public static HttpServer start(int port, final File out) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status;
                String answer;
                if (!"POST".equals(exchange.getRequestMethod())) {
                    status = 405;
                    answer = "error: POST the feedback form";
                } else {
                    try {
                        Map<String, String> form = decode(readAll(exchange.getRequestBody()));
                        if (form.get("email").isEmpty() || form.get("feedback").isEmpty()) {
                            status = 400;
                            answer = "error: email and feedback are required";
                        } else {
                            append(out, form);
                            status = 200;
                            answer = "ok";
                        }
                    } catch (IllegalArgumentException e) {
                        status = 400;
                        answer = "error: bad form: " + e.getMessage();
                    }
                }
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        return server;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The form's fields, the base64 ones decoded; a missing field is empty. */
    static Map<String, String> decode(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
        for (String key : new String[]{"name", "email", "phone", "feedback"}) {
            String value = form.getOrDefault(key, "");
            // The app encodes with android.util.Base64.DEFAULT, which ends lines with \n.
            form.put(key, new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8).trim());
        }
        return form;
    }

    static synchronized void append(File out, Map<String, String> form) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(out, true), StandardCharsets.UTF_8);
        try {
            writer.write("--- feedback " + new java.util.Date() + "\n");
            for (Map.Entry<String, String> field : form.entrySet()) {
                writer.write(field.getKey() + ": " + field.getValue().replace("\n", "\n  ") + "\n");
            }
        } finally {
            writer.close();
        }
    }
}
