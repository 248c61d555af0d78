/*
 * Handles one packet module that fills and drives a tabbed panel from JSON, sent as a single
 * string in each message body. decode switches on modeId. Mode 0 loads the full tab list, modes 1
 * to 3 replace the data of tab 10, 11 or 12 and refresh that tab, mode 4 applies the result of an
 * action on the selected tab, and mode 5 passes an animation action to scene 2. encode builds the
 * mode 0 request, an empty body that turns on the loading overlay, and the mode 4 request for the
 * selected tab and row. Parsed rewards, rows and tab lists stay in fields that callers read back
 * through the getters, and the panel is created lazily and shared by decode, encode and the show
 * methods.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TablePacket	extends BasePacketHandler
{
    /**
     * Panel that displays the tabs. If none was set, it is created on a mode 0 reply, and decode
     * mode 4 and encode mode 4 dereference it without a null check.
     */
    private CraftPanel tableManager;
    /**
     * Rewards of tab 10, replaced by loadButton; old entries are reset before being dropped.
     */
    private ItemData4[] rewards;
    private String buttonName;
    private boolean buttonState;
    /**
     * Parallel to tableIds: tableNames[i] is the label of the tab whose id is tableIds[i], both
     * filled from a mode 0 reply.
     */
    private String[] tableNames;
    private int[] tableIds;
    /**
     * Tab to select after a mode 0 reply, taken from the top-level tableId field and narrowed to a
     * byte when passed to the panel.
     */
    private int tableId;
    /**
     * Rows of tab 11 and tab 12; each TeamInfo holds its own reward array as members.
     */
    private TeamInfo[] loginInfos;
    private TeamInfo[] activeInfos;

    public TablePacket(byte seq)
    {
      super(seq);
    }

    public static TablePacket getInstance() {
      // Fetches the module registered under id 86 in the dispatcher; the cast assumes that slot
      // holds a TablePacket.
      return (TablePacket)PacketDispatcher.getInstance().getModule((byte)86);
    }

    public void setTableManager(CraftPanel tableManager)
    {
      this.tableManager = tableManager;
    }

    /**
     * True once a mode 0 reply has been decoded, until reset runs.
     */
    public boolean hasTableNames()
    {
      return this.tableNames != null;
    }

    public ItemData4[] getRewards() {
      return this.rewards;
    }

    public String getButtonName() {
      return this.buttonName;
    }

    public boolean isButtonState() {
      return this.buttonState;
    }

    public TeamInfo[] getLoginInfos() {
      return this.loginInfos;
    }

    public TeamInfo[] getActiveInfos() {
      return this.activeInfos;
    }

    public void enterTable()
    {
      // show and sortSprites run only when the panel is created here; an existing panel just gets
      // its tabs replaced and the initial tab reselected.
      if (this.tableManager == null) {
        this.tableManager = new CraftPanel();
        this.tableManager.show();
        GameActivity.getInstance().getGameView().sortSprites();
      }
      this.tableManager.setTabs(this.tableNames, this.tableIds);
      this.tableManager.selectTabByType((byte)this.tableId);
    }

    public void resumeTable()
    {
      // Shows a panel that applyTableData prepared while another scene was active; does nothing if
      // there is no panel or it is already visible.
      if ((this.tableManager != null) && (!this.tableManager.isShown())) {
        this.tableManager.show();
        GameActivity.getInstance().getGameView().sortSprites();
      }
    }

    /**
     * Same tab setup as enterTable but without showing the panel or re-sorting sprites, so the
     * data is ready for resumeTable.
     */
    private void applyTableData()
    {
      if (this.tableManager == null) {
        this.tableManager = new CraftPanel();
      }
      this.tableManager.setTabs(this.tableNames, this.tableIds);
      this.tableManager.selectTabByType((byte)this.tableId);
    }

    private void loadButton(JSONObject jsonObj)
      throws JSONException
    {
      // Old rewards are reset and nulled before the new array is parsed, the same teardown that
      // reset uses.
      if (this.rewards != null) {
        for (int i = 0; i < this.rewards.length; i++) {
          if (this.rewards[i] != null) {
            this.rewards[i].reset();
            this.rewards[i] = null;
          }
        }
        this.rewards = null;
      }
      this.buttonName = jsonObj.optString("buttonName");
      // Only the integer 1 enables the button; a missing field reads as 0 through optInt and
      // disables it.
      this.buttonState = (jsonObj.optInt("buttonState") == 1);
      this.rewards = parseRewards(jsonObj);
    }

    /**
     * Builds one ItemData4 per element of rewardInfos, picking the subclass from itemType (0
     * StageData3, 1 ComponentGroup, 2 ItemGridModel, 3 ItemInfo12) and then copying the shared
     * fields; used by loadButton and both row loaders.
     */
    private static ItemData4[] parseRewards(JSONObject jsonObj)
      throws JSONException
    {
      JSONArray rewardInfos = jsonObj.optJSONArray("rewardInfos");
      ItemData4[] result = new ItemData4[rewardInfos.length()];
      for (int i = 0; i < rewardInfos.length(); i++) {
        JSONObject data = (JSONObject)rewardInfos.get(i);
        int itemId = data.optInt("itemId");
        int itemType = data.optInt("itemType");
        String itemName = data.optString("itemName");
        int itemBonus = data.optInt("itemCounts");
        int qualitType = data.optInt("itemQualityType");
        int infoId = data.optInt("iconId");
        switch (itemType) {
        case 0:
          result[i] = new StageData3();
          break;
        case 1:
          result[i] = new ComponentGroup();
          break;
        case 2:
          result[i] = new ItemGridModel();
          break;
        case 3:
          result[i] = new ItemInfo12();
        }
        result[i].setItemId(itemId);
        // itemType is also stored as the slot, and iconId goes into the count field narrowed to a
        // short.
        result[i].setSlot((byte)itemType);
        result[i].setItemName(itemName);
        result[i].setBonus(itemBonus);
        result[i].setQuality((byte)qualitType);
        result[i].setCount((short)infoId);
        switch (itemType) {
        case 3:
          // For type 3 the quality field carries a role code. It becomes the item's type,
          // typeForCode of it replaces the quality set above, and the image is rebuilt; e.g.
          // itemQualityType 2 gives setType(2) and setQuality(typeForCode(2)).
          byte roleId = (byte)qualitType;
          ItemInfo12 suit = (ItemInfo12)result[i];
          suit.setType(roleId);
          suit.setQuality(ItemInfo12.typeForCode(roleId));
          suit.rebuildImage();
          break;
        }
      }
      return result;
    }

    /**
     * Rebuilds tab 11 rows from loginInfos. Each row gets rank 11, its own button label and state,
     * rankId, rankName and a reward array parsed from that element.
     */
    private void loadLoginInfos(JSONObject jsonObj)
      throws JSONException
    {
      if (this.loginInfos != null) {
        for (int i = 0; i < this.loginInfos.length; i++) {
          if (this.loginInfos[i] != null) {
            this.loginInfos[i].clearMembers();
            this.loginInfos[i] = null;
          }
        }
        this.loginInfos = null;
      }
      JSONArray rankInfos = jsonObj.optJSONArray("loginInfos");
      this.loginInfos = new TeamInfo[rankInfos.length()];
      for (int i = 0; i < rankInfos.length(); i++) {
        JSONObject data = (JSONObject)rankInfos.get(i);
        this.loginInfos[i] = new TeamInfo();
        // Rank 11 matches the tab id, as activeInfos rows use 12.
        this.loginInfos[i].setRank(11);
        this.loginInfos[i].setEnabled(data.optInt("buttonState") == 1);
        this.loginInfos[i].setTitle(data.optString("buttonName"));
        this.loginInfos[i].setId(data.optInt("rankId"));
        this.loginInfos[i].setName(data.optString("rankName"));
        this.loginInfos[i].setMembers(parseRewards(data));
      }
    }

    /**
     * Same parsing as loadLoginInfos but reading activeInfos and tagging rows with rank 12.
     */
    private void loadActiveInfos(JSONObject jsonObj)
      throws JSONException
    {
      if (this.activeInfos != null) {
        for (int i = 0; i < this.activeInfos.length; i++) {
          if (this.activeInfos[i] != null) {
            this.activeInfos[i].clearMembers();
            this.activeInfos[i] = null;
          }
        }
        this.activeInfos = null;
      }
      JSONArray rankInfos = jsonObj.optJSONArray("activeInfos");
      this.activeInfos = new TeamInfo[rankInfos.length()];
      for (int i = 0; i < rankInfos.length(); i++) {
        JSONObject data = (JSONObject)rankInfos.get(i);
        this.activeInfos[i] = new TeamInfo();
        this.activeInfos[i].setRank(12);
        this.activeInfos[i].setEnabled(data.optInt("buttonState") == 1);
        this.activeInfos[i].setTitle(data.optString("buttonName"));
        this.activeInfos[i].setId(data.optInt("rankId"));
        this.activeInfos[i].setName(data.optString("rankName"));
        this.activeInfos[i].setMembers(parseRewards(data));
      }
    }

	@Override
	public void decode(short modeId, byte[] body)
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(body);
		DataInputStream dis = new DataInputStream(bais);
		try
		{
			// Each mode has its own try/catch, so a bad JSON body is only logged and does not
			// escape decode.
			switch (modeId)
			{
			default:
				break;
			case 0:
				try
				{
					String result = GameUtils.readShortString(dis);
					JSONObject jsonObj = new JSONObject(result);
					this.tableId = jsonObj.optInt("tableId");
					JSONArray messages = jsonObj.optJSONArray("message");
					// Both arrays are sized from the message list, so the panel gets one tab per
					// entry, in the order the reply lists them.
					this.tableNames = new String[messages.length()];
					this.tableIds = new int[messages.length()];
					for (int i = 0; i < messages.length(); i++)
					{
						JSONObject data = (JSONObject) messages.get(i);
						int tableId = data.optInt("tableId");
						this.tableNames[i] = data.optString("tableName");
						this.tableIds[i] = tableId;
						// Only ids 10, 11 and 12 carry tab data inside the entry; other ids still
						// get a tab with just a name and id.
						switch (tableId)
						{
						case 10:
							loadButton(data);
							break;
						case 11:
							loadLoginInfos(data);
							break;
						case 12:
							loadActiveInfos(data);
						}
					}
					Logger.log("收到老玩家回归对话框内容。。。。");
					BaseWidget currScene = SceneManager.getInstance()
							.getCurrentScene();
					// Show the dialog right away only while the main scene is active
					boolean sts = (currScene != null)
							&& (currScene.getType() == 2)
							&& (currScene.getState() != 0);
					// With scene type 2 and a state other than 0, the panel is created and shown.
					// In any other scene it is only prepared, to be shown later by resumeTable.
					if (sts)
					{
						enterTable();
					}
					else
					{
						applyTableData();
					}
					// resultCode 100 is set only by encode mode 0, so the loading overlay is
					// cleared only for a reply to this client's own request.
					if (this.resultCode == 100)
					{
						GameActivity.getInstance().getGameView().setLoading(false);
						this.resultCode = 0;
					}
				}
				catch (Exception e)
				{
					Logger.log("--- decode().老玩家回归..解码异常" + e.toString());
					// The overlay is cleared on failure too, so a bad reply to a mode 0 request
					// does not leave the loading state on.
					if (this.resultCode == 100)
					{
						GameActivity.getInstance().getGameView().setLoading(false);
						this.resultCode = 0;
					}
				}
				break;
			case 1:
				try
				{
					String result = GameUtils.readShortString(dis);
					JSONObject jsonObj = new JSONObject(result);
					// Modes 1 to 3 replace one tab's data and refresh only that tab when a panel
					// exists; otherwise the data waits for the next enterTable or applyTableData.
					loadButton(jsonObj);
					if (this.tableManager != null)
					{
						this.tableManager.refreshTab((byte)10);
					}
				}
				catch (Exception e)
				{
					Logger.log("--- decode().老玩家回归..解码异常" + e.toString());
				}
				break;
			case 2:
				try
				{
					String result = GameUtils.readShortString(dis);
					JSONObject jsonObj = new JSONObject(result);
					loadLoginInfos(jsonObj);
					if (this.tableManager != null)
					{
						this.tableManager.refreshTab((byte)11);
					}
				}
				catch (Exception e)
				{
					Logger.log("--- decode().老玩家回归..解码异常" + e.toString());
				}
				break;
			case 3:
				try
				{
					String result = GameUtils.readShortString(dis);
					JSONObject jsonObj = new JSONObject(result);
					loadActiveInfos(jsonObj);
					if (this.tableManager != null)
					{
						this.tableManager.refreshTab((byte)12);
					}
				}
				catch (Exception e)
				{
					Logger.log("--- decode().老玩家回归..解码异常" + e.toString());
				}
				break;
			case 4:
				try
				{
					String result = GameUtils.readShortString(dis);
					JSONObject jsonObj = new JSONObject(result);
					// state 1 means the action result is applied; errorDess is checked whatever
					// the state.
					if (jsonObj.optInt("state") == 1)
					{
						String buttonName = jsonObj.optString("buttonName");
						boolean buttonState = jsonObj.optInt("buttonState") == 1;
						// On tab 10 only the buttonState field is updated, while on the row tabs
						// the selected row's label and state change.
						if (this.tableManager.getSelectedTabId() == 10)
						{
							this.buttonState = buttonState;
						}
						else
						{
							TeamInfo teamInfo = this.tableManager.getSelectedItem();
							if (teamInfo != null)
							{
								teamInfo.setTitle(buttonName);
								teamInfo.setEnabled(buttonState);
							}
						}
						// The action button is updated in both cases, so the visible control
						// matches the stored state.
						Button2 button = this.tableManager.getActionButton();
						if (button != null)
						{
							button.setText(buttonName);
							button.setEnabled(buttonState);
						}
					}
					// The error text goes to showToast only when it is non-empty.
					String errorDess = jsonObj.optString("errorDess");
					if ((errorDess != null) && (!errorDess.equals("")))
					{
						GameUtils.showToast(errorDess);
					}
				}
				catch (Exception e)
				{
					Logger.log("--- decode().老玩家回归..解码异常" + e.toString());
				}
				break;
			case 5:
				try
				{
					String result = GameUtils.readShortString(dis);
					JSONObject jsonObj = new JSONObject(result);
					// A missing action reads as 0. The value is narrowed to a byte for the scene
					// registered as 2, which the cast assumes is a MainScene.
					int action = jsonObj.optInt("action");
					MainScene scene = (MainScene) SceneManager.getInstance()
							.getScene((byte)2);
					scene.setReturnAnim((byte)action);
				}
				catch (Exception e)
				{
					Logger.log("--- decode().老玩家回归..解码异常" + e.toString());
				}
			}
		}
		finally
		{
			if (dis != null)
			{
				try
				{
					dis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (bais != null)
				try
				{
					bais.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
		}
	}

	/**
	 * Returns the body for modes 0 and 4, and null for any other mode or when building the mode 4
	 * body throws.
	 */
	@Override
	public byte[] encode(short modeId)
	{
		DataOutputStream out = null;
		ByteArrayOutputStream bos = null;
		try
		{
			bos = new ByteArrayOutputStream();
			out = new DataOutputStream(bos);
			switch (modeId)
			{
			case 0:
				try
				{
					// Mode 0 sends an empty body; resultCode 100 tells the decode reply to clear
					// the overlay turned on here.
					setResultCode((byte)100);
					GameActivity.getInstance().getGameView().setLoading(true);
					return bos.toByteArray();

				}
				catch (Exception e)
				{
					Logger.log("----编码-老玩家回归- encoder()...发送数据时异常"+ e.toString());
				}
				break;
			case 4:
				try
				{
					// Sends the selected tab id, plus, on any tab other than 10, the action
					// button's id as rankId.
					int tableId = this.tableManager.getSelectedTabId();
					JSONObject json = new JSONObject();
					json.put("tableId", tableId);
					if (tableId != 10)
					{
						json.put("rankId", this.tableManager.getActionButton().getId());
					}
					GameUtils.writeShortString(out, json.toString());
					return bos.toByteArray();
				}
				catch (Exception e)
				{
					Logger.log("----编码-老玩家回归- encoder()...发送数据时异常"+ e.toString());
				}
			}
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (bos != null)
				try
				{
					bos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
		}
		// Reached for modes other than 0 and 4, or after a caught exception.
		return null;
	}

    @Override
    public void reset()
    {
      // Drops the panel reference without hiding it, then clears tab lists, rewards and rows the
      // same way the loaders do; tableId and buttonState keep their values.
      this.tableManager = null;
      if (this.tableNames != null) {
        for (int i = 0; i < this.tableNames.length; i++)
          this.tableNames[i] = null;
        this.tableNames = null;
      }
      this.tableIds = null;

      if (this.rewards != null) {
        for (int i = 0; i < this.rewards.length; i++) {
          if (this.rewards[i] != null) {
            this.rewards[i].reset();
            this.rewards[i] = null;
          }
        }
        this.rewards = null;
      }
      this.buttonName = null;
      if (this.loginInfos != null) {
        for (int i = 0; i < this.loginInfos.length; i++) {
          if (this.loginInfos[i] != null) {
            this.loginInfos[i].clearMembers();
            this.loginInfos[i] = null;
          }
        }
        this.loginInfos = null;
      }
      if (this.activeInfos != null) {
        for (int i = 0; i < this.activeInfos.length; i++) {
          if (this.activeInfos[i] != null) {
            this.activeInfos[i].clearMembers();
            this.activeInfos[i] = null;
          }
        }
        this.activeInfos = null;
      }
    }
}
