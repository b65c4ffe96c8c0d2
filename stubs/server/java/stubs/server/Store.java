// Stand-in for the EvlaTia app's backend server (not the real backend): the in-memory state.
package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Users, hobbies, events, groups, messages, friendships and image bytes. Callers synchronize on the Store. */
final class Store {
	static final class Hobby {
		String id, name, icon;
	}

	static final class User {
		String id, name = "", email = "", profilePic = "", gender = "", dob = "", location = "", bio = "",
				rStatus = "", facebookId = "", reg = "";
		List<String> hobbies = new ArrayList<>();
		boolean hidden;
	}

	static final class Event {
		String id, name = "", description = "", image = "", location = "", date = "", time = "", reoccuring = "",
				hobbyId = "", creator = "", groupId = "0";
		int imageVersion;
		/** Everyone taking part, the creator included. */
		Set<String> members = new LinkedHashSet<>();
	}

	static final class Group {
		String id, name = "", admin = "", pic = "", eventId = "";
		Set<String> members = new LinkedHashSet<>();
	}

	static final class Msg {
		int id;
		/** to is the receiving user of a one-to-one message, groupId the group of a group message ("" otherwise). */
		String from, to = "", groupId = "", text, time;
	}

	final Map<String, Hobby> hobbies = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Event> events = new LinkedHashMap<>();
	final Map<String, Group> groups = new LinkedHashMap<>();
	final List<Msg> messages = new ArrayList<>();
	/** Pending friend requests as "from to". */
	final Set<String> requests = new LinkedHashSet<>();
	final Map<String, Set<String>> friends = new HashMap<>();
	/** user id -> conversation key ("u"+other or "g"+group) -> id of the last message the user has seen. */
	final Map<String, Map<String, Integer>> lastRead = new HashMap<>();
	/** Image bytes by path under /images/: "hobbyIcons/x.png", "events/x.png", "groups/x.png". */
	final Map<String, byte[]> images = new HashMap<>();
	private int userSeq, eventSeq, groupSeq, msgSeq;

	Store() {
		loadHobbies();
	}

	private void loadHobbies() {
		try (InputStream in = StubServer.class.getResourceAsStream("/hobbies.csv")) {
			if (in == null)
				throw new IllegalStateException("hobbies.csv is not on the classpath");
			BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line; (line = r.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split(",", 3);
				Hobby h = new Hobby();
				h.id = f[0].trim();
				h.name = f[1].trim();
				h.icon = f[2].trim();
				hobbies.put(h.id, h);
				byte[] png = resource("/hobbyIcons/" + h.icon);
				if (png != null)
					images.put("hobbyIcons/" + h.icon, png);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream(name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	User newUser() {
		User u = new User();
		u.id = String.valueOf(++userSeq);
		users.put(u.id, u);
		return u;
	}

	Event newEvent() {
		Event e = new Event();
		e.id = String.valueOf(++eventSeq);
		events.put(e.id, e);
		return e;
	}

	Group newGroup() {
		Group g = new Group();
		g.id = String.valueOf(++groupSeq);
		groups.put(g.id, g);
		return g;
	}

	Msg newMsg(String from, String text) {
		Msg m = new Msg();
		m.id = ++msgSeq;
		m.from = from;
		m.text = text;
		m.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		messages.add(m);
		markRead(from, m);
		return m;
	}

	User userByEmail(String email) {
		String e = email == null ? "" : email.trim();
		for (User u : users.values())
			if (!e.isEmpty() && u.email.trim().equalsIgnoreCase(e))
				return u;
		return null;
	}

	/** The conversation key of a message as seen by user. */
	static String convKey(Msg m, String user) {
		return !m.groupId.isEmpty() ? "g" + m.groupId : "u" + (m.from.equals(user) ? m.to : m.from);
	}

	void markRead(String user, Msg m) {
		if (m != null)
			lastRead.computeIfAbsent(user, k -> new HashMap<>()).merge(convKey(m, user), m.id, Math::max);
	}

	boolean unread(String user, Msg last) {
		Integer seen = lastRead.getOrDefault(user, Map.of()).get(convKey(last, user));
		return !last.from.equals(user) && (seen == null || seen < last.id);
	}

	Set<String> friendsOf(String id) {
		return friends.computeIfAbsent(id, k -> new LinkedHashSet<>());
	}

	void deleteGroup(Group g) {
		groups.remove(g.id);
		messages.removeIf(m -> m.groupId.equals(g.id));
		if (!g.pic.isEmpty())
			images.remove("groups/" + g.pic);
		Event e = events.get(g.eventId);
		if (e != null)
			e.groupId = "0";
	}
}
