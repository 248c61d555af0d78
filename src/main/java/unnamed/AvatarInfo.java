/*
 * Holds a player's display data (name, title, color, image URL and an optional PlayerAvatar);
 * clearInfo drops the strings and resets the avatar.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

public class AvatarInfo {
	private String name = "test";
	private byte flag = 123;
	private String title = LanguageStrings.getString((short) 1094);
	private int color = Color.RED;
	private PlayerAvatar image = null;
	private String imageUrl;

	public String getName() {
		return name;
	}

	/**
	 * Each call replaces the avatar with a fresh PlayerAvatar whose server id is set to the given
	 * value.
	 */
	public void setImageSize(int size) {
		image = new PlayerAvatar();
		image.setServerId(size);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * image starts null, so setImageSize must have run before this is called.
	 */
	public Bitmap getImage() {
		return image.getAvatarBitmap();
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void clearInfo() {
		name = null;
		title = null;

		if (image != null) {
			image.reset();
			image = null;
		}

		imageUrl = null;
	}

}
