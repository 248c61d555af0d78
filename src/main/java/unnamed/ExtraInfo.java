package unnamed;

/**
 * Member list of an activity (entry kind 8), as PacketCodec reads it.
 */
public class ExtraInfo {
	private int id;
	private MemberRoster[] members;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setMembers(MemberRoster[] members) {
		this.members = members;
	}

	public MemberRoster[] getMembers() {
		return members;
	}

	/**
	 * Clears every member before dropping the list.
	 */
	public void release() {
		if (members != null) {
			for (int i = 0; i < members.length; i++) {
				if (members[i] != null) {
					members[i].clear();
				}
			}
			members = null;
		}
	}
}
