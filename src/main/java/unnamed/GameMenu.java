/*
 * Decodes server replies and builds request bodies for the network module registered as 0x0a (see
 * getInstance). It covers reputation and growth tasks, a travel feature shared with other players,
 * a flow aimed at another player, and paged task lists. decode switches on the command number,
 * reads fields in a fixed order from a DataInputStream, and pushes results into PlayerData,
 * dialogs, or the reputation scene (12) and travel scene (3) cached in the constructor. encode
 * writes the matching request from fields set beforehand through the setters, so several requests
 * depend on earlier replies or setter calls. Read errors are caught and logged, which leaves a
 * short packet's targets partly updated.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GameMenu extends BasePacketHandler
{

	/**
	 * Set only when a list reply in case 27 or 37 carries result code 0x65. The 0x66 and 0x67
	 * paths and case 38 reuse it, so before the first 0x65 reply it is null and those paths throw
	 * into decode's outer catch.
	 */
	private PlayerListScreen listPanel;

	/**
	 * Task that commands 2 and 38 refer to: encode sends its kind and slot, and decode fills it in
	 * (case 2) or updates its four gains (case 38). Cases 4 and 5 set it back to null, so
	 * setCurrentTask must be called again before another 2 or 38.
	 */
	private Item currentTask;

	/**
	 * Status byte of the latest reply that carries one. Every check treats 0 as success, apart
	 * from case 15, where 1 shows a message, and case 22, where it selects the notice layout.
	 */
	private byte status;

	/**
	 * Entry count last read by case 27, 36, 37 or 38; a zero or negative count leaves that reply's
	 * list null.
	 */
	private byte taskCount;

	/**
	 * Sent as the int body of request 26.
	 */
	private int sequence;

	/**
	 * First byte of request 5; only when it is 0 does the subType byte follow.
	 */
	private byte mode;

	/**
	 * First byte of request 23, followed by subType.
	 */
	private byte level;

	/**
	 * Sent alone by requests 6 and 12, after level in 23, and after mode in 5 when mode is 0.
	 */
	private byte subType;

	/**
	 * Other player targeted by commands 13 to 18. Decode case 14 replaces it with an avatar
	 * holding only id and name, case 17 fills in the rest, and encode 13, 15, 17 and 18 send its
	 * owner id, so it must be set before those requests.
	 */
	private PlayerAvatar myPlayer;

	/**
	 * Page byte sent by requests 27 and 37; it starts at 1, and setCycle keeps it at 1 or more.
	 */
	private byte cycle = 1;

	/**
	 * Scene 12, fetched from SceneManager once at construction; reputation and growth task replies
	 * write to this reference.
	 */
	private InventoryScene reputationPanel = null;

	/**
	 * Scene 3, fetched once at construction; every travel reply writes to this reference.
	 */
	private GuildData travelPanel = null;

	/**
	 * Passes mode to the base handler and caches both scenes; the casts throw ClassCastException
	 * here if the scene manager holds another type under id 12 or 3.
	 */
	public GameMenu(byte mode)
	{
		super(mode);
		reputationPanel = (InventoryScene) SceneManager.getInstance().getScene((byte) 12);
		travelPanel = (GuildData) SceneManager.getInstance().getScene((byte) 3);
	}

	/**
	 * Reads one reputation record (grade byte, rank int, two short strings, jump id long, action
	 * count int, bonus int), puts the task as the only entry of list, and returns rank - 1 (rank 3
	 * returns 2). It returns -1 in three cases: without reading when list is null, after reading
	 * when RankData.isValidRank rejects the rank (list left empty), or when a read throws. Cases 4
	 * and 5 treat -1 as an error.
	 */
	private byte parseReputationTask(DataInputStream da, Item task, ArrayList list)
	{
		byte zhouIndex = -1; // 返回的州  index.
		if (null == list)
		{
			return zhouIndex;
		}

		try
		{
			// Cleared before any read, so an invalid or failed record leaves the list empty
			// instead of holding an earlier task.
			list.clear();

			task.setGrade(da.readByte());
			int rank = da.readInt();
			String zhouName = GameUtils.readShortString(da);
			String greatName = GameUtils.readShortString(da);
			long ltimestamp = da.readLong();                     // 声望跳转Id
			int actionCount = da.readInt();
			int bonusPoints = da.readInt();
			Logger.log("声望任务跳转Id  = " + ltimestamp);
			if (!RankData.isValidRank(rank))
			{
				Logger.log("异常。服务器发送声望州Id不合法。zhouIndex = " + rank);
				return zhouIndex;
			}

			// More than one action switches the label to string 1051 and adds a fourth description
			// part quoting the count twice. A single action uses string 1058 and ends the
			// description with a full stop.
			if (actionCount > 1)
			{
				task.setLabel(LanguageStrings.getString((short) 1051) + greatName);
				String tips = LanguageStrings.getString((short) 1052);
				String tips2 = zhouName + LanguageStrings.getString((short) 1053);
				String tips3 = greatName + LanguageStrings.getString((short) 1054);
				String tips4 = LanguageStrings.getString((short) 1055) + actionCount + LanguageStrings.getString((short) 1056) + actionCount + LanguageStrings.getString((short) 1057);
				task.setDescription(tips + tips2 + tips3 + tips4);

			}
			else
			{
				task.setLabel(LanguageStrings.getString((short) 1058) + greatName);
				String tips = LanguageStrings.getString((short) 1052);
				String tips2 = zhouName + LanguageStrings.getString((short) 1053);
				String tips3 = greatName + LanguageStrings.getString((short) 1054);
				task.setDescription(tips + tips2 + tips3 + "。");
			}
			// The one reward entry is the rank name followed by the bonus number, e.g. the name
			// then 50 for a bonus of 50, with count -1 like the rank notice built in
			// readTaskDetail.
			task.setTimestamp(ltimestamp);
			task.setName(RankData.rankName(rank));
			ArrayList itemList = new ArrayList();
			ItemData4 reward = new ItemData4();
			reward.setItemName(RankData.rankName(rank) + bonusPoints);
			reward.setCount((short) -1);
			itemList.add(reward);
			task.setList(itemList);
			list.add(task);

			// Rank 1 maps to index 0; the result is what decode passes to
			// reputationPanel.selectItem.
			zhouIndex = (byte) (rank - 1);

		}
		catch (Exception e)
		{
			Logger.log("获取声望任务信息异常。");
		}
		return zhouIndex;
	}

	/**
	 * Handles command 8 by reading the full travel state in wire order. It copies player values
	 * into PlayerData and panel values into travelPanel, then shows the travel scene according to
	 * the inherited resultCode. Optional blocks follow flag bytes where 0 means present, so these
	 * reads must keep their exact order or every later field shifts. A read failure is logged and
	 * stops processing at that point, leaving earlier values applied.
	 */
	private void readTravelInfo(DataInputStream reader)
	{
		try
		{
			int magicStone = reader.readInt();
			int limit = reader.readInt();
			int marchTime = reader.readInt();
			PlayerData playerDataSingleton = PlayerData.getInstance();
			playerDataSingleton.setBonus(magicStone);
			playerDataSingleton.setLimit(limit);
			playerDataSingleton.setScore2(marchTime);

			// These six bytes are read in wire order and handed to the panel setters below in a
			// different order; only the read order has to match the server layout.
			byte cupMaxTimes = reader.readByte();
			byte searchedTimes = reader.readByte();
			byte cupsPerGain = reader.readByte();
			byte searchCount = reader.readByte();
			byte freeSearchTimes = reader.readByte();
			byte searchMax = reader.readByte();

			travelPanel.setSummonCount(cupMaxTimes);
			travelPanel.setPointsA(freeSearchTimes);
			travelPanel.setCurrentPower(cupsPerGain);
			travelPanel.setSummonLimit(searchedTimes);
			travelPanel.setPointsB(searchMax);
			travelPanel.setMaxPower(searchCount);

			// 0 means travelling: the countdown is switched on, and two times, a transport byte
			// and five panel ints follow. Any other value reads none of them.
			byte travelStatus = reader.readByte();
			playerDataSingleton.setCountingDown((travelStatus == 0) ? true : false);
			if (travelStatus == 0) // 旅行中
			{
				int timeRem = reader.readInt();
				int timeUsed = reader.readInt();
				byte transport = reader.readByte();
				Logger.log("经理旅行总时间：" + GameUtils.formatHms(timeRem) + ",当前旅行时间：" + GameUtils.formatHms(timeUsed) + ",lvXingTransportType = " + transport);
				playerDataSingleton.setCountdownTotal(timeRem);
				playerDataSingleton.startCountdown(timeUsed);
				playerDataSingleton.setType(transport);

				int silvereyeQuickCount = reader.readInt();
				int luckyStarQuickCount = reader.readInt();
				int goldstarQuickCount = reader.readInt();
				int dragonQuickCount = reader.readInt();
				int starStoneQuickCount = reader.readInt();

				travelPanel.setCountB(silvereyeQuickCount);
				travelPanel.setTimeA(luckyStarQuickCount);
				travelPanel.setTimeB(goldstarQuickCount);
				travelPanel.setCountA(dragonQuickCount);
				travelPanel.setLimitB(starStoneQuickCount);
			}

			// 0 means one more int follows for setBoostDuration; any other value reads nothing
			// here.
			byte available = reader.readByte();
			if (available == 0)
			{
				int soulanIndex = reader.readInt();
				travelPanel.setBoostDuration(soulanIndex);
			}

			int glory = reader.readInt();
			byte warCount = reader.readByte();
			byte taftCount = reader.readByte();
			int mosqueIndex = reader.readInt();
			int treasuryCount = reader.readInt();
			travelPanel.setTeamPower(glory);
			travelPanel.setPointBonusB(taftCount);
			travelPanel.setTimeLimit(mosqueIndex);
			travelPanel.setPointBonusA(warCount);
			travelPanel.setRoundLimit(treasuryCount);

			ArrayList arrayList = null;
			// A zero or negative count leaves arrayList null and reads no player records.
			short arrayLen = reader.readShort();
			if (arrayLen > 0)
			{
				arrayList = new ArrayList();
				for (short i = 0; i < arrayLen; i++)
				{
					PlayerAvatar lvPlayer = new PlayerAvatar();
					readTravelPlayer(reader, lvPlayer);
					arrayList.add(lvPlayer);
				}
			}

			// resultCode is inherited from the base handler. 0x62 and 0x63 switch to scene 3 with
			// different last arguments; any other code only sets progress 1 on the cached panel.
			// Travel players are handed to the panel after this step.
			switch (resultCode)
			{
				case 0x62:
					SceneManager.getInstance().switchSceneWithArgs((byte) 3, (byte) 0, (byte) 1, (byte) 100);
					break;
				case 0x63:
					SceneManager.getInstance().switchSceneWithArgs((byte) 3, (byte) 0, (byte) 1, (byte) 0xFF);
					break;
				default:
					travelPanel.setProgress((byte) 1);
					break;
			}

			if (arrayList != null && arrayList.size() > 0)
			{
				for (int i = 0; i < arrayList.size(); i++)
				{
					PlayerAvatar lvPlayer = (PlayerAvatar) arrayList.get(i);
					travelPanel.updateTravelPlayer(lvPlayer, false);
				}
				arrayList.clear();
			}
			// Panel mode 2 while counting down and 0 otherwise, the same values cases 21, 23 and
			// 24 use. rebuildMarkers runs after the mode is set.
			if (playerDataSingleton.isCountingDown())
			{
				travelPanel.setMode((byte) 2);
			}
			else
			{
				travelPanel.setMode((byte) 0);
			}
			travelPanel.rebuildMarkers();
			// When the elapsed time sent by the server already reaches the total, command 24 of
			// this module is requested (10 is the 0x0a id used by getInstance); decode case 24
			// handles that reply.
			if (playerDataSingleton.isCountingDown() && playerDataSingleton.getCountdown() >= playerDataSingleton.getCountdownTotal())
			{ // 倒计时为0时，请求服务器整体状态.
				Logger.log("服务器发送已旅行时间大于最大时间。currentTime = " + playerDataSingleton.getCountdown() + ",maxTime = " + playerDataSingleton.getCountdownTotal());
				GameSocket.getInstance().sendCommand((byte) 10, (byte) 24);
			}

		}
		catch (Exception e)
		{
			Logger.log("<<-----------------读取经理界面任务信息异常---------------------->>");
		}

	}

	/**
	 * Reads one travel player record (id int, level short, transport byte, total time int, used
	 * time int) into player. The two log branches differ only in whether the id is the local
	 * player's. Used by readTravelInfo and decode cases 21, 29 and 30; a failed read is logged and
	 * leaves player partly set.
	 */
	private void readTravelPlayer(DataInputStream da, PlayerAvatar player)
	{
		// 旅行玩家。
		try
		{
			int playerId = da.readInt();//玩家id
			short playerLevel = da.readShort();//等级
			byte transport = da.readByte();
			int timeRem = da.readInt();
			int timeUsed = da.readInt();

			player.setOwnerId(playerId);
			player.setLevel(playerLevel);
			player.setCountdownTotal(timeRem);
			player.startCountdown(timeUsed);
			player.setType(transport);

			if (playerId == PlayerData.getInstance().getOwnerId())
			{//包含自己
				Logger.log("其他经理【包含自己】旅行总时间：" + GameUtils.formatHms(timeRem) + ",当前旅行时间：" + GameUtils.formatHms(timeUsed) + ",lvXingTransportType = " + transport);
			}
			else
			{
				Logger.log("当前玩家：" + player.getOwnerId() + ",旅行总时间：" + GameUtils.formatHms(timeRem) + ",当前旅行时间：" + GameUtils.formatHms(timeUsed) + ",lvXingTransportType = " + transport);
			}

			Logger.log("\n旅行玩家：\n_id:" + player.getOwnerId() + "_等级：" + player.getLevel() + "_旅行总时间：" + player.getCountdownTotal() + "_已旅行时间：" + player.getCountdown() + "_交通工具：" + player.getType());

		}
		catch (Exception e)
		{
			Logger.log("异常。附表五 经理深造的玩家列表。-->getLvXingTaskPlayer(dis).");
		}
	}

	/**
	 * Reads one transport record for command 10: name string, index, count and capacity ints,
	 * quality byte and level int. A failed read is logged and leaves transport partly set, and the
	 * caller still adds it to its list.
	 */
	private void readTransportTool(DataInputStream dis, ItemInfo7 transport)
	{
		try
		{
			String toolName = GameUtils.readShortString(dis); // 交通工具名称
			int toolIndex = dis.readInt();
			int toolCount = dis.readInt();
			int toolCapacity = dis.readInt();
			byte toolQuality = dis.readByte();
			int toolLevel = dis.readInt();

			transport.setName(toolName);
			transport.setIndex(toolIndex);
			transport.setCount(toolCount);
			transport.setCapacity(toolCapacity);
			transport.setQuality(toolQuality);
			transport.setLevel(toolLevel);

		}
		catch (Exception e)
		{
			Logger.log("<<-------------获取交通工具列表异常------------------>>");
		}

	}

	/**
	 * Fills item from the common task header: name (also used as label), description, kind byte,
	 * long, enabled byte (only 1 is true), power short and level byte. Only kind 2 goes on to read
	 * a tier byte, four gains, extra reward items and an optional rank notice, all gathered into
	 * the item's list; other kinds read nothing more. Used for command 2 and per entry by
	 * readGrowthTask and case 37.
	 */
	private void readTaskDetail(DataInputStream da, Item item)
	{
		try
		{
			String name = GameUtils.readShortString(da);
			item.setName(name);
			item.setLabel(name);
			item.setDescription(GameUtils.readShortString(da));
			final byte itemType = da.readByte();
			item.setKind(itemType);
			item.setTimestamp(da.readLong());
			item.setEnabled( da.readByte() == 1);
			item.setPower(da.readShort());
			item.setLevel(da.readByte());
			switch (itemType)
			{
				case 2:
					final byte taskType = da.readByte(); // 任务种类
					item.setTier(taskType);

					// Each positive gain becomes a reward built from ComponentGroup codes 10 to 13
					// in this order, named label, '+' and value. Gains 5, 0, 3, 0 give two entries
					// ending +5 and +3; zero or negative gains are still stored on the item but
					// add no entry.
					final int manyouTi_Up = da.readInt();
					final int diedingTi_Up = da.readInt();
					final int kuishouTi_Up = da.readInt();
					final int jiufengTi_Up = da.readInt();
					item.setRange(manyouTi_Up);
					item.setStock(diedingTi_Up);
					item.setDelay(kuishouTi_Up);
					item.setBonus(jiufengTi_Up);

					java.util.ArrayList rewards = new ArrayList();
					ItemData4 rewardItem;
					if (manyouTi_Up > 0)
					{
						rewardItem = new ItemData4();
						rewardItem.setItemName(ComponentGroup.getLabel((byte) 10) + "+" + manyouTi_Up);
						rewardItem.setQuality(ComponentGroup.getIndex((byte) 10));
						rewardItem.setItemId(ComponentGroup.resolveCode((byte) 10));
						rewards.add(rewardItem);
					}
					if (diedingTi_Up > 0)
					{
						rewardItem = new ItemData4();
						rewardItem.setItemName(ComponentGroup.getLabel((byte) 11) + "+" + diedingTi_Up);
						rewardItem.setQuality(ComponentGroup.getIndex((byte) 11));
						rewardItem.setItemId(ComponentGroup.resolveCode((byte) 11));
						rewards.add(rewardItem);
					}
					if (kuishouTi_Up > 0)
					{
						rewardItem = new ItemData4();
						rewardItem.setItemName(ComponentGroup.getLabel((byte) 12) + "+" + kuishouTi_Up);
						rewardItem.setQuality(ComponentGroup.getIndex((byte) 12));
						rewardItem.setItemId(ComponentGroup.resolveCode((byte) 12));
						rewards.add(rewardItem);
					}
					if (jiufengTi_Up > 0)
					{
						rewardItem = new ItemData4();
						rewardItem.setItemName(ComponentGroup.getLabel((byte) 13) + "+" + jiufengTi_Up);
						rewardItem.setQuality(ComponentGroup.getIndex((byte) 13));
						rewardItem.setItemId(ComponentGroup.resolveCode((byte) 13));
						rewards.add(rewardItem);
					}

					// A zero or negative count skips the loop. Each extra item is an id int, name,
					// count short, quality byte, bonus int and slot byte.
					final byte iNewItemCount = da.readByte(); // 新增属性Item数量

					if (iNewItemCount > 0)
						for (byte iNewItem = 0; iNewItem < iNewItemCount; iNewItem++)
						{
							rewardItem = new ItemData4();
							rewardItem.setItemId(da.readInt());
							rewardItem.setItemName(GameUtils.readShortString(da));
							rewardItem.setCount(da.readShort());
							rewardItem.setQuality(da.readByte());
							rewardItem.setBonus(da.readInt());
							rewardItem.setSlot(da.readByte());
							rewards.add(rewardItem);

						}

					// Only 0 is followed by a rank byte and an int, shown as the rank name and
					// value with count -1; any other value reads nothing more.
					final byte isNeedBag = da.readByte();

					if (isNeedBag == 0)
					{
						final byte fightPower = da.readByte();
						final int warPowerBen = da.readInt();
						ItemData4 notice = new ItemData4();
						final String chineseName = RankData.rankName(fightPower);
						notice.setItemName( chineseName + warPowerBen);
						notice.setCount((short) -1);
						rewards.add(notice);

					}
					// The list is attached only for kind 2; other kinds keep whatever list the
					// item already held.
					item.setList(rewards);
					break;

				default:
					break;
			}

		}
		catch (Exception e)
		{
			Logger.print("<<--------任务模块Mode0异常------------>>");
		}

	}
	/**
	 * Looks up the handler registered under module 0x0a in PacketDispatcher; the cast expects that
	 * registration to be this class.
	 */
	public static GameMenu getInstance()
	{
		return (GameMenu) PacketDispatcher.getInstance().getModule((byte) 0x0a);
	}

	/**
	 * Reads one growth task: a leading slot int, the common header through readTaskDetail, then
	 * grade byte, flag byte, cost int, count int and subtitle string. readTaskDetail catches its
	 * own read errors, so this method carries on with its remaining reads after one.
	 */
	private void readGrowthTask(DataInputStream da, Item task)
	{
		try
		{
			task.setSlot(da.readInt());
			readTaskDetail(da, task);
			task.setGrade(da.readByte());
			task.setFlag(da.readByte());
			task.setCost(da.readInt());
			task.setCount(da.readInt());
			task.setSubtitle(GameUtils.readShortString(da));

		}
		catch (Exception e)
		{
			Logger.log("获取成长任务信息异常。");
		}
	}

	/**
	 * Does nothing; fields such as currentTask, myPlayer and cycle keep their values across a
	 * reset.
	 */
	@Override
	public void reset()
	{
	}

	public void setLevel(byte level)
	{
		this.level = level;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	public void setMyPlayer(PlayerAvatar myPlayer)
	{
		this.myPlayer = myPlayer;
	}

	public void setCurrentTask(Item currentTask)
	{
		this.currentTask = currentTask;
	}

	/**
	 * Parses the reply body for cmd from date. Each case reads its fields in the fixed server
	 * order, so a read added or dropped in one case shifts every later field of that reply.
	 * Unknown commands are ignored, any exception is printed and logged, and both streams are
	 * closed in finally.
	 */
	@Override
	public void decode(short cmd, byte[] date)
	{
		ByteArrayInputStream byteInputstream = new ByteArrayInputStream(date);
		DataInputStream da = new DataInputStream(byteInputstream);
		try
		{
			Logger.log("命令   解析 --> Cmd:" + cmd);
			switch (cmd)
			{

				case 2:
				{
					//  获得任务详细信息
					status = da.readByte();     // 0：成功

					// On success the header is read into currentTask, which must already be set as
					// for the matching request; on failure a message string follows instead.
					if (status == 0)
					{
						this.readTaskDetail(da, currentTask);
					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);

					}
				}
				break;
				case 4:
				{	// 获取声望任务列表。
					status = da.readByte();
					if (status == 0)
					{
						// Success layout: two ints for setPosition, two durations for setAnchor,
						// two shorts for the counts, then one reputation task record.
						int totalPages = da.readInt();
						int totalEntries = da.readInt();
						int actionDurationSec = da.readInt();
						int recoveryDurationSec = da.readInt();
						short actionsPerformed = da.readShort();
						short actionsRequiredPerGain = da.readShort();
						ArrayList itemList = new ArrayList();
						byte zhouIndex = parseReputationTask(da, new Item(), itemList);
						reputationPanel.setRewardList(itemList);
						reputationPanel.setCurrentCount(actionsPerformed);
						reputationPanel.setTotalCount(actionsRequiredPerGain);
						reputationPanel.setPosition(totalPages, totalEntries);
						reputationPanel.setAnchor(actionDurationSec, recoveryDurationSec);

						// The panel has already been updated by this point. The thrown exception
						// only skips the scene switch and selection before decode's outer catch
						// logs it, and it also skips the currentTask reset below.
						if (zhouIndex == -1)
						{
							throw (new NullPointerException("读取声望任务信息异常。" + "Cmd = " + cmd + ",不知道现在选择的声望是那个！"));
						}
						// 0x63 opens scene 12; any other code only sets progress 1 on the cached
						// panel.
						if (resultCode == 0x63)
						{
							SceneManager.getInstance().switchSceneWithArg((byte) 12, (byte) 0, (byte) 1);
						}
						else
						{
							reputationPanel.setProgress((byte) 1);
						}

						reputationPanel.selectItem(zhouIndex);

					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}

					// Cleared after success and failure alike, so a later command 2 or 38 needs
					// setCurrentTask again.
					currentTask = null;

				}
				break;
				case 5:
				{ // 更换声望任务
					status = da.readByte();
					if (status == 0)
					{
						short actionPerformed = da.readShort();
						reputationPanel.setCurrentCount(actionPerformed);

						int recoveryDurationSec = da.readInt();
						int actionDurationSec = da.readInt();
						// A zero first value skips setAnchor, so the panel keeps its previous
						// durations.
						if (recoveryDurationSec != 0)
						{
							reputationPanel.setAnchor(recoveryDurationSec, actionDurationSec);
						}
						ArrayList itemList = new ArrayList();
						byte zhouIndex = parseReputationTask(da, new Item(), itemList);
						// The panel list is replaced only after this check, so an invalid record
						// leaves the old list shown.
						if (zhouIndex == -1)
						{
							throw (new NullPointerException("更换声望任务异常。" + "Cmd = " + cmd + ",不知道现在选择的声望是那个！"));
						}
						reputationPanel.setRewardList(itemList);//设置列表。
						reputationPanel.refreshList();

						reputationPanel.selectItem(zhouIndex);
					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}
					currentTask = null;
				}
				break;
				case 6:
				{
					status = da.readByte();
					if (status == 0)
					{
						// Success carries two ints for setPosition and two shorts for the counts,
						// then shows fixed message 1033.
						int recoveryDurationSec = da.readInt();
						int actionDurationSec = da.readInt();
						short actionPerformed = da.readShort();
						short actionsRequiredPerGain = da.readShort();

						reputationPanel.setCurrentCount(actionPerformed);

						reputationPanel.setTotalCount(actionsRequiredPerGain);

						reputationPanel.setPosition(recoveryDurationSec, actionDurationSec);

						MessageDialog.createMessage(LanguageStrings.getString((short) 1033));
					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}
				}
				break;
				case 7:
				{
					status = da.readByte();
					if (status == 0)
					{

						// Success layout: action count short, a notice name and int, then one
						// reputation task record.
						short actionPerformed = da.readShort();
						reputationPanel.setCurrentCount(actionPerformed);

						ArrayList	rewardList = new ArrayList();
						ItemData4 notice = new ItemData4();
						notice.setItemName(GameUtils.readShortString(da));
						notice.setBonus((short) da.readInt());
						rewardList.add(notice);

						ArrayList itemList = new ArrayList();
						byte zhouIndex = parseReputationTask( da, new Item(),  itemList);
						reputationPanel.setRewardList(itemList);
						reputationPanel.refreshList();
						reputationPanel.selectItem(zhouIndex);

						GameUtils.showToast(LanguageStrings.getString((short) 1032));

					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}

				}
				break;
				case 8:
				{
					// All reading and screen handling for command 8 lives in readTravelInfo.
					readTravelInfo(da);
				}
				break;
				case 9:
				{
					// subtype starts as the status and becomes 2 only on the shop path.
					// onSummonResult receives it in every outcome: 0 on success, 2 for shop text,
					// otherwise the original non-zero status.
					status = da.readByte();
					byte subtype = status;
					if (status == 0)
					{
						int lieGuCount = da.readInt();
						travelPanel.setBoostDuration(lieGuCount);
					}
					else
					{
						// On failure a boolean picks the layout. True carries shop text and a byte
						// for showTravelResult; false resets the boost duration to 0 and shows an
						// error string.
						boolean bShop = da.readBoolean();
						if (bShop)
						{
							subtype = 2;
							String shopText = GameUtils.readShortString(da);
							byte katype = da.readByte();
							travelPanel.showTravelResult(0,shopText, katype);
						}
						else
						{
							travelPanel.setBoostDuration(0);
							String errorMsg = GameUtils.readShortString(da);
							MessageDialog.createMessage(errorMsg);
						}
					}
					travelPanel.onSummonResult(subtype);
				}
				break;
				case 10:
				{
					// Layout: six ints, a transport count byte with that many transport records,
					// an exchange byte, and a name flag byte. A count of zero or less hands null
					// to setTeamItems.
					int tpPoint = da.readInt();
					int rankLevel = da.readInt();
					int increaseCount = da.readInt();
					int sPointCount = da.readInt();
					int joyCount = da.readInt();
					int auraCount = da.readInt();

					travelPanel.setPendingCount(tpPoint);
					travelPanel.setScoreA(rankLevel);
					travelPanel.setScoreC(joyCount);
					travelPanel.setTryCount(increaseCount);
					travelPanel.setScoreB(sPointCount);
					travelPanel.setLimitA(auraCount);

					byte datecount = da.readByte();
					Logger.log("<<套票金币：>> = " + auraCount + ",旅行工具长度：" + datecount);
					ArrayList toollist;
					if (datecount > 0)
					{
						toollist = new ArrayList();
						for (int i = 0; i < datecount; i++)
						{
							ItemInfo7 transport = new ItemInfo7();
							readTransportTool(da, transport);
							toollist.add(transport);
						}
					}
					else
					{
						toollist = null;
					}

					byte isExchange = da.readByte();
					// Flag 0 means a name string follows and is stored with setName2; any other
					// value clears it to null without further reads.
					boolean bHasMiaoPing = (da.readByte() == 0) ? true : false;
					if (bHasMiaoPing)
					{
						PlayerData.getInstance().setName2(GameUtils.readShortString(da));
					}
					else
					{
						PlayerData.getInstance().setName2((String) null);
					}

					travelPanel.setTeamItems(toollist);
					travelPanel.setMode((byte) 1);
					travelPanel.selectSlot(isExchange);
				}
				break;
				case 11:
				{
					status = da.readByte();
					if (status == 0)
					{
						// Success reads a slot byte, then an int; the slot is selected after
						// setLimitA.
						byte datecount = da.readByte();
						int auraTimeRem = da.readInt();
						travelPanel.setLimitA(auraTimeRem);
						travelPanel.selectSlot(datecount);
					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}
				}
				break;
				case 12:
				{
					status = da.readByte();
					if (status == 0)
					{
						int increaseCount = da.readInt();
						int sPointCount = da.readInt();
						int joyCount = da.readInt();
						travelPanel.setTryCount(increaseCount);
						travelPanel.setScoreB(sPointCount);
						travelPanel.setScoreC(joyCount);
					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}
				}
				break;
				case 13:
				{
					status = da.readByte();
					if (status == 0)
					{
						GameUtils.showToast(LanguageStrings.getString((short) 527));
					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}
				}
				break;
				case 14:
				{
					// Every reply replaces myPlayer with a new avatar holding only id and name,
					// even when the id is the local player's. Only another player's id raises the
					// confirm dialog, whose left button gets a ShopCommandListener bound to this
					// handler.
					int playerId = da.readInt();
					String ministerName = GameUtils.readShortString(da);

					myPlayer = new PlayerAvatar();
					myPlayer.setOwnerId(playerId);
					myPlayer.setPlayerName(ministerName);

					if (playerId != PlayerData.getInstance().getOwnerId())
					{
						MessageDialog msg = new MessageDialog();
						String title = LanguageStrings.getString((short) 1034);
						String quit = LanguageStrings.getString((short) 1035);
						msg.setMessage( title + ministerName + quit);

						msg.setLeftButton(LanguageStrings.getString((short) 1036), new ShopCommandListener(this));
						msg.setRightButton(LanguageStrings.getString((short) 1037), null);
						msg.show();

					}
				}
				break;
				case 15:
					// Only status 1 carries a message string; any other status reads nothing more.
					status = da.readByte();
					if (status == 1)
					{
						String msg = GameUtils.readShortString(da);
						MessageDialog.createMessage(msg);
					}
					break;
				case 16:
				{// 其他玩家被打劫。
					int targetPlayerId = da.readInt();
					String targetPlayerName = GameUtils.readShortString(da);
					// A notice naming another player stores that name through setName2 and shows a
					// one-button dialog; the slot button is refreshed in both cases.
					if (targetPlayerId != PlayerData.getInstance().getOwnerId())
					{ // 主动除外
						PlayerData.getInstance().setName2( targetPlayerName);
						MessageDialog msg = new MessageDialog();
						String title = LanguageStrings.getString((short) 1034);
						String quit = LanguageStrings.getString((short) 1038);
						msg.setMessage( title + targetPlayerName + quit);
						msg.setLeftButton( LanguageStrings.getString((short) 63), (ClickListener2) null);
						msg.show();

					}
					travelPanel.refreshSlotButton();

				}
				break;
				case 17:
				{
					Logger.log("[[]]打劫玩家信息框------");
					status = da.readByte();
					if (status == 0)
					{
						// Writes into myPlayer, so case 14 or setMyPlayer must have set it; a null
						// myPlayer throws into the outer catch. Fields arrive as avatar, id short,
						// name, level short, title, vip and camp bytes, guild, then six ints.
						myPlayer.setAvatar(PlayerAvatar.readAvatar(da));
						short headId = PlayerAvatar.readId(da);
						myPlayer.setServerId(headId);
						myPlayer.setPlayerName(GameUtils.readShortString(da));
						myPlayer.setLevel(da.readShort());
						myPlayer.setTitle(GameUtils.readShortString(da));
						myPlayer.setVip(da.readByte());
						myPlayer.setCamp(da.readByte());
						myPlayer.setGuild(GameUtils.readShortString(da));
						myPlayer.setAttack(da.readInt());
						myPlayer.setDefense(da.readInt());
						myPlayer.setMaxHp(da.readInt());
						myPlayer.setSpeed(da.readInt());
						myPlayer.setDodge(da.readInt());
						myPlayer.setCrit(da.readInt());
						MemberDetailDialog dialog = new MemberDetailDialog();
						dialog.showDetail(myPlayer);
						dialog.setListener(new ConfirmShopListener(this));
						dialog.show();
					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}
				}
				break;
				case 18:
				{
					status = da.readByte();
					if (status == 0)
					{
						// result is stored as quality and, only when it is 0, is followed by three
						// ints. An id long and a byte come next, and the ball map starts with that
						// id.
						byte result = da.readByte();
						PlayerData playerDataSingleton = PlayerData.getInstance();
						playerDataSingleton.setQuality(result);
						playerDataSingleton.setTitle(GameUtils.readShortString(da));
						if (result == 0)
						{
							playerDataSingleton.setHealth(da.readInt());
							playerDataSingleton.setDefense(da.readInt());
							playerDataSingleton.setMaxHp(da.readInt());
						}
						long itemId = da.readLong();
						byte fightPower = da.readByte();
						travelPanel.setCurrentPower(fightPower);
						Logger.log("确定打劫：lieveID：" + itemId);
						GameBallMapScene.startBallMap(itemId,true,(byte) 2);

					}
					else
					{
						String errorMsg2 = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg2);
					}

				}
				break;
				case 19:
				{
					String name = GameUtils.readShortString(da);
					int time = da.readInt();

					// The total is read before time is added. The second text line shows the
					// added time divided by 60; for example, 7200 shows "+120".
					int iTotalHourTime = PlayerData.getInstance().getCountdownTotal();
					PlayerData.getInstance().setCountdownTotal(time + iTotalHourTime);

					ConfirmDialog dialog = new ConfirmDialog();
					ContainerLayout panel = dialog.getListArea();
					// Both labels are created hidden and anchored at half the area width. The
					// second sits 10 below the first's bottom, and the dialog height is the
					// content height plus 10.
					TextLabel textPanel = new TextLabel(panel.getWidth() >> 1, 10);
					textPanel.setVisible(false);
					String hongXiong1 = LanguageStrings.getString((short) 1039) + name;
					String hongXiong2 = LanguageStrings.getString((short) 1040);
					textPanel.setTextAndFont( hongXiong1 + hongXiong2, GuideColors.font20);
					textPanel.setColor( -1);
					textPanel.setZAnchor(17);
					panel.addComponent(textPanel);

					textPanel = new TextLabel(panel.getWidth() >> 1, textPanel.getBottom() + 10);
					textPanel.setVisible(false);
					textPanel.setTextAndFont(LanguageStrings.getString((short) 1041) + "\r" + "+" + time / 60 + LanguageStrings.getString((short) 924) + "\r", GuideColors.font20);
					textPanel.setElementFlag(0,-1);
					textPanel.setElementFlag(1,-16132860);
					textPanel.setZAnchor(17);
					panel.addComponent(textPanel);
					dialog.setHeight(panel.getContentHeight() + 10);
					dialog.setLeftText(LanguageStrings.getString((short) 63));
					dialog.show();

				}
				break;
				case 20:
				{
					status = da.readByte();
					if (status == 0)
					{
						// The returned byte selects the slot before fixed message 1042 is shown.
						byte herbsAquired = da.readByte();
						travelPanel.selectSlot(herbsAquired);
						MessageDialog.createMessage(LanguageStrings.getString((short) 1042));
					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}
				}
				break;

				case 21:
				{// 经理出发旅行。
					status = da.readByte();
					if (status == 0)
					{
						// Success layout: a short count of travel player records, total and used
						// time ints, a transport byte, five panel ints, three PlayerData ints, six
						// bytes and a toast string. The local countdown starts and the panel moves
						// to mode 2 before the later fields are read.
						short iTaskCount = da.readShort();
						if (iTaskCount > 0)
						{
							for (short iId = 0; iId < iTaskCount; iId++)
							{
								PlayerAvatar lvPlayer = new PlayerAvatar();
								readTravelPlayer( da, lvPlayer);
								travelPanel.updateTravelPlayer(lvPlayer, false);
							}
						}

						int totalPage = da.readInt();
						int currentPage = da.readInt();
						byte bForce = da.readByte();
						Logger.log("经理出发旅行_已用时间：" + currentPage + "_总时间：" + totalPage);
						PlayerData playerDataSingleton = PlayerData.getInstance();
						playerDataSingleton.setCountingDown(true);
						playerDataSingleton.setCountdownTotal(totalPage);
						playerDataSingleton.startCountdown(currentPage);
						playerDataSingleton.setType(bForce);
						int iCurTimeMinus = da.readInt();
						int iCurTimePlus = da.readInt();
						int iCurTimeDividedBy = da.readInt();
						int iCurExps = da.readInt();
						int iCurMoney = da.readInt();

						travelPanel.setCountB(iCurTimeMinus);
						travelPanel.setTimeA(iCurTimePlus);
						travelPanel.setTimeB(iCurTimeDividedBy);
						travelPanel.setCountA(iCurExps);
						travelPanel.setLimitB(iCurMoney);
						travelPanel.setMode((byte) 2);
						travelPanel.rebuildMarkers();
						playerDataSingleton.setBonus(da.readInt());
						playerDataSingleton.setLimit(da.readInt());
						playerDataSingleton.setScore2(da.readInt());

						// Same six bytes and the same setter mapping as in readTravelInfo.
						byte cupMaxTimes = da.readByte();
						byte searchedTimes = da.readByte();
						byte cupsPerGain = da.readByte();
						byte searchCount = da.readByte();
						byte freeSearchTimes = da.readByte();
						byte searchMax = da.readByte();
						String soundList = GameUtils.readShortString(da);

						travelPanel.setSummonCount(cupMaxTimes);
						travelPanel.setPointsA(freeSearchTimes);
						travelPanel.setCurrentPower(cupsPerGain);
						travelPanel.setSummonLimit(searchedTimes);
						travelPanel.setPointsB(searchMax);
						travelPanel.setMaxPower(searchCount);

						// Only a non-null, non-empty string is shown as a toast.
						if (soundList != null && !"".equals(soundList))
						{
							GameUtils.showToast(soundList);
						}
					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}

					// Refreshed after success and failure alike.
					travelPanel.refreshSlotButton();
				}
				break;
				case 22:
				{
					Logger.log("[[推送消息：]]服务器推送旅行直播");
					// status is the notice type: 0 carries three strings and four ints, 1 two
					// strings and an int, 2 to 4 only the text, and any other type no fields. The
					// notice is added in every case.
					status = da.readByte();

					BroadcastNotice notice = new BroadcastNotice();
					notice.setType(status);
					if (status == 0)
					{
						notice.setText( GameUtils.readShortString(da));
						notice.setSubtitle( GameUtils.readShortString(da));
						notice.setCount(da.readInt());
						notice.setSender( GameUtils.readShortString(da));
						notice.setValue(da.readInt());
						notice.setExtra( da.readInt());
						notice.setDuration(da.readInt());
					}
					else if (status == 1)
					{
						notice.setText( GameUtils.readShortString(da));
						notice.setSubtitle( GameUtils.readShortString(da));
						notice.setCount(da.readInt());

					}
					else if (status == 2 || status == 3 || status == 4)
					{
						notice.setText( GameUtils.readShortString(da));
					}

					travelPanel.addBroadcast(notice);

				}
				break;
				case 23:
				{
					status = da.readByte();

					if (status == 0)
					{
						// A first byte of 0 means the speed-up completed: three ints are skipped,
						// the name is cleared, and the own travel player, if shown, stops counting
						// with zero times. Otherwise a second byte is read, and only when it is 0
						// do three panel ints and three times follow.
						if (da.readByte() == 0)
						{
							da.readInt();
							da.readInt();
							da.readInt();
							PlayerData.getInstance().setName2((String) null);
							PlayerAvatar selfPlayer = travelPanel.getOwnTravelPlayer();
							if (selfPlayer != null)
							{
								selfPlayer.setCountdownTotal(0);
								selfPlayer.startCountdown(0);
								selfPlayer.setCountingDown(false);
								travelPanel.updateTravelPlayer(selfPlayer, false);
							}
							Logger.log("&&&&&&&&&&&&&&&&&&&&&& _快速升级完成...");
							travelPanel.setMode((byte) 0);
							travelPanel.rebuildMarkers();
						}
						else if (da.readByte() == 0)
						{
							int iCurTimeMinus = da.readInt();
							int iCurTimePlus = da.readInt();
							int iCurMoney = da.readInt();
							travelPanel.setCountB(iCurTimeMinus);
							travelPanel.setTimeA(iCurTimePlus);
							travelPanel.setLimitB(iCurMoney);
							PlayerAvatar selfPlayer = travelPanel.getOwnTravelPlayer();
							int totalTime = da.readInt();
							int usedTime = da.readInt();
							int savedTime = da.readInt();
							// As in the finished branch, selfPlayer is updated only when present.
							if (selfPlayer != null)
							{
								selfPlayer.setCountdownTotal(totalTime);
								selfPlayer.startCountdown(usedTime);
							}
							Logger.log("经理加速成功：旅行总时间：" + GameUtils.formatHms(totalTime) + ",当前旅行时间：" + GameUtils.formatHms(usedTime));
							// savedTime is divided by 60 with integer division before display: 600
							// shows 10, 59 shows 0.
							MessageDialog.createMessage(LanguageStrings.getString((short) 1043) + savedTime / 60 + LanguageStrings.getString((short) 1044));
						}
					}
					else
					{
						String errorText = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorText);
					}
				}
				break;
				case 24:
				{
					status = da.readByte();
					if (status == 0)
					{
						// A sub byte of 0 means the trip is over: the name is cleared, the own
						// player stops counting and the panel returns to mode 0. Any other value
						// carries new total and used times for the own player.
						if (da.readByte() == 0)
						{
							PlayerData.getInstance().setName2((String) null);
							PlayerAvatar selfPlayer = travelPanel.getOwnTravelPlayer();
							if (selfPlayer != null)
							{
								selfPlayer.setCountingDown(false);
								travelPanel.updateTravelPlayer(selfPlayer, false);
							}
							Logger.log("&&&&&&&&&&&&&&&&&&&&&& _旅行完成完成...");
							travelPanel.setMode((byte) 0);
							travelPanel.rebuildMarkers();
						}
						else
						{
							int totalTime = da.readInt();
							int usedTime = da.readInt();
							PlayerAvatar selfPlayer = travelPanel.getOwnTravelPlayer();
							if (selfPlayer != null)
							{
								selfPlayer.setCountdownTotal(totalTime);
								selfPlayer.startCountdown(usedTime);
							}
						}
					}
					else
					{
						String msgText = GameUtils.readShortString(da);
						MessageDialog.createMessage(msgText);
					}
					travelPanel.refreshSlotButton();
				}
				break;
				case 26:
				{
					status = da.readByte();
					if (status == 0)
					{
						// Each reward is a count short, a name string and one byte stored as
						// bonus. A count of zero or less shows message 1045 instead of the reward
						// list.
						byte rewardCount = da.readByte();
						if (rewardCount > 0)
						{
							ArrayList rewardList = new ArrayList();
							for (int i = 0; i < rewardCount; i++)
							{
								ItemData4 reward = new ItemData4();
								reward.setCount(da.readShort());
								reward.setItemName(GameUtils.readShortString(da));
								reward.setBonus((int) da.readByte());
								rewardList.add(reward);
							}
							RewardListDialog.show(rewardList);
						}
						else
						{
							MessageDialog.createMessage(LanguageStrings.getString((short) 1045));
						}
					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}
				}
				break;
				case 27:
				{
					// Header is a max page byte and an entry count byte; each entry is a name, a
					// long and a power short. resultCode decides the rest: 0x65 opens the list
					// screen and stores it in listPanel, 0x66 reloads the stored one, 0x67 appends
					// to it, and any other code drops the list.
					byte iMaxPage = da.readByte();
					taskCount = da.readByte();
					Logger.log("总页码：" + iMaxPage + ",任务条数：" + taskCount);
					ArrayList itemList = null;

					if (taskCount > 0)
					{
						itemList = new ArrayList();
						for (int i = 0; i < taskCount; i++)
						{
							Item item = new Item();
							item.setName(GameUtils.readShortString(da));
							item.setTimestamp(da.readLong());
							item.setPower(da.readShort());
							itemList.add(item);
						}
					}
					if (resultCode == 0x65)
					{
						listPanel = PlayerListScreen.open();
						// requestCode, like resultCode, is inherited from the base handler.
						listPanel.selectTab(this.requestCode);
						listPanel.setData(itemList, iMaxPage);
					}
					else if (resultCode == 0x66)
					{
						listPanel.selectTab(this.requestCode);
						listPanel.setData(itemList, iMaxPage);
					}
					else if (resultCode == 0x67)
					{
						listPanel.appendData(itemList, iMaxPage);
					}
				}
				break;
				case 28:
				{
					// Here updateType comes before the status. On success an id, text, byte and
					// boost int are read, and the result is shown only for update type 0. On
					// failure nothing more is read: type 0 passes the status to onSummonResult,
					// and other types reset the boost to 0.
					byte updateType = da.readByte();
					status = da.readByte();
					if (status == 0)
					{
						int rewardId = da.readInt();
						String contents = GameUtils.readShortString(da);
						byte katype = da.readByte();
						int orhbCount = da.readInt();
						travelPanel.setBoostDuration(orhbCount);
						if (updateType == 0)
						{
							travelPanel.showTravelResult(rewardId, contents, katype);
						}
					}
					else if (updateType == 0)
					{
						travelPanel.onSummonResult(status);
					}
					else
					{
						travelPanel.setBoostDuration(0);
					}
				}
				break;
				case 29:
				{
					// 有玩家增加了旅行任务。更新。
					PlayerAvatar lvPlayer = new PlayerAvatar();
					// The record is read whether or not the panel is in travel mode. Only in
					// travel mode is it shown, with true as the second argument, where every other
					// call passes false.
					readTravelPlayer( da, lvPlayer);
					if( travelPanel.isTravelMode()){
						Logger.log("推送：玩家：" + lvPlayer.getPlayerName() + "|进行了旅行。。。。");
						travelPanel.updateTravelPlayer(lvPlayer, true);
					}
				}
				break;
				case 30:
				{

					// Flag 0 means a travel record follows. In travel mode it is read into the
					// matching shown player, or only logged if the id is not found. Outside travel
					// mode it is read into a new avatar that is reset and then dropped. A non-zero
					// flag carries no record and just stops the shown player's countdown.
					int playerId2 = da.readInt();//玩家id
					byte isOnLvxing = da.readByte();
					Logger.log("推送：cmd = " + cmd + ",更新当前的旅行列表！playerId:" + playerId2 + ",isOnLvXing = " + isOnLvxing);
					if (isOnLvxing == 0)
					{
						if (travelPanel.isTravelMode())
						{// 更新。
							PlayerAvatar lvPlayer = travelPanel.findTravelPlayer(playerId2);
							if (lvPlayer != null)
							{
								readTravelPlayer(da, lvPlayer);
								travelPanel.updateTravelPlayer(lvPlayer, false);

							}
							else
							{
								Logger.log("当前推送玩家不在旅行列表中。玩家ID：" + playerId2);
							}

						}
						else
						{
							PlayerAvatar lvPlayer = new PlayerAvatar();
							readTravelPlayer( da,lvPlayer);
							lvPlayer.reset();
						}

					}
					else
					{
						if ( travelPanel.isTravelMode())
						{// 更新。
							PlayerAvatar lvPlayer = travelPanel.findTravelPlayer( playerId2);
							if (lvPlayer != null)
							{
								lvPlayer.setCountingDown(false);
								travelPanel.updateTravelPlayer(lvPlayer, false);
							}
						}
					}
				}
				break;
				case 31:
				{
					// Only positive values add text. Health starts on a new line after string
					// 1047, while attack and defence are appended directly. For 0, 20, 0 the text
					// is string 1047 followed by string 1049 and 20.
					int healthPoint = da.readInt();
					int attackPower = da.readInt();
					int defensePower = da.readInt();
					InputDialog2 inputDialog = new InputDialog2();
					inputDialog.setText(LanguageStrings.getString((short)1046));
					StringBuilder contentBuilder = new StringBuilder();
					contentBuilder.append(LanguageStrings.getString((short)1047));
					if(healthPoint > 0 ){
						contentBuilder.append("\n"+LanguageStrings.getString((short)136)+healthPoint);
					}
					if(attackPower > 0 ){
						String add_string = LanguageStrings.getString((short)1049) + attackPower;
						contentBuilder.append(add_string);
					}
					if(defensePower > 0 ){
						String add_string = LanguageStrings.getString((short)1050) + defensePower;
						contentBuilder.append(add_string);
					}

					inputDialog.showInput(contentBuilder.toString());
					inputDialog.show();
				}
				break;
				case 35:
				{
					// Each badge is a rank int, a tier byte and a reward count byte; each reward
					// is a count short, name, bonus byte, id int and slot byte. A zero or negative
					// count leaves that badge's entries null, or the whole list passed to
					// TaskRewardDialog.open null.
					byte count = da.readByte();
					ArrayList myReputationList = null;
					if(count > 0){
						myReputationList = new ArrayList();
						for(int i = 0 ; i < count ; i++)
						{
							BadgeInfo badge = new BadgeInfo();
							badge.setRank(da.readInt());
							badge.setTier(da.readByte());
							ArrayList rewardList = null;
							byte rewardCount = da.readByte();
							if(rewardCount > 0)
							{
								rewardList = new ArrayList();
								for(int j = 0 ; j < rewardCount ; j++)
								{
									ItemData4 reward = new ItemData4();
									short iCount = da.readShort();
									reward.setCount( iCount);
									reward.setItemName(GameUtils.readShortString(da));
									reward.setBonus((int) da.readByte());
									reward.setItemId(da.readInt());
									reward.setSlot(da.readByte());
									rewardList.add(reward);
								}
							}
							badge.setEntries(rewardList);
							myReputationList.add(badge);
						}
					}
					TaskRewardDialog.open(myReputationList);
				}
				break;
				case 36:
				{
					// Reads growth task records with readGrowthTask and replaces the reputation
					// panel list, which becomes null when the count is zero or less.
					taskCount = da.readByte();
					ArrayList itemList = null;
					if (taskCount > 0)
					{
						itemList = new ArrayList();
						for (int i = 0; i < taskCount; i++)
						{
							Item item = new Item();
							readGrowthTask(da, item);
							itemList.add(item);
						}
					}
					reputationPanel.setRewardList(itemList);
					try
					{
						// Code 100 switches to scene 12 and, when the guide is active at one of
						// the listed steps, calls retryStep; other codes only set progress 0.
						// Exceptions in this part are caught and logged locally.
						if (resultCode == 100)
						{
							SceneManager.getInstance().switchScene((byte) 12, (byte) 0);
							NoviceGuide guide = NoviceGuide.getInstance();
							if (guide.isActive())
							{
								// 引导停在这些步骤时进入下一步
								switch (guide.getCurrentStep())
								{
									case 4:
									case 14:
									case 21:
									case 31:
									case 39:
									case 56:
									case 1220:
									case 1227:
									case 1241:
										guide.retryStep();
										break;
									default:
										break;
								}
							}
						}
						else
						{
							reputationPanel.setProgress((byte) 0);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Logger.log("成长任务列表获取异常。" + e.toString());
					}
				}
				break;
				case 37:
				{
					// Header: a power byte stored in PlayerData, then max page, current page, flag
					// and entry count bytes. Each entry is a task header, a count int, a rank int,
					// and a byte mapped to grade 3 when 0 and to 1 otherwise.
					PlayerData.getInstance().setPower(da.readByte());
					byte iMaxPage = da.readByte();
					byte iCurrentPage = da.readByte();
					byte flag = da.readByte();
					taskCount = da.readByte();
					Logger.log("总页码：" + iMaxPage + ",任务条数：" + taskCount);
					ArrayList itemList = null;

					if (taskCount > 0)
					{
						itemList = new ArrayList();
						for (int i = 0; i < taskCount; i++)
						{
							Item item = new Item();
							readTaskDetail(da, item);
							item.setCount(da.readInt());
							item.setRank(da.readInt());
							item.setGrade((da.readByte() == 0) ? (byte) 0x03 : (byte) 0x01);
							itemList.add(item);
						}
					}
					// Same resultCode handling as case 27, with onEvent also given the flag and
					// current page for 0x65 and 0x66.
					if (resultCode == 0x65)
					{
						listPanel = PlayerListScreen.open();
						listPanel.selectTab(this.requestCode);
						listPanel.setData(itemList, iMaxPage);
						listPanel.onEvent(flag, iCurrentPage);
					}
					else if (resultCode == 0x66)
					{
						listPanel.selectTab(this.requestCode);
						listPanel.setData(itemList, iMaxPage);
						listPanel.onEvent(flag, iCurrentPage);
					}
					else if (resultCode == 0x67)
					{
						listPanel.appendData(itemList, iMaxPage);
					}

				}
				break;
				case 38:
				{
					status = da.readByte();
					if (status == 0)
					{
						// Success layout: two page bytes and four gain ints applied to
						// currentTask, which must be set. Extra reward items follow without a slot
						// byte, then a flag byte (0 is followed by a byte and an int), then a
						// count and that many growth task records.
						byte firstPage = da.readByte();
						byte secondPage = da.readByte();
						int manyouTi_Up = da.readInt();
						int diedingTi_Up = da.readInt();
						int kuishouTi_Up = da.readInt();
						int jiufengTi_Up = da.readInt();
						currentTask.setRange(manyouTi_Up);
						currentTask.setStock(diedingTi_Up);
						currentTask.setDelay(kuishouTi_Up);
						currentTask.setBonus(jiufengTi_Up);

						ArrayList rewards = new ArrayList();
						ItemData4 rewardItem;
						if (manyouTi_Up > 0)
						{
							rewardItem = new ItemData4();
							// Unlike readTaskDetail, these names join the label and value with no
							// '+' between them.
							rewardItem.setItemName(ComponentGroup.getLabel((byte) 10) + manyouTi_Up);
							rewardItem.setQuality(ComponentGroup.getIndex((byte) 10));
							rewardItem.setItemId(ComponentGroup.resolveCode((byte) 10));
							rewards.add(rewardItem);
						}
						if (diedingTi_Up > 0)
						{
							rewardItem = new ItemData4();
							rewardItem.setItemName(ComponentGroup.getLabel((byte) 11) + diedingTi_Up);
							rewardItem.setQuality(ComponentGroup.getIndex((byte) 11));
							rewardItem.setItemId(ComponentGroup.resolveCode((byte) 11));
							rewards.add(rewardItem);
						}
						if (kuishouTi_Up > 0)
						{
							rewardItem = new ItemData4();
							rewardItem.setItemName(ComponentGroup.getLabel((byte) 12) + kuishouTi_Up);
							rewardItem.setQuality(ComponentGroup.getIndex((byte) 12));
							rewardItem.setItemId(ComponentGroup.resolveCode((byte) 12));
							rewards.add(rewardItem);
						}
						if (jiufengTi_Up > 0)
						{
							rewardItem = new ItemData4();
							rewardItem.setItemName(ComponentGroup.getLabel((byte) 13) + jiufengTi_Up);
							rewardItem.setQuality(ComponentGroup.getIndex((byte) 13));
							rewardItem.setItemId(ComponentGroup.resolveCode((byte) 13));
							rewards.add(rewardItem);
						}

						byte iNewItemCount = da.readByte();
						if (iNewItemCount > 0)
						{
							for (int i = 0; i < iNewItemCount; i++)
							{
								rewardItem = new ItemData4();
								rewardItem.setItemId(da.readInt());
								rewardItem.setItemName(GameUtils.readShortString(da));
								rewardItem.setCount(da.readShort());
								rewardItem.setQuality(da.readByte());
								rewardItem.setBonus(da.readInt());
								rewards.add(rewardItem);
							}
						}
						if (da.readByte() == 0)
						{
							da.readByte();
							da.readInt();
						}

						taskCount = da.readByte();
						Logger.log("taskSize = " + taskCount);
						ArrayList taskList = null;
						if (taskCount > 0)
						{
							taskList = new ArrayList();
							for (int i = 0; i < taskCount; i++)
							{
								Item item = new Item();
								readGrowthTask(da, item);
								taskList.add(item);
							}
						}
						// Code 0x65 hands the two page bytes to the stored listPanel in reverse
						// read order; other codes replace and refresh the reputation panel list.
						if (resultCode == 0x65)
						{
							listPanel.onEvent(secondPage, firstPage);
						}
						else
						{
							reputationPanel.setRewardList(taskList);
							reputationPanel.refreshList();
						}
						GameUtils.showToast(LanguageStrings.getString((short) 1032));
					}
					else
					{
						String errorMsg = GameUtils.readShortString(da);
						MessageDialog.createMessage(errorMsg);
					}
					// Runs after both success and failure, but not when a read throws earlier in
					// this case.
					NoviceGuide.onGuideEvent();
				}
				break;
				default:
					break;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("--- decode()...解码异常" + e.toString());
		}
		finally
		{
			// Closing streams over a byte array has no effect beyond this call; both are closed
			// even after a decode error.
			if (da != null)
			{
				try
				{
					da.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (byteInputstream != null)
			{
				try
				{
					byteInputstream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds the request body for cmd from fields set beforehand. Each case returns its bytes
	 * directly, commands with an empty body return an empty array, and an unknown cmd or any
	 * exception returns null. toByteArray runs before finally closes the streams.
	 */
	@Override
	public byte[] encode(short cmd)
	{
		ByteArrayOutputStream byteOuputstream = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(byteOuputstream);
		try
		{
			Logger.log("命令   发送 --> Cmd:" + cmd);
			switch (cmd)
			{

				case 2:
				{
					// Kind, then slot, of currentTask; if it is null the call throws and encode
					// returns null.
					dos.writeByte(currentTask.getKind());
					dos.writeInt(currentTask.getSlot());        // 任务id
					return byteOuputstream.toByteArray();
				}
				case 4:
				{
					dos.writeByte(0);
					return byteOuputstream.toByteArray();
				}
				case 5:
				{
					// mode 0 adds subType: mode 0 with subType 3 gives the bytes 00 03, while mode
					// 1 gives just 01.
					dos.writeByte(mode);
					if( mode == (byte)0x00){
					    dos.writeByte(subType);
					}
					return byteOuputstream.toByteArray();
				}
				case 6:
				{
					dos.writeByte(subType);
					return byteOuputstream.toByteArray();
				}
				case 7:
				{
					dos.writeByte(0);
					return byteOuputstream.toByteArray();
				}
				case 8:
				{
					dos.writeByte(0);
					return byteOuputstream.toByteArray();
				}
				case 9:
				{
					dos.writeByte(0);
					return byteOuputstream.toByteArray();
				}
				case 10:
				{
					return byteOuputstream.toByteArray();
				}
				case 11:
				{
					return byteOuputstream.toByteArray();
				}
				case 12:
				{
					dos.writeByte(subType);
					return byteOuputstream.toByteArray();
				}
				case 13:
				{
					// Requests 13, 15, 17 and 18 all send myPlayer's owner id, so decode case 14
					// or setMyPlayer must come first.
					dos.writeInt(myPlayer.getOwnerId());
					return byteOuputstream.toByteArray();
				}
				case 15:
				{
					dos.writeInt(myPlayer.getOwnerId());
					return byteOuputstream.toByteArray();
				}
				case 17:
				{
					dos.writeInt(myPlayer.getOwnerId());
					return byteOuputstream.toByteArray();
				}
				case 18:
				{ // 确定打劫。
					dos.writeInt(myPlayer.getOwnerId());
					return byteOuputstream.toByteArray();
				}
				case 20:
				{
					return byteOuputstream.toByteArray();
				}
				case 21:
				{
					return byteOuputstream.toByteArray();
				}
				case 23:
				{
					// Two bytes: level, then subType.
					dos.writeByte(level);
					dos.writeByte(subType);
					return byteOuputstream.toByteArray();
				}
				case 24:
				{
					return byteOuputstream.toByteArray();
				}
				case 26:
				{
					dos.writeInt(sequence);
					return byteOuputstream.toByteArray();
				}
				case 27:
				{
					// cycle is at least 1 because setCycle clamps it.
					dos.writeByte(cycle);
					return byteOuputstream.toByteArray();
				}
				case 28:
				{
					// The single body byte is the travel panel's current ball result.
					dos.writeByte(travelPanel.getBallResult());
					Logger.log("大力神杯更新数据类型 ："+travelPanel.getBallResult());
					return byteOuputstream.toByteArray();
				}
				case 35:
				{
					return byteOuputstream.toByteArray();
				}
				case 36:
				{
					dos.writeByte(0);
					return byteOuputstream.toByteArray();
				}
				case 37:
				{
					dos.writeByte(cycle);
					return byteOuputstream.toByteArray();
				}
				case 38:
				{
					// Slot of currentTask, the task whose gains decode case 38 later updates.
					dos.writeInt(currentTask.getSlot());
					return byteOuputstream.toByteArray();
				}
				default:
					break;
			}
		}
		catch (Exception e)
		{
			Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
		}
		finally
		{
			if (dos != null)
			{
				try
				{
					dos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (byteOuputstream != null)
			{
				try
				{
					byteOuputstream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * Clamps to at least 1: setCycle(0) or setCycle(-5) stores 1, while setCycle(4) stores 4.
	 * Values cast down from above 127 arrive negative and so also become 1.
	 */
	public void setCycle(byte cycle)
	{
		this.cycle  = cycle;
		if(this.cycle<=0)
			this.cycle = 1;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setSubType(byte x) {
		this.subType = x;

	}


}
