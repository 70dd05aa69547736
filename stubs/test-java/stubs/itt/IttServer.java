package stubs.itt;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the image-to-text server that VerbalITTApiManager calls. POST /itt with
 * {"image": Base64 image} answers {"text": what Debian's tesseract (tesseract-ocr) reads in it},
 * or status 400 with {"error": ...}. Listens on 127.0.0.1; run: java stubs.itt.IttServer [port].
 */
public class IttServer
{
	public static final int PORT = 18461;
	private static final Pattern IMAGE = Pattern.compile("\"image\"\\s*:\\s*\"([^\"]*)\"");

	private final HttpServer m_Server;

	public IttServer(int port) throws IOException
	{
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		m_Server.createContext("/itt", this::handle);
		m_Server.start();
	}

	public void stop()	{ m_Server.stop(0); }

	private void handle(HttpExchange ex) throws IOException
	{
		int status = 200;
		String answer;
		try
		{
			Matcher m = IMAGE.matcher(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			if (!m.find()) throw new IllegalArgumentException("no image");
			byte[] image = Base64.getMimeDecoder().decode(m.group(1).replace("\\/", "/"));
			if (0 == image.length) throw new IllegalArgumentException("empty image");
			answer = "{\"text\":\"" + escape(recognise(image)) + "\"}";
		}
		catch (Exception e)
		{
			status = 400;
			answer = "{\"error\":\"" + escape(e.getMessage()) + "\"}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(body); }
	}

	/** Hands the image to tesseract and gives the text it prints, trimmed. */
	private static String recognise(byte[] image) throws Exception
	{
		File file = File.createTempFile("itt", ".img");
		try
		{
			Files.write(file.toPath(), image);
			Process p = new ProcessBuilder("tesseract", file.getPath(), "stdout")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			String text = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
			if (0 != p.waitFor()) throw new IOException("tesseract cannot read the image");
			return text.trim();
		}
		finally
		{
			file.delete();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toByteArray();
	}

	private static String escape(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : String.valueOf(s).toCharArray())
		{
			if ('"' == c || '\\' == c) sb.append('\\').append(c);
			else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}

	public static void main(String[] args) throws IOException
	{
		new IttServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
	}
}
