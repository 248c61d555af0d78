/*
 * Builds a panel from a JSON description: the "class" array becomes a name-to-attributes map and
 * the "content" array becomes matched text and class lists. All three are handed to a RichMessage,
 * which adds itself to this layout. destroy releases that message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentPanel extends ContainerLayout
{
	private RichMessage message;
	
	public ContentPanel(JSONObject json2)
	{
		super();
		
		// Insertion order is kept; a repeated name replaces the earlier attributes but keeps its
		// first position.
		LinkedHashMap<String, String> classMap = new LinkedHashMap<String, String>();
		ArrayList<String> classContent = new ArrayList<String>();
		ArrayList<String> classManager = new ArrayList<String>();
		
		JSONArray jsonArray = json2.optJSONArray("class");
		if(null != jsonArray)
		{
			for(int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				classMap.put(jsonObject.optString("name"), jsonObject.optString("attributes"));
			}
		}
		
		JSONArray jsonArray1 = json2.optJSONArray("content");
		
		if(null != jsonArray1)
		{
			for(int i = 0; i < jsonArray1.length(); i++)
			{
				JSONObject jsonObject = jsonArray1.optJSONObject(i);
				String s1 = jsonObject.optString("text");
				String s2 = jsonObject.optString("class");
				// Both lists grow together, so index i of classContent and classManager comes from
				// the same content entry; a missing key gives an empty string.
				classContent.add(s1);
				classManager.add(s2);
			}
		}
		
		loadContent(classMap, classContent, classManager);
	}
	
	private void loadContent(LinkedHashMap<String, String> classMap, ArrayList<String> classContent, ArrayList<String> classManager)
	{
		message = new RichMessage(classMap, classContent, classManager);
		
		message.addAllToLayout(this);
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
		if(message != null)
		{
			message.recycle();
			message = null;
		}
	}
}
