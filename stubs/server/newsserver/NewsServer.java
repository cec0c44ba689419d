/*
 * Stand-in for the news server that the app talks to (newsfeed.example and feed-host.example, both
 * mapped to 127.0.0.1 by stubs/hosts). It listens on 127.0.0.1:80 and builds every answer from
 * news.json in its own folder:
 *   /json/categories       all categories, {CategoryEID, CategoryDisplay}
 *   /json/category/<id>    that category with its stories, as CategoryActivity reads it
 *   /json/story/<id>       that story, as ShowFullDescriprion reads it
 *   /register, /unregister form field regId; keeps the set of registered device ids
 *   any other path         the file of that name from its folder
 * An unknown id or file gets 404.
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsServer {

	private static final String FILES_URL = "http://newsfeed.example/";

	/** The device ids that /register added and /unregister did not remove. */
	public final Set<String> registered = Collections.synchronizedSet(new LinkedHashSet<String>());
	private final File folder;
	private final JSONArray categories;
	private final JSONArray stories;
	private HttpServer server;

	public NewsServer(File folder) throws Exception {
		this.folder = folder;
		JSONObject data = new JSONObject(new String(
				Files.readAllBytes(new File(folder, "news.json").toPath()), StandardCharsets.UTF_8));
		categories = data.getJSONArray("categories");
		stories = data.getJSONArray("stories");
	}

	public static void main(String[] args) throws Exception {
		new NewsServer(new File(args.length > 0 ? args[0] : "stubs/server/newsserver")).start();
		System.out.println("News server stand-in on http://127.0.0.1:80/");
	}

	public NewsServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = "application/json";
		byte[] body = null;
		try {
			if (path.equals("/json/categories")) {
				JSONArray list = new JSONArray();
				for (int i = 0; i < categories.length(); i++) {
					list.put(summary(categories.getJSONObject(i)));
				}
				body = bytes(list.toString());
			} else if (path.startsWith("/json/category/")) {
				int index = find(categories, "CategoryEID", path.substring(15));
				if (index >= 0) {
					body = bytes(new JSONArray().put(category(index)).toString());
				}
			} else if (path.startsWith("/json/story/")) {
				int index = find(stories, "StoryEID", path.substring(12));
				if (index >= 0) {
					body = bytes(story(stories.getJSONObject(index)).toString());
				}
			} else if (path.equals("/register") || path.equals("/unregister")) {
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String field : form.split("&")) {
					if (field.startsWith("regId=")) {
						String id = URLDecoder.decode(field.substring(6), StandardCharsets.UTF_8);
						boolean changed = path.equals("/register") ? registered.add(id) : registered.remove(id);
						System.out.println("News server stand-in:" + path + " " + id + (changed ? "" : " (no change)"));
						body = bytes("ok");
						type = "text/plain";
					}
				}
			} else {
				File file = new File(folder, path.substring(1));
				if (file.isFile() && file.getParentFile().equals(folder)) {
					body = Files.readAllBytes(file.toPath());
					// a plain type: URL.getContent() would turn image/* into an AWT image producer
					type = "application/octet-stream";
				}
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		int status = 200;
		if (body == null) {
			status = 404;
			body = bytes("not found: " + path);
			type = "text/plain";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject category(int index) throws Exception {
		JSONObject category = categories.getJSONObject(index);
		int count = categories.length();
		JSONArray shortStories = new JSONArray();
		JSONArray ids = category.getJSONArray("stories");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject story = stories.getJSONObject(find(stories, "StoryEID", ids.getString(i)));
			JSONObject ad = story.optJSONObject("advertising");
			shortStories.put(common(story)
					.put("StoryEID", story.getString("StoryEID"))
					.put("Description", story.opt("Description"))
					.put("advertising", ad == null ? "null" : ad));
		}
		return new JSONObject()
				.put("CategoryEID", category.getString("CategoryEID"))
				.put("NextCategoryEID", categories.getJSONObject((index + 1) % count).getString("CategoryEID"))
				.put("PrevCategoryEID", categories.getJSONObject((index + count - 1) % count).getString("CategoryEID"))
				.put("CategoryDisplay", category.getString("CategoryDisplay"))
				.put("storiesShort", shortStories);
	}

	private JSONObject story(JSONObject story) throws Exception {
		String id = story.getString("StoryEID");
		JSONArray inCategories = new JSONArray();
		JSONArray neighbours = null;
		for (int i = 0; i < categories.length(); i++) {
			JSONArray ids = categories.getJSONObject(i).getJSONArray("stories");
			for (int j = 0; j < ids.length(); j++) {
				if (ids.getString(j).equals(id)) {
					inCategories.put(summary(categories.getJSONObject(i)));
					if (neighbours == null) {
						neighbours = new JSONArray().put(ids.getString((j + 1) % ids.length()))
								.put(ids.getString((j + ids.length() - 1) % ids.length()));
					}
				}
			}
		}
		JSONArray ads = new JSONArray();
		JSONObject ad = story.optJSONObject("advertising");
		if (ad != null) {
			ads.put(new JSONObject().put("ImageUrl", ad.getString("ImageUrl"))
					.put("TargetUrl", ad.getString("TargetUrl")));
		}
		return common(story)
				.put("ContentHTML", story.getString("ContentHTML"))
				.put("NextStoryEID", neighbours.getString(0))
				.put("PrevStoryEID", neighbours.getString(1))
				.put("advertising", ads)
				.put("categories", inCategories);
	}

	/** A category as the category list and a story name it. */
	private static JSONObject summary(JSONObject category) throws Exception {
		return new JSONObject()
				.put("CategoryEID", category.getString("CategoryEID"))
				.put("CategoryDisplay", category.getString("CategoryDisplay"));
	}

	/** Title, Date and images, which a story has in both answers. */
	private JSONObject common(JSONObject story) throws Exception {
		JSONArray images = new JSONArray();
		if (story.has("image")) {
			String file = story.getString("image");
			BufferedImage picture = ImageIO.read(new File(folder, file));
			images.put(new JSONObject()
					.put("Caption", story.getString("Caption"))
					.put("iPhoneSmallImageURL", FILES_URL + file)
					.put("iPhoneBigImageURL", FILES_URL + file)
					.put("Height", picture.getHeight())
					.put("Width", picture.getWidth())
					.put("MimeType", "image/" + file.substring(file.lastIndexOf('.') + 1)));
		}
		long date = System.currentTimeMillis() - story.getLong("minutesAgo") * 60000L;
		return new JSONObject()
				.put("Title", story.getString("Title"))
				.put("Date", "/Date(" + date + ")/")
				.put("images", images);
	}

	private static int find(JSONArray array, String key, String id) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getString(key).equals(id)) {
				return i;
			}
		}
		return -1;
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
