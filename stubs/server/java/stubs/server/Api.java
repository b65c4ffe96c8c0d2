// Stand-in for the EvlaTia app's backend server (not the real backend): the reqType handlers.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Store.Event;
import stubs.server.Store.Group;
import stubs.server.Store.Hobby;
import stubs.server.Store.Msg;
import stubs.server.Store.User;

/** Answers one call from the in-memory Store; every reply is built from the current state. */
final class Api {
	/**
	 * What handle gives back: the HTTP status, the Content-Type header value and the already
	 * encoded body.
	 */
	record Reply(int status, String contentType, byte[] body) {
	}

	/**
	 * One uploaded file part; the handlers here only ever look up the part stored under the key
	 * "file".
	 */
	record Upload(String filename, byte[] bytes) {
	}

	/**
	 * The one in-memory state behind every handler; handle holds its monitor for the whole call,
	 * so calls run one at a time.
	 */
	private final Store st = new Store();
	/**
	 * The parameters and uploads of the call in progress, set by handle just before dispatch;
	 * handlers read them instead of taking arguments, so they only mean something inside handle's
	 * synchronized block.
	 */
	private Map<String, String> p;
	private Map<String, Upload> files;

	/**
	 * Returns the very object handle synchronizes on; changes made through it without that lock
	 * are not ordered against running handlers.
	 */
	Store store() {
		return st;
	}

	/**
	 * Dispatches on the trimmed reqType and turns the handler's result into a Reply: a Reply
	 * passes through, a String becomes a 200 plain-text body in ISO-8859-1, and any other value
	 * (the lists and maps the handlers build) is written by Json.write and sent as
	 * application/json.
	 */
	Reply handle(String reqType, Map<String, String> params, Map<String, Upload> uploads) {
		synchronized (st) {
			p = params;
			files = uploads;
			// A null reqType is switched as the empty string, because a switch on a null String
			// throws; it then falls to the default branch, whose 400 message still shows the
			// original null.
			Object r = switch (reqType == null ? "" : reqType.trim()) {
				case "login" -> login();
				case "addUser" -> addUser();
				case "addReg" -> addReg();
				case "hobbies" -> hobbies();
				case "editHobbies" -> editHobbies();
				case "updateProfile" -> updateProfile();
				case "setProfilePrivate" -> setPrivate(true);
				case "unsetProfilePrivate" -> setPrivate(false);
				case "profileData" -> profileData();
				case "eventSearch" -> eventSearch();
				case "addEvent" -> addEvent();
				case "updateEvent" -> updateEvent();
				case "deleteEvent" -> deleteEvent();
				case "addFavEvent" -> addFavEvent();
				case "removeFavEvent" -> removeFavEvent();
				case "listFavEvents" -> listFavEvents();
				case "eventMemberList" -> eventMemberList();
				case "listMsgFromGroupEvent" -> listMsgFromGroupEvent();
				case "peopleSearch" -> peopleSearch();
				case "sendFriendRequest" -> sendFriendRequest();
				case "approveRequest" -> approveRequest();
				case "removeRequest" -> removeRequest();
				case "listUserFriends" -> listUserFriends();
				case "peopleListMsg" -> peopleListMsg();
				case "listMsgFromUser" -> listMsgFromUser();
				case "sendMsg" -> sendMsg();
				case "listMsgFromGroup" -> listMsgFromGroup();
				case "sendMsgToGroup" -> sendMsgToGroup();
				case "groupAdminId" -> groupAdminId();
				case "leaveGroup" -> leaveGroup();
				case "deleteGroup" -> deleteGroup();
				case "createGroup" -> createGroup();
				case "listPeopleInGroup" -> listPeopleInGroup();
				case "addFriendToGroup" -> addFriendToGroup();
				default -> new Reply(400, "text/plain; charset=ISO-8859-1",
						text("Unknown reqType: " + reqType));
			};
			if (r instanceof Reply reply)
				return reply;
			if (r instanceof String s)
				return new Reply(200, "text/plain; charset=ISO-8859-1", text(s));
			// Example: eventSearch returns a List of maps, so it reaches this line, while login
			// for an unknown email returns the String New_User and stops at the branch above.
			return new Reply(200, "application/json", Json.write(r).getBytes(StandardCharsets.US_ASCII));
		}
	}

