/*
 * Holds one mail's id, subject, sender, tag and read flag; new mails start unread, and
 * getDisplayTag turns the tag into a bracketed label.
 */
package unnamed;

public class MailInfo {

	private String subject;
	
	private int id;
	private boolean unread = true;
	private String tag;
	private String sender;
	
	public String getSubject() {
		return subject;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isUnread() {
		return unread;
	}

	/**
	 * Only the text before the first '|' is kept, so "News|7" gives "【News】". A null or empty tag
	 * falls back to localized string 1074.
	 */
	public String getDisplayTag() {
		if ((tag != null) && (!"".equals(tag))) {
			String[] code = tag.split("\\|");
			return "【" + code[0] + "】";
		} else {
			return LanguageStrings.getString((short) 1074);
		}

	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSender() {
		return sender;
	}

	public void clearInfo() {
		subject = null;
		tag = null;
		sender = null;
	}

}
