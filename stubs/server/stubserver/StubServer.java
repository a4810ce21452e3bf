// Stand-in for the app's settings server and video servers, which can't be had here. It serves
// the files under stubs/www on 127.0.0.1:18089, over http and https on that one port (the app
// rewrites image and video links from http to https and keeps the port). Its certificate, made
// with keytool on first start, becomes the trust store of the JVM that starts it, so that the app's
// clients accept it.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class StubServer {
    public static final int PORT = 18089;
    public static final String HOST = "http://127.0.0.1:" + PORT + "/";
    private static final String PASSWORD = "stubserver";

    private static final File STORE = new File("target/stub-server.p12");

    private final Path root = Paths.get("stubs/www").toAbsolutePath().normalize();
    private SSLSocketFactory tls;

    /**
     * Starts the server in a JVM of its own, unless one already answers on the port, and trusts
     * its certificate in this one. It stops with this JVM.
     */
    public static synchronized void start() throws Exception {
        if (!answers()) {
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), StubServer.class.getName()).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            for (int i = 0; i < 300 && !answers(); i++) {
                Thread.sleep(100);
            }
        }
        System.setProperty("javax.net.ssl.trustStore", STORE.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static boolean answers() {
        try (Socket probe = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        server.tls = server.tlsWithOwnCertificate();
        try (ServerSocket socket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"))) {
            while (true) {
                Socket client = socket.accept();
                new Thread(() -> server.serve(client)).start();
            }
        }
    }

    private SSLSocketFactory tlsWithOwnCertificate() throws Exception {
        if (!STORE.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", STORE.getPath(), "-storepass", PASSWORD)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + STORE);
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(STORE.toPath())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context.getSocketFactory();
    }

    /** One request a connection: a TLS handshake's first byte (0x16) tells https from http. */
    private void serve(Socket socket) {
        try (Socket client = socket) {
            client.setSoTimeout(15000);
            InputStream raw = client.getInputStream();
            int first = raw.read();
            if (first < 0) {
                return;
            }
            InputStream consumed = new ByteArrayInputStream(new byte[]{(byte) first});
            InputStream in;
            OutputStream out;
            if (first == 0x16) {
                SSLSocket secure = (SSLSocket) tls.createSocket(client, consumed, true);
                secure.setUseClientMode(false);
                in = secure.getInputStream();
                out = secure.getOutputStream();
            } else {
                in = new SequenceInputStream(consumed, raw);
                out = client.getOutputStream();
            }
            String requestLine = readLine(in);
            int contentLength = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    contentLength = Integer.parseInt(header.substring(15).trim());
                }
            }
            in.readNBytes(contentLength);
            respond(requestLine.split(" "), out);
        } catch (IOException e) {
            // The client went away; nothing to answer.
        }
    }

    private void respond(String[] request, OutputStream out) throws IOException {
        String path = request.length > 1 ? URLDecoder.decode(request[1].split("\\?")[0], StandardCharsets.UTF_8) : "/";
        Path file = root.resolve(path.substring(1)).normalize();
        String status = "200 OK";
        String type = "application/json";
        byte[] body;
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            status = "404 Not Found";
            type = "text/plain";
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else {
            body = Files.readAllBytes(file);
            String name = file.getFileName().toString();
            type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : type;
        }
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(request[0])) {
            out.write(body);
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
