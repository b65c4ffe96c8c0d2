// Stand-in for Google Play services' Person: the signed-in user's profile as the
// sign-in stand-in (PlusClient) reads it from the evlatia.account.* settings.
package com.google.android.gms.plus.model.people;

public class Person {

	private final String id;
	private final String displayName;
	private final String birthday;
	private final String currentLocation;
	private final int gender;
	private final Image image;

	/** gender: 0 male, 1 female. imageUrl: the picture's URL. */
	public Person(String id, String displayName, String birthday, String currentLocation, int gender,
			String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.birthday = birthday;
		this.currentLocation = currentLocation;
		this.gender = gender;
		this.image = new Image(imageUrl);
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCurrentLocation() {
		return currentLocation;
	}

	/** 0 for male, 1 for female. */
	public int getGender() {
		return gender;
	}

	public Image getImage() {
		return image;
	}

	@Override
	public String toString() {
		return "Person{id=" + id + ", displayName=" + displayName + "}";
	}

	public static class Image {
		private final String url;

		public Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	/** A place the person lived; the app only names the type. */
	public interface PlacesLived {
	}
}
