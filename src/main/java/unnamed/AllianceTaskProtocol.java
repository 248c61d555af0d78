/*
 * Turns alliance quest traffic into JSON request bodies and parses the JSON replies. Command 1
 * asks for a page of quests and command 2 claims one quest. Callers must call setPageInfo before a
 * command 1 request and setTask before a command 2 request, because encode reads those fields. A
 * quest-list reply is converted item by item through readAllianceTask and handed to the alliance
 * scene fetched in the constructor. A claim reply rewrites the stored task in place and asks that
 * scene to refresh it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllianceTaskProtocol extends BasePacketHandler{
	private String receiverStr = null;
	private int page,pageCounts;
	private AllianceMainPage allianceHandler;//处理联盟任务
	/**
	 * The quest chosen for claiming; encode command 2 sends its index, and decode command 2
	 * overwrites its fields with the reply.
	 */
	private ItemDetail task;
	
	public AllianceTaskProtocol(byte kind) {
		super(kind);
		allianceHandler = (AllianceMainPage)SceneManager.getInstance().getScene((byte)31);
	}
	public static AllianceTaskProtocol getInstance(){
		return (AllianceTaskProtocol)PacketDispatcher.getInstance().getModule((byte)74);
	}

	@Override
	public void reset() {
		receiverStr = null;
		allianceHandler = null; 
		task = null;
	}
	public void setPageInfo(int pc,int pCounts){
		page = pc;
		pageCounts = pCounts;
	}
	//领取联盟任务中的某一个任务
	public void setTask(ItemDetail t){
		task = t;
	}
	@Override
	public void decode(short cmd, byte[] rawData) {
		ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
		DataInputStream dis = new DataInputStream(bais);
		ArrayList<ItemDetail> list = null;
		
		try{
			JSONObject jso;
			switch(cmd){
				case 1:
					receiverStr = GameUtils.readShortString(dis);
					jso = new JSONObject(receiverStr);
					if(AllianceNetHandler.handleResponse(jso,true)){
						int currentPage = jso.optInt("page");
						int pageC = jso.optInt("totalPage");
						JSONArray jsaTask = jso.optJSONArray("quests");
						ItemDetail it = null;
						//获取任务列表
						if(jsaTask!=null){
							int len = jsaTask.length();
							// The list is created only when the array has entries, so an empty or
							// absent quests array reaches the scene as a null list.
							if(len>0){
								list = new ArrayList<>();
							}
							for(int i=0;i<len;i++){
								JSONObject jsoTask = (JSONObject)jsaTask.opt(i);
								if(jsoTask!=null){
									it = new ItemDetail();
									readAllianceTask(jsoTask,it);
									list.add(it);
								}
							}
						}
						
						Logger.log("联盟任务数据请求完毕_currentPage = "+currentPage+"_总页面："+pageC);
						//根据发送过来的命令信息进入不同联盟界面,
						switch(resultCode){
						case 50:
							allianceHandler.setProgress((byte)3);
							allianceHandler.setAllianceTasks(list, pageC);
							break;
						case 51:
							SceneManager.getInstance().switchSceneWithArg((byte)31, (byte)0, (byte)3);
							allianceHandler.setAllianceTasks(list, pageC);
							break;
						case 52:
							allianceHandler.pageTasks(list, pageC);
							break;
						case 53:
							allianceHandler.appendTasks(list, pageC);
							break;
						}
					}
				break;
			case 2:
				receiverStr = GameUtils.readShortString(dis);
				jso = new JSONObject(receiverStr);
				if(AllianceNetHandler.handleResponse(jso,true)){
					if(task==null){
						throw new NullPointerException("异常。..请检查联盟任务领奖励命令.allianceTask == null");
					}
					Logger.log("领取任务_【"+task.getName()+"】_领取："+task.getExtra()+"_成功.");
					// The reply is read into the same object passed to setTask, so the caller's
					// reference sees the updated state.
					readAllianceTask(jso,task);
					allianceHandler.updateTaskContent(task);
				}
				break;
			}
		}catch(Exception e){
			Logger.log("---联盟任务-- decode()...解码异常"+ e.toString());
		}finally{
			if(dis!=null){
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bais!=null){
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs even after a decode error, so the raw reply is always logged before being
			// cleared.
			Logger.log("================= \n cmd = "+cmd+"_receiverStr = \n"+receiverStr+"\n\n");
			receiverStr = null;
		}
	}
	@Override
	public byte[] encode(short cmd) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] rawData = null;
		try{
			JSONObject jsr;
			// An unknown cmd leaves rawData null, and any exception is only logged, so callers get
			// null in both cases.
			switch(cmd){
			case 1:
				jsr = new JSONObject();
				jsr.put("page", page);
				jsr.put("pageCounts",pageCounts);
				GameUtils.writeShortString(dos, jsr.toString());
				rawData = baos.toByteArray();
				break;
			case 2:
				// Without a prior setTask this throws, the catch logs it, and encode returns null.
				if(task==null)throw new NullPointerException("异常。调用联盟任务领取奖励命令..需先设置需要领奖任务对象...");
				jsr = new JSONObject();
				jsr.put("questId", task.getIndex());
				GameUtils.writeShortString(dos, jsr.toString());
				rawData = baos.toByteArray();
				break;
			}
		}catch(Exception e){
			Logger.log("----编码-- 联盟任务--encoder()...发送数据时异常"+e.toString());
		}finally{
			if(dos!=null){
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(baos!=null){
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return rawData;
	}
	/**
	 * 更新单个任务....
	 */
	private void readAllianceTask(JSONObject jo,ItemDetail it){
		if(jo==null||it==null){
			throw new NullPointerException("异常。...readAllianceTask()..请检查 == null");
		}
		int id,state,questKind,tColor,width,height,leftCount,maxCount;
		id = jo.optInt("questId");
		questKind = jo.optInt("questType");
		state = jo.optInt("questState");
		String name = jo.optString("title");
		String title = jo.optString("description");
		String detail = jo.optString("targetDes");
		tColor = jo.optInt("targetDesColor");
		String extra = jo.optString("rewardDes");
		width = jo.optInt("currentCounts");//当前值
		height = jo.optInt("questNeedCounts");//需要次数
		leftCount = jo.optInt("finishCounts");//已完成次数
		maxCount = jo.optInt("totalCounts");//总次数
		it.setIndex(id);
		// Only states 0, 1 and 2 are copied; any other value leaves the item's previous state.
		switch(state){
		case 0: it.setState((byte)0); break;
		case 1: it.setState((byte)1); break;
		case 2: it.setState((byte)2); break;
		}
		// Server quest types are shifted down by one: type 1 becomes kind 0 and type 2 becomes
		// kind 1, while other values pass through unchanged before the byte cast.
		switch(questKind){
		case 1:questKind = 0;break;
		case 2:questKind = 1;break;
		}
		it.setKind((byte)questKind);
		it.setName(name);
		it.setTitle(title);
		it.setDetail(detail);
		it.setColor(tColor);
		it.setExtra(extra);
		// Progress counts go into general-purpose slots: current count as width, needed count as
		// height, finished count as min value and total as max value.
		it.setWidth(width);
		it.setHeight(height);
		it.setMinValue(leftCount);
		it.setMaxValue(maxCount);
		Logger.log("联盟任务:【"+name+"】_状态:"+it.getStateText()+"_类型:"+questKind);
	}
}
