/*
 * Stand-in of the app's servers on loopback, run in a JVM of its own. The JVM settings
 * that the start and the server tests run with (http.proxyHost/Port and https.proxyHost/Port at
 * 127.0.0.1:<port>, javax.net.ssl.trustStore and its password) point every host the code names
 * here: plain http requests come in as proxy requests, https ones as CONNECT, whose TLS ends here
 * with certificates that keytool makes at each start, signed by the stand-in's CA, which it puts
 * into the trust store file: one for the HOSTS names, and one for each other host CONNECT names,
 * made when it is first asked for. The backend
 * replacement (Backend) answers the app's API, push, pingback, image and HTTP-DNS hosts, the
 * sign-in stand-in (SignIn) every other host, both with the request's Host header as it was sent.
 *
 * main with no arguments serves (the stand-in's JVM); with a class name it starts the stand-in's
 * JVM with this JVM's settings, its standard output going to target/standin.log, waits until it
 * listens and runs that class's main with the rest of the arguments.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** The https hosts the code names: all under these names. */
    static final String HOSTS = "dns:*.example,dns:*.videoportal.example,dns:*.video-portal.example,"
            + "dns:*.videosite.example,dns:*.media.example";
    static final String[] SETTINGS = {"http.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"};

    static Process process;
    /** The TLS setup of each host: the HOSTS certificate's, or one made for the host. */
    static final Map<String, SSLContext> TLS = new ConcurrentHashMap<>();
    static Path store;
    static String password;

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            serve(Paths.get("stubs/standin"));
            return;
        }
        start();
        Class.forName(args[0]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    /** Starts the stand-in's JVM once, with this JVM's settings, and waits until it listens. */
    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        String[] command = new String[SETTINGS.length + 4];
        command[0] = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        for (int i = 0; i < SETTINGS.length; i++) {
            command[i + 1] = "-D" + SETTINGS[i] + "=" + System.getProperty(SETTINGS[i]);
        }
        command[SETTINGS.length + 1] = "-cp";
        command[SETTINGS.length + 2] = System.getProperty("java.class.path");
        command[SETTINGS.length + 3] = StandInServer.class.getName();
        File log = new File("target/standin.log");
        process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        int port = Integer.getInteger("http.proxyPort");
        for (int i = 0; i < 600; i++) {
            if (!process.isAlive()) {
                throw new IllegalStateException("the stand-in ended, see " + log.getAbsolutePath());
            }
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in does not listen on " + port);
    }

    static void serve(Path data) throws Exception {
        int port = Integer.getInteger("http.proxyPort");
        store = Paths.get(System.getProperty("javax.net.ssl.trustStore"));
        password = System.getProperty("javax.net.ssl.trustStorePassword");
        Files.createDirectories(store.toAbsolutePath().getParent());
        Files.deleteIfExists(store);
        keytool("-genkeypair", "-keystore", store.toString(), "-alias", "ca", "-dname", "CN=stand-in CA",
                "-keyalg", "EC", "-validity", "30", "-ext", "bc:c");
        keytool("-exportcert", "-keystore", store.toString(), "-alias", "ca", "-rfc", "-file",
                store.resolveSibling("ca.pem").toString());
        hostTls("");

        final SignIn signIn = new SignIn(data);
        final Backend backend = new Backend(data, signIn);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + host(exchange) + exchange.getRequestURI().getRawPath());
            try {
                if (Backend.serves(host(exchange))) {
                    backend.handle(exchange);
                } else {
                    signIn.handle(exchange);
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace(System.out);
                throw e;
            }
        });
        ExecutorService threads = Executors.newCachedThreadPool();
        http.setExecutor(threads);
        http.start();
        ServerSocket front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // the JVM that started this one holds its standard input: when that JVM ends, so does this one
        threads.execute(() -> {
            try {
                while (System.in.read() >= 0) {
                }
            } catch (IOException ended) {
            }
            System.exit(0);
        });
        System.out.println("stand-in listening on 127.0.0.1:" + port);
        while (true) {
            Socket client = front.accept();
            threads.execute(() -> tunnel(client, http.getAddress(), threads));
        }
    }

    /** The request's host name as sent, without a port. */
    static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
    }

    /**
     * One proxy connection: a CONNECT is answered, its TLS ended here and what it carries handed
     * to the HTTP server; any other request goes to that server as it came.
     */
    static void tunnel(Socket client, InetSocketAddress http, ExecutorService threads) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.write(b);
            }
            Socket server = new Socket(http.getAddress(), http.getPort());
            Socket inner = client;
            if (head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                String host = head.toString(StandardCharsets.ISO_8859_1).split("[ :]")[1].toLowerCase();
                inner = hostTls(covered(host) ? "" : host).getSocketFactory().createSocket(client, null, true);
            } else {
                server.getOutputStream().write(head.toByteArray());
            }
            Socket from = inner;
            threads.execute(() -> copy(server, from));
            copy(from, server);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Whether one of HOSTS' names (a wildcard stands for one label) covers the host. */
    static boolean covered(String host) {
        for (String name : HOSTS.split(",")) {
            String suffix = name.substring("dns:*".length());
            if (host.endsWith(suffix) && host.indexOf('.') == host.length() - suffix.length()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The TLS setup for a host ("" for the HOSTS names): its key and a certificate signed by the
     * stand-in's CA, in a key store of its own.
     */
    static SSLContext hostTls(String host) {
        return TLS.computeIfAbsent(host, name -> {
            try {
                String alias = name.isEmpty() ? "standin" : name;
                Path keys = store.resolveSibling(alias + "-key.p12");
                Path request = store.resolveSibling(alias + ".csr");
                Path chain = store.resolveSibling(alias + ".pem");
                Files.deleteIfExists(keys);
                keytool("-genkeypair", "-keystore", keys.toString(), "-alias", alias, "-dname", "CN=" + alias,
                        "-keyalg", "EC", "-validity", "30");
                keytool("-certreq", "-keystore", keys.toString(), "-alias", alias, "-file", request.toString());
                keytool("-gencert", "-keystore", store.toString(), "-alias", "ca", "-rfc", "-validity", "30",
                        "-infile", request.toString(), "-outfile", chain.toString(),
                        "-ext", "SAN=" + (name.isEmpty() ? HOSTS : "dns:" + name));
                keytool("-importcert", "-keystore", keys.toString(), "-alias", "ca", "-noprompt", "-file",
                        store.resolveSibling("ca.pem").toString());
                keytool("-importcert", "-keystore", keys.toString(), "-alias", alias, "-file", chain.toString());
                return context(keys);
            } catch (Exception e) {
                throw new IllegalStateException("no certificate for " + name, e);
            }
        });
    }

    static void keytool(String... args) throws Exception {
        String[] command = Arrays.copyOf(new String[] {Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()},
                args.length + 3);
        System.arraycopy(args, 0, command, 1, args.length);
        command[args.length + 1] = "-storepass";
        command[args.length + 2] = password;
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed");
        }
    }

    static SSLContext context(Path keyStore) throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(keyStore.toFile(), password.toCharArray()), password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }

    static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ended) {
        } finally {
            close(from);
            close(to);
        }
    }

    static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
