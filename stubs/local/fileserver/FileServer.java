// Stands in for the maker's online file server (audio and image downloads): a small HTTP server
// on 127.0.0.1 that serves the files of stubs/fileserver-data (or of the folder named by the
// system property "fileserver.root") under the URL path as-is.
package local.fileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileServer
{
    private static HttpServer server;

    /** Starts the server once on a free port and returns its base URL, "http://127.0.0.1:PORT". */
    public static synchronized String start()
    {
        if (server == null)
        {
            try
            {
                final File root = new File(System.getProperty("fileserver.root", "stubs/fileserver-data")).getCanonicalFile();
                HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                created.createContext("/", new HttpHandler()
                {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException
                    {
                        serve(root, exchange);
                    }
                });
                created.start();
                server = created;
            } catch (IOException e)
            {
                throw new IllegalStateException("File server could not start", e);
            }
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop()
    {
        if (server != null)
        {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(File root, HttpExchange exchange) throws IOException
    {
        try
        {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name());
            File file = new File(root, path).getCanonicalFile();
            boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
            if (!inside || !file.isFile())
            {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String name = file.getName().toLowerCase();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp3") ? "audio/mpeg"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
            if (exchange.getRequestMethod().equals("HEAD"))
            {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            byte[] data = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(data);
            }
        } finally
        {
            exchange.close();
        }
    }
}
