/*
 * Stand-in for the pronunciation server, which can't be reached here. An HTTP server on this
 * machine that answers GET /<word>.mp3 with that file from the folder it is given (200), and 404
 * for a word that it has no file for. The folder sounds/ beside this file holds a few spoken
 * example words.
 */
package pronunciation;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PronunciationServer {

	private final HttpServer server;

	/**
	 * Starts the server on a free port of this machine.
	 */
	public PronunciationServer(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			if (file.isFile()) {
				byte[] data = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
				exchange.sendResponseHeaders(200, data.length);
				try (OutputStream body = exchange.getResponseBody()) {
					body.write(data);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}

	/**
	 * The base address: a word's file is at url() + word + ".mp3".
	 */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
}
