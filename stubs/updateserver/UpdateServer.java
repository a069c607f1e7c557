/*
 * Stand-in for the game's update server (a game's server: not rebuilt): serves the files of one
 * folder over HTTP on 127.0.0.1, by the request's path; the query is not read.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer
{
	private HttpServer mServer;

	public UpdateServer(final File root, int port) throws IOException
	{
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				File f = new File(root, exchange.getRequestURI().getPath());
				if (!f.isFile())
				{
					exchange.sendResponseHeaders(404, -1);
				}
				else
				{
					byte[] data = Files.readAllBytes(f.toPath());
					exchange.sendResponseHeaders(200, data.length);
					OutputStream os = exchange.getResponseBody();
					os.write(data);
					os.close();
				}
				exchange.close();
			}
		});
		mServer.start();
	}

	public void stop()
	{
		mServer.stop(0);
	}
}
