// Stand-in for the site's data page (MainActivity.dataUrl): a server on 127.0.0.1 answering a POST with the data file
package matchpicks;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class DataPage
{
    private final HttpServer server;

    public DataPage(Path dataFile) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange ->
        {
            boolean post = "POST".equals(exchange.getRequestMethod());
            byte[] body = post ? Files.readAllBytes(dataFile) : new byte[0];
            exchange.sendResponseHeaders(post ? 200 : 405, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
    }

    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop()
    {
        server.stop(0);
    }
}
