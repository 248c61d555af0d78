/*
 * Decodes server packets for the main menu and passes the results to the MainScene looked up as
 * scene 2 at construction. Instruction 0 carries a JSON menu list, split by position into bottom
 * and left lists. Some bottom entries are dropped while the novice guide is active. Instruction 1
 * carries guide items with jump targets, ignored during the guide. reset clears the scene
 * reference. encode only yields an empty payload for instruction 0.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuCodec extends BasePacketHandler {
	/**
	 * 主菜单功能按钮
	 */
	private MainScene menuManager;

	/**
	 * The scene is captured once here; it must be a MainScene or the cast throws.
	 */
	public MenuCodec(byte id) {
		super(id);
		menuManager = (MainScene) (SceneManager.getInstance().getScene((byte) 2));
	}
	
	/**
	 * Returns [bottom, left] when the JSON has a "map" array, otherwise an empty list, including
	 * on malformed JSON. Entries whose position is neither 2 nor 3 are dropped. PlayerInfo fields
	 * are reused: kind holds menuId, level holds order - 1 (order 1 becomes 0), and power holds
	 * position.
	 */
	public static List parseMenus(String jsonStr){
		List menus = new ArrayList();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			JSONArray optJSONArray = jsonObj.optJSONArray("map");
			if(optJSONArray != null){
				List bottomMenus = new ArrayList();
				List leftMenus = new ArrayList();
			    for(int i=0;i<optJSONArray.length();i++){
			    	JSONObject menu = (JSONObject) optJSONArray.opt(i);
			    	if(menu!=null){
			    		PlayerInfo info = new PlayerInfo();
			    		info.setKind(menu.optInt("menuId"));
			    		info.setLevel(menu.optInt("order")-1);
			    		int pos = menu.optInt("position");
				    	info.setPower(pos);
				    	
				    	if(pos == 2){
					    	leftMenus.add(info);
				    	}else if(pos == 3){
				    		bottomMenus.add(info);
				    	}
						Logger.log("=============服务器推送消息主菜单界面消息来了=============="+"***服务器推送菜单列表id:"+info.getKindCode());
			    	}
			    }
			    // This order is relied on by decode, which reads index 0 as bottom and index 1 as
			    // left.
			    menus.add(bottomMenus);
			    menus.add(leftMenus);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return menus;
	}
	
	@Override
	public void reset() {
		menuManager = null;
	}

	@Override
	public void decode(short insId, byte[] data) {
		ByteArrayInputStream bais = new ByteArrayInputStream(
				data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			switch (insId) {
			case 0: {
				String mapData = GameUtils.readShortString(dis);//menu list
				Logger.log("\n\n =============服务器推送消息主菜单界面消息来了============== \n\n");
				// Without a "map" array the list is empty, so get(0) throws; the outer catch logs
				// it and the scene is left unchanged.
				List menus = parseMenus(mapData);
				List bottomMenus = (List) menus.get(0);
				List leftMenus = (List) menus.get(1);
				
				//引导开启时移除这些菜单
				if(NoviceGuide.getInstance().isActive()){
					// Bottom entries with menuId 2, 4, 8 or 12 are removed. The i-- after each
					// removal re-checks the element that shifted into slot i, so with ids [2, 4,
					// 5] both 2 and 4 go and 5 stays.
					for (int i=0;i<bottomMenus.size();i++) {
						PlayerInfo info = (PlayerInfo) bottomMenus.get(i);
						switch (info.getKindCode()) {
							case 2:
							case 8:
							case 4:
							case 12:
								bottomMenus.remove(i);
								i--;
								break;
								
							default:
								break;
						}
					}
				}
				menuManager.setItemLists(bottomMenus, leftMenus);
				break;
			}
			case 1: {
				// While the guide runs, guide items are discarded without being read.
				if(NoviceGuide.getInstance().isActive()){
					return;
				}
				String jsonStr = GameUtils.readShortString(dis);
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				// If handleResponse returns false, processing stops here and the scene is not
				// updated.
				if(!AllianceNetHandler.handleResponse(jsonObj, true)){
					break;
				}
				
				JSONArray optJSONArray = jsonObj.optJSONArray("map");
				if(optJSONArray != null){
				    List menus = new ArrayList();
				    for(int i=0;i<optJSONArray.length();i++){
				    	JSONObject menu = (JSONObject) optJSONArray.opt(i);
				    	if(menu!=null){
				    		// Same field reuse as parseMenus, plus rank holds gotoType, timestamp
				    		// holds gotoId, then description and iconId. Unlike parseMenus,
				    		// entries of every position are kept in one list.
				    		PlayerInfo info = new PlayerInfo();
				    		info.setKind(menu.optInt("menuId"));
				    		info.setLevel(menu.optInt("order")-1);
					    	info.setPower(menu.optInt("position"));
					    	info.setRank(menu.optInt("gotoType"));
					    	info.setTimestamp(menu.optLong("gotoId"));
					    	info.setDescription(menu.optString("describe"));
					    	info.setIconId(menu.optInt("iconId"));
					    	menus.add(info);
				    	}
				    }
				   menuManager.setGuideItems(menus);
				}
				
				break;
			}
			}
		} catch (Exception e) {
			Logger
					.log("--- decode()...主界面功能按钮解码异常" + e.toString());
		}finally{
			if(dis != null){
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(bais != null){
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public byte[] encode(short insId) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		switch (insId) {
		case 0: {
			try {
				// The bytes are captured before finally runs, so closing the streams afterwards
				// does not change the returned value.
				return baos.toByteArray();
			} catch (Exception e) {
				Logger.log("----编码-- encoder()...主界面功能按钮发送数据时异常"
								+ e.toString());
			}finally{
				if(dos != null){
					try {
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(baos != null){
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
		default: {
			break;
		}
		}
		return null;
	}
}
