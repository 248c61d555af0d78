/*
 * Holder for a team's id, name, title, rank, enabled flag and an ItemData4 member array.
 * clearMembers resets and releases the members and clears the name and title.
 */
package unnamed;

public class TeamInfo {

    private int id;
    private String name;
    private ItemData4[] members;
    private String title;
    private boolean enabled;
    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int newRank) {
        rank = newRank;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }
    public void setMembers(ItemData4[] playerList) {
        members = playerList;

    }

    public int getId() {
        return id;
    }

    public void setId(int newId) {
        id = newId;
    }

    public void setTitle(String strTitle) {
        title = strTitle;
    }

    public String getName() {
        return name;
    }

    public ItemData4[] getMembers() {
        return members;
    }
    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
    /**
     * Resets each non-null member and nulls its slot before dropping the array, so the ItemData4
     * objects passed to setMembers change for any other holder. id, rank and enabled are kept.
     */
    public void clearMembers() {
        name = null;
        if(members != null)
        {
            for(int i = 0; i < members.length; i++)
            {
                if(members[i] != null)
                {
                    members[i].reset();
                    members[i] = null;
                }
            }
            members = null;
        }
        title = null;
        return;
    }
}