	/**
	 * Matches the charset named in the plain-text Content-Type; String.getBytes replaces
	 * characters outside Latin-1 with '?'.
	 */
	private static byte[] text(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Absent parameters read as "" and values are trimmed; handlers that must keep surrounding
	 * spaces (bio, msg) read p directly.
	 */
	private String param(String name) {
		String v = p.get(name);
		return v == null ? "" : v.trim();
	}

	/** True when a search filter is absent: empty or "any". */
	private static boolean any(String v) {
		// The match on "any" ignores case, so "ANY" or "Any" also disables the filter.
		return v.isEmpty() || v.equalsIgnoreCase("any");
	}

	/** A location as compared in searches: the text before the first comma, trimmed, lower case. */
	private static String place(String loc) {
		// Example: "Izmir, Turkey " gives "izmir", and a null location gives "", which any()
		// treats as no filter.
		String s = loc == null ? "" : loc;
		int comma = s.indexOf(',');
		return (comma >= 0 ? s.substring(0, comma) : s).trim().toLowerCase(Locale.ROOT);
	}

	/**
	 * Builds a JSON object from alternating key, value arguments; keys must be Strings and their
	 * count even, and LinkedHashMap keeps the keys in the order given, so replies list them in
	 * that order.
	 */
	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/**
	 * Reads a JSON field as text: a missing key or null value gives null, any other value its
	 * toString form.
	 */
	private static String str(Map<?, ?> m, String key) {
		Object v = m.get(key);
		return v == null ? null : v.toString();
	}

	// ---- users and hobbies

	private Map<String, Object> hobbyJson(Hobby h) {
		// Icon and id are sent as stored, alongside the name, for each hobby row.
		return obj("name", h.name, "icon", h.icon, "id", h.id);
	}

	/**
	 * Follows the user's own hobby order and skips ids that no longer name a stored hobby, so
	 * stale ids never reach a reply.
	 */
	private List<Object> hobbiesOf(User u) {
		List<Object> l = new ArrayList<>();
		for (String id : u.hobbies)
			if (st.hobbies.containsKey(id))
				l.add(hobbyJson(st.hobbies.get(id)));
		return l;
	}

	/** {name, profilePic, location, id}: a person row. */
	private static Map<String, Object> person(User u) {
		return obj("name", u.name, "profilePic", u.profilePic, "location", u.location, "id", u.id);
	}

	/**
	 * An unknown email is answered with the plain text New_User, so that reply is not JSON; a
	 * known email returns the full profile including hobbies.
	 */
	private Object login() {
		User u = st.userByEmail(p.get("email"));
		if (u == null)
			return "New_User";
		return obj("id", u.id, "name", u.name, "email", u.email, "dob", u.dob, "profilePic", u.profilePic,
				"location", u.location, "gender", u.gender, "bio", u.bio, "rStatus", u.rStatus, "facebookId",
				u.facebookId, "reg", u.reg, "hobbies", hobbiesOf(u));
	}

	/**
	 * Creates or updates a user keyed by email: an existing email reuses that user, so a second
	 * call edits rather than duplicates; only fields present in userData overwrite, and hobbies
	 * are replaced only when given as a list.
	 */
	private Object addUser() {
		if (!(Json.tryParse(p.get("userData")) instanceof Map<?, ?> d))
			return "Error: userData must be a JSON object";
		String email = str(d, "email");
		if (email == null || email.trim().isEmpty())
			return "Error: email is required";
		User u = st.userByEmail(email);
		if (u == null) {
			u = st.newUser();
			u.email = email.trim();
		}
		// Each present key is copied trimmed except bio, which keeps its spacing; the default
		// branch stands for facebookId, the last key.
		String[] keys = { "name", "profilePic", "gender", "dob", "location", "bio", "rStatus", "facebookId" };
		for (String k : keys) {
			String v = str(d, k);
			if (v == null)
				continue;
			switch (k) {
				case "name" -> u.name = v.trim();
				case "profilePic" -> u.profilePic = v.trim();
				case "gender" -> u.gender = v.trim();
				case "dob" -> u.dob = v.trim();
				case "location" -> u.location = v.trim();
				case "bio" -> u.bio = v;
				case "rStatus" -> u.rStatus = v.trim();
				default -> u.facebookId = v.trim();
			}
		}
		List<String> hobbies = Json.stringList(d.get("hobbies"));
		if (hobbies != null)
			u.hobbies = hobbies;
		return "User registered with id " + u.id;
	}

	/**
	 * An unknown userId is ignored but still answered ok.
	 */
	private Object addReg() {
		User u = st.users.get(param("userId"));
		if (u != null)
			u.reg = param("reg");
		return "ok";
	}

	private Object hobbies() {
		List<Object> l = new ArrayList<>();
		for (Hobby h : st.hobbies.values())
			l.add(hobbyJson(h));
		return l;
	}

	/**
	 * The user is checked before the list, so a bad user wins over a bad array; ids are stored
	 * without checking them against the hobby table, and hobbiesOf drops unknown ones when
	 * reading.
	 */
	private Object editHobbies() {
		User u = st.users.get(param("userId"));
		List<String> ids = Json.stringList(p.get("hobbies"));
		if (u == null)
			return "Error: unknown user";
		if (ids == null)
			return "Error: hobbies must be a JSON array";
		u.hobbies = ids;
		return "Hobbies updated successfully";
	}

	/**
	 * Changes only fields whose key was sent; a key sent empty clears that field to "".
	 */
	private Object updateProfile() {
		User u = st.users.get(param("userId"));
		if (u == null)
			return "Error: unknown user";
		if (p.containsKey("location"))
			u.location = param("location");
		if (p.containsKey("rStatus"))
			u.rStatus = param("rStatus");
		if (p.containsKey("bio"))
			u.bio = p.get("bio");
		return "Profile updated successfully";
	}

	private Object setPrivate(boolean hidden) {
		User u = st.users.get(param("userId"));
		if (u == null)
			return "Error: unknown user";
		u.hidden = hidden;
		return hidden ? "Your profile is now private" : "Your profile is now public";
	}

	/**
	 * An unknown id still gets a full reply built from a blank User, echoing the requested id; the
	 * hidden flag is not consulted here and rating is always "0".
	 */
	private Object profileData() {
		String id = param("userId");
		User u = st.users.getOrDefault(id, new User());
		return obj("id", id, "name", u.name, "email", u.email, "profilePic", u.profilePic, "location", u.location,
				"gender", u.gender, "rStatus", u.rStatus, "dob", u.dob, "rating", "0", "bio", u.bio, "hobbies",
				hobbiesOf(u));
	}

	// ---- events

	/** Every key any event reply is read for; isfav is "1" only for a user who joined (not the creator). */
	private Map<String, Object> eventJson(Event e, String viewer) {
		// A missing creator or hobby yields a blank name and picture or an empty hobby name and
		// icon; latitude and longitude are always sent empty.
		User c = st.users.getOrDefault(e.creator, new User());
		Hobby h = st.hobbies.get(e.hobbyId);
		boolean fav = !viewer.equals(e.creator) && e.members.contains(viewer);
		return obj("id", e.id, "name", e.name, "description", e.description, "image", e.image, "location",
				e.location, "latitude", "", "longitude", "", "date", e.date, "time", e.time, "reoccuring",
				e.reoccuring, "hobbyId", e.hobbyId, "hobby",
				obj("id", e.hobbyId, "name", h == null ? "" : h.name, "icon", h == null ? "" : h.icon), "userId",
				e.creator, "userName", c.name, "userPic", c.profilePic, "groupId", e.groupId, "isfav",
				fav ? "1" : "0");
	}

	/**
	 * Filters combine with AND and each drops out when empty or "any": location is compared by
	 * place(), hobby by exact trimmed id, date by exact trimmed text. Example: location "Paris,
	 * France", hobby "any" and date "" return every event whose location before the comma is paris
	 * in any case.
	 */
	private Object eventSearch() {
		// location goes to place() straight from p, since place() copes with null and does its own
		// trimming.
		String loc = place(p.get("location")), hobby = param("hobby"), date = param("date"), me = param("userId");
		List<Object> l = new ArrayList<>();
		for (Event e : st.events.values()) {
			if (!any(loc) && !place(e.location).equals(loc))
				continue;
			if (!any(hobby) && !e.hobbyId.trim().equals(hobby))
				continue;
			if (!any(date) && !e.date.trim().equals(date))
				continue;
			l.add(eventJson(e, me));
		}
		return l;
	}

	/** Stores an uploaded picture (if any) as events/<id>.png and mirrors it as the event group's picture. */
	private void storeEventImage(Event e) {
		// Does nothing when no non-empty file was uploaded, so an update without a picture keeps
		// the old one.
		Upload f = files.get("file");
		if (f == null || f.bytes().length == 0)
			return;
		// Each upload gets a new name and the old entry is removed. Example: event 7 first stores
		// 7.png, then 7_2.png, then 7_3.png.
		if (!e.image.isEmpty())
			st.images.remove("events/" + e.image);
		e.imageVersion++;
		e.image = e.id + (e.imageVersion > 1 ? "_" + e.imageVersion : "") + ".png";
		st.images.put("events/" + e.image, f.bytes());
		// The group copy always reuses the name g<id>.png, so it is overwritten in place.
		Group g = st.groups.get(e.groupId);
		if (g != null) {
			g.pic = "g" + g.id + ".png";
			st.images.put("groups/" + g.pic, f.bytes());
		}
	}

	/**
	 * Copies only keys present in the data; id, creator and groupId are never touched here. date
	 * is stored untrimmed, unlike the other fields, and eventSearch trims it when comparing.
	 */
	private void applyEventData(Event e, Map<?, ?> d) {
		String v;
		if ((v = str(d, "name")) != null)
			e.name = v.trim();
		if ((v = str(d, "description")) != null)
			e.description = v.trim();
		if ((v = str(d, "location")) != null)
			e.location = v.trim();
		if ((v = str(d, "time")) != null)
			e.time = v.trim();
		if ((v = str(d, "reoccuring")) != null)
			e.reoccuring = v.trim();
		if ((v = str(d, "date")) != null)
			e.date = v;
		if ((v = str(d, "hobbyId")) != null)
			e.hobbyId = v.trim();
	}

	/**
	 * Each event gets its own chat group, with the creator as admin and first member of both; the
	 * reply is a one-element list seen from the creator's side.
	 */
	private Object addEvent() {
		if (!(Json.tryParse(p.get("eventData")) instanceof Map<?, ?> d))
			return "Error: eventData must be a JSON object";
		Event e = st.newEvent();
		applyEventData(e, d);
		// createdBy is not checked against the users, so an unknown creator is stored as given,
		// and a missing one as "".
		e.creator = str(d, "createdBy") == null ? "" : str(d, "createdBy").trim();
		e.members.add(e.creator);
		Group g = st.newGroup();
		g.name = e.name;
		g.admin = e.creator;
		g.eventId = e.id;
		g.members.add(e.creator);
		// Must be set before storeEventImage, which looks the group up by this id to mirror the
		// picture.
		e.groupId = g.id;
		storeEventImage(e);
		return List.of(eventJson(e, e.creator));
	}

	/**
	 * An unknown event id gives an empty JSON list rather than an error text; the event's group is
	 * renamed to follow the event.
	 */
	private Object updateEvent() {
		if (!(Json.tryParse(p.get("eventData")) instanceof Map<?, ?> d))
			return "Error: eventData must be a JSON object";
		Event e = st.events.get(str(d, "id") == null ? "" : str(d, "id").trim());
		if (e == null)
			return List.of();
		applyEventData(e, d);
		Group g = st.groups.get(e.groupId);
		if (g != null)
			g.name = e.name;
		// String.valueOf turns a missing newimage into "null", so only an explicit yes, in any
		// case, replaces the picture.
		if ("yes".equalsIgnoreCase(String.valueOf(str(d, "newimage")).trim()))
			storeEventImage(e);
		return List.of(eventJson(e, e.creator));
	}

	/**
	 * Removes the event and its picture; its group is deleted only while that group still points
	 * back to this event through eventId.
	 */
	private Object deleteEvent() {
		Event e = st.events.remove(param("id"));
		if (e == null)
			return "Event not found";
		if (!e.image.isEmpty())
			st.images.remove("events/" + e.image);
		Group g = st.groups.get(e.groupId);
		if (g != null && g.eventId.equals(e.id))
			st.deleteGroup(g);
		return "The event has been deleted";
	}

	/**
	 * Checks run in order: event, user, creator, already joined; only then is the user also put
	 * into the event's group, which gives access to its chat.
	 */
	private Object addFavEvent() {
		Event e = st.events.get(param("eventId"));
		String u = param("userId");
		if (e == null)
			return "Event not found";
		if (!st.users.containsKey(u))
			return "Unknown user";
		if (u.equals(e.creator))
			return "You created this event";
		// Relies on add reporting no change for a user already in members.
		if (!e.members.add(u))
			return "Event is already in your favourites";
		Group g = st.groups.get(e.groupId);
		if (g != null)
			g.members.add(u);
		return "Event added to your favourites";
	}

	/**
	 * The creator can never leave this way, and a user who is the group's admin stays in the group
	 * after dropping the event.
	 */
	private Object removeFavEvent() {
		Event e = st.events.get(param("eventId"));
		String u = param("userId");
		if (e == null)
			return "Event not found";
		if (u.equals(e.creator) || !e.members.remove(u))
			return "Event is not in your favourites";
		Group g = st.groups.get(e.groupId);
		if (g != null && !u.equals(g.admin))
			g.members.remove(u);
		return "Event removed from your favourites";
	}

	/**
	 * The reply is a two-element list, joined events first and created events second; either may
	 * be empty.
	 */
	private Object listFavEvents() {
		String u = param("userId");
		List<Object> joined = new ArrayList<>(), created = new ArrayList<>();
		for (Event e : st.events.values()) {
			if (u.equals(e.creator))
				created.add(eventJson(e, u));
			else if (e.members.contains(u))
				joined.add(eventJson(e, u));
		}
		return List.of(joined, created);
	}

	/**
	 * The reply is [creator, others]: the first list holds at most the creator, member ids with no
	 * stored user are skipped, and an unknown event gives two empty lists.
	 */
	private Object eventMemberList() {
		Event e = st.events.get(param("eventId"));
		List<Object> creator = new ArrayList<>(), others = new ArrayList<>();
		if (e != null)
			for (String id : e.members) {
				User u = st.users.get(id);
				if (u != null)
					(id.equals(e.creator) ? creator : others).add(person(u));
			}
		return List.of(creator, others);
	}

	/**
	 * Answers only whether the user belongs to the group, as {"msg":"yes"} or {"msg":"no"}, and
	 * lists no messages.
	 */
	private Object listMsgFromGroupEvent() {
		Group g = st.groups.get(param("groupId"));
		return obj("msg", g != null && g.members.contains(param("userId")) ? "yes" : "no");
	}

	// ---- people and friends

	private Object peopleSearch() {
		// Lists visible users other than the caller, each given filter applied by AND: place() for
		// location, case-insensitive equality for gender and rStatus, case-insensitive substring
		// for name.
		String loc = place(p.get("location")), gender = param("gender"), rStatus = param("rStatus"),
				name = param("name").toLowerCase(Locale.ROOT), me = param("userId");
		// hobbies of "any" or "" skips the check; otherwise a user passes when any one of their
		// hobby ids is in the list, so ["3","5"] matches a user with only "5". A null or empty
		// list also skips it.
		List<String> hobbyIds = any(param("hobbies")) ? null : Json.stringList(p.get("hobbies"));
		List<Object> l = new ArrayList<>();
		for (User u : st.users.values()) {
			if (u.id.equals(me) || u.hidden)
				continue;
			if (!any(loc) && !place(u.location).equals(loc))
				continue;
			if (!any(gender) && !u.gender.trim().equalsIgnoreCase(gender))
				continue;
			if (!any(rStatus) && !u.rStatus.trim().equalsIgnoreCase(rStatus))
				continue;
			if (!any(name) && !u.name.toLowerCase(Locale.ROOT).contains(name))
				continue;
			if (hobbyIds != null && !hobbyIds.isEmpty() && u.hobbies.stream().noneMatch(hobbyIds::contains))
				continue;
			l.add(person(u));
		}
		return l;
	}

	/**
	 * Pending requests are stored as "from to" strings joined by one space, so user 4 asking user
	 * 9 gives "4 9"; a request in either direction blocks a new one.
	 */
	private Object sendFriendRequest() {
		String from = param("userId1"), to = param("userId2");
		if (!st.users.containsKey(from) || !st.users.containsKey(to))
			return "Unknown user";
		if (from.equals(to))
			return "You cannot send a friend request to yourself";
		if (st.friendsOf(from).contains(to))
			return "You are already friends";
		if (st.requests.contains(from + " " + to) || st.requests.contains(to + " " + from))
			return "A friend request is already pending";
		st.requests.add(from + " " + to);
		return "Friend request sent";
	}

	/**
	 * Only the person asked (userId2) can approve, since the key looked up is requester then me;
	 * any reverse request is cleared too, and the friendship is recorded on both sides.
	 */
	private Object approveRequest() {
		String requester = param("userId1"), me = param("userId2");
		if (!st.requests.remove(requester + " " + me))
			return st.friendsOf(me).contains(requester) ? "You are already friends" : "No pending friend request";
		st.requests.remove(me + " " + requester);
		st.friendsOf(me).add(requester);
		st.friendsOf(requester).add(me);
		return "Friend request approved";
	}

	private Object removeRequest() {
		String other = param("userId1"), me = param("userId2");
		// The non-short-circuit | runs both removals even when the first succeeds, so requests in
		// both directions and both sides of a friendship are cleared in one call.
		boolean req = st.requests.remove(other + " " + me) | st.requests.remove(me + " " + other);
		boolean friend = st.friendsOf(me).remove(other) | st.friendsOf(other).remove(me);
		return friend ? "Friend removed" : req ? "Friend request removed" : "Nothing to remove";
	}

	private static Map<String, Object> brief(User u) {
		return obj("name", u.name, "profilePic", u.profilePic, "id", u.id);
	}

	/**
	 * unapproved lists incoming requests only, found by splitting each key on its space, so ids
	 * are assumed to hold no space; the reply wraps one object in a list.
	 */
	private Object listUserFriends() {
		String me = param("userId");
		List<Object> unapproved = new ArrayList<>(), approved = new ArrayList<>();
		for (String r : st.requests) {
			String[] ft = r.split(" ");
			if (ft[1].equals(me) && st.users.containsKey(ft[0]))
				unapproved.add(brief(st.users.get(ft[0])));
		}
		for (String f : st.friendsOf(me))
			if (st.users.containsKey(f))
				approved.add(brief(st.users.get(f)));
		return List.of(obj("unapproved", unapproved, "approved", approved));
	}

	// ---- messages and groups

	private Object peopleListMsg() {
		// Builds one row per conversation of the user: direct partners keyed "u"+id and member
		// groups keyed "g"+id; each later message for a key overwrites the earlier, leaving the
		// last one met in st.messages.
		String me = param("userId");
		Map<String, Msg> last = new LinkedHashMap<>();
		for (Msg m : st.messages)
			if (m.groupId.isEmpty() && (m.from.equals(me) || m.to.equals(me)))
				last.put("u" + (m.from.equals(me) ? m.to : m.from), m);
			else if (!m.groupId.isEmpty() && st.groups.containsKey(m.groupId)
					&& st.groups.get(m.groupId).members.contains(me))
				last.put("g" + m.groupId, m);
		// Member groups without any message still get a row, with null as their message.
		for (Group g : st.groups.values())
			if (g.members.contains(me))
				last.putIfAbsent("g" + g.id, null);
		List<Map.Entry<String, Msg>> rows = new ArrayList<>(last.entrySet());
		// Sorts by descending message id, with message-less groups given key 0. Example: ids 12
		// and 30 become -12 and -30, so 30 comes first; the sort is stable, so ties keep map
		// order.
		rows.sort(Comparator.comparingInt(en -> en.getValue() == null ? 0 : -en.getValue().id));
		List<Object> l = new ArrayList<>();
		for (Map.Entry<String, Msg> en : rows) {
			String id = en.getKey().substring(1);
			Msg m = en.getValue();
			String name, pic, groupId;
			if (en.getKey().startsWith("g")) {
				// Cannot be null: every g key came from a group present in st.groups.
				Group g = st.groups.get(id);
				name = g.name;
				pic = g.pic;
				groupId = g.id;
			} else {
				User u = st.users.getOrDefault(id, new User());
				name = u.name;
				pic = u.profilePic;
				// Direct conversations report groupId "0".
				groupId = "0";
			}
			// unread is "N" when st.unread flags the message for this user and "Y" otherwise,
			// including rows with no message.
			l.add(obj("name", name, "profilePic", pic, "id", id, "groupId", groupId, "message",
					m == null ? "" : m.text, "time", m == null ? "" : m.time, "unread",
					m != null && st.unread(me, m) ? "N" : "Y"));
		}
		return l;
	}

	/**
	 * Lists direct messages between the two users in store order and marks each as read for me, so
	 * listing has a side effect.
	 */
	private Object conversation(String me, String other) {
		List<Object> l = new ArrayList<>();
		for (Msg m : st.messages)
			if (m.groupId.isEmpty() && (m.from.equals(me) && m.to.equals(other) || m.from.equals(other) && m.to.equals(me))) {
				l.add(obj("id", String.valueOf(m.id), "userId1", m.from, "userId2", m.to, "name",
						st.users.getOrDefault(m.from, new User()).name, "message", m.text, "time", m.time));
				st.markRead(me, m);
			}
		return l;
	}

	private Object listMsgFromUser() {
		return conversation(param("userId1"), param("userId2"));
	}

	/**
	 * The text is kept as sent and may be empty; the reply is the whole conversation from the
	 * sender's side, which also marks it read for the sender.
	 */
	private Object sendMsg() {
		String from = param("userId1"), to = param("userId2"), text = p.getOrDefault("msg", "");
		if (!st.users.containsKey(from) || !st.users.containsKey(to))
			return "Unknown user";
		// newMsg returns the new message, whose recipient is set right after.
		st.newMsg(from, text).to = to;
		return conversation(from, to);
	}

	/**
	 * Unlike conversation, marks nothing read, and listMsgFromGroup does not check membership.
	 */
	private Object groupConversation(String groupId) {
		List<Object> l = new ArrayList<>();
		for (Msg m : st.messages)
			if (m.groupId.equals(groupId))
				l.add(obj("id", String.valueOf(m.id), "userId1", m.from, "groupId", m.groupId, "name",
						st.users.getOrDefault(m.from, new User()).name, "message", m.text, "time", m.time));
		return l;
	}

	private Object listMsgFromGroup() {
		return groupConversation(param("groupId"));
	}

	/**
	 * A blank text stores nothing but still returns the conversation, so members can also call it
	 * just to refresh.
	 */
	private Object sendMsgToGroup() {
		Group g = st.groups.get(param("groupId"));
		String from = param("userId1"), text = p.getOrDefault("msg", "");
		if (g == null)
			return "Group not found";
		if (!g.members.contains(from))
			return "You are not a member of this group";
		if (!text.trim().isEmpty())
			st.newMsg(from, text).groupId = g.id;
		return groupConversation(g.id);
	}

	/**
	 * Unknown groups answer "0" as plain text.
	 */
	private Object groupAdminId() {
		Group g = st.groups.get(param("groupId"));
		return g == null ? "0" : g.admin;
	}

	/**
	 * The admin can leave like any member; the group stays, even when it ends up empty.
	 */
	private Object leaveGroup() {
		Group g = st.groups.get(param("groupId"));
		if (g == null)
			return "Group not found";
		User u = st.users.get(param("userId"));
		if (u == null || !g.members.remove(u.id))
			return "Not a member of this group";
		return u.name + " has left the group";
	}

	/**
	 * No admin check is made: any caller naming the group deletes it through st.deleteGroup.
	 */
	private Object deleteGroup() {
		Group g = st.groups.get(param("groupId"));
		if (g == null)
			return "Group not found";
		st.deleteGroup(g);
		return "Group deleted";
	}

	/**
	 * The creator must exist and becomes admin and member; userArr ids with no stored user are
	 * dropped, and the reply is plain text without the new group's id.
	 */
	private Object createGroup() {
		String creator = param("createdBy");
		if (!st.users.containsKey(creator))
			return "Unknown user";
		Group g = st.newGroup();
		g.name = param("name");
		g.admin = creator;
		g.members.add(creator);
		List<String> ids = Json.stringList(p.get("userArr"));
		if (ids != null)
			for (String id : ids)
				if (st.users.containsKey(id))
					g.members.add(id);
		Upload f = files.get("file");
		if (f != null && f.bytes().length > 0) {
			g.pic = "g" + g.id + ".png";
			st.images.put("groups/" + g.pic, f.bytes());
		}
		return "Group created";
	}

	/**
	 * Unknown groups, and members without a stored user, give no rows.
	 */
	private Object listPeopleInGroup() {
		Group g = st.groups.get(param("groupId"));
		List<Object> l = new ArrayList<>();
		if (g != null)
			for (String id : g.members)
				if (st.users.containsKey(id))
					l.add(brief(st.users.get(id)));
		return l;
	}

	/**
	 * Friendship is not checked; the result of add tells a new member from one already in the
	 * group.
	 */
	private Object addFriendToGroup() {
		Group g = st.groups.get(param("groupId"));
		User u = st.users.get(param("userId"));
		if (g == null)
			return "Group not found";
		if (u == null)
			return "Unknown user";
		return g.members.add(u.id) ? u.name + " has been added to the group" : u.name + " is already in the group";
	}
}
