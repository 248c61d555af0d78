/*
 * Turns a style map and two parallel lists of texts and slots into owned style and segment
 * objects, then lays the segments out as labels in a container. The constructor empties all three
 * inputs it is given, so callers lose their contents. recycle clears and nulls both collections,
 * after which getTextMap returns null and addAllToLayout must not be called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RichMessage 
{
	private LinkedHashMap textMap = new LinkedHashMap();
	
	private ArrayList segments = new ArrayList();
	
	RichMessage(LinkedHashMap typecolors, ArrayList typetexts, ArrayList slots)
	{
		if(typecolors != null) 
		{
			Iterator it = typecolors.entrySet().iterator();
			while(it.hasNext()) 
			{
				// 建立key - value映射
				Map.Entry m = (Map.Entry)it.next();
				String key = (String)m.getKey();
				String value = (String)m.getValue();
				RichMessageStyle uirichtextview = new RichMessageStyle(key, value);
				uirichtextview.setOwner(this);
				this.textMap.put(key, uirichtextview);
			}
			// 清空临时map
			typecolors.clear();
		}
		
		// Segments are built only when both lists exist and have equal sizes; otherwise none are
		// built, though the lists are still cleared below.
		if(typetexts != null && slots != null && typetexts.size() == slots.size())
		{
			for(int i=0; i<typetexts.size(); i++) 
			{
				String txt = (String)typetexts.get(i);
				String slot = (String)slots.get(i);
				RichSegment um = new RichSegment(txt,slot);
				um.setOwner(this);
				segments.add(um);
			}
		}
		if(typetexts != null) 
		{
			typetexts.clear();
		}
		if(slots != null) 
		{
			slots.clear();
		}
	}
	
	LinkedHashMap getTextMap() 
	{
		return textMap;
	}
	
	void addAllToLayout(ContainerLayout lyaoutRichMessage) 
	{	
		if (lyaoutRichMessage == null) 
		{
			Logger.log("RichMessageObject->addAllUIRichTextViewToLayout()," +
					"lyaoutRichMessage==null");
			return;
		}
		int tx = 0;
		int ty = 0;
		// Labels flow left to right 3 px apart; a segment whose text ends in a newline starts the
		// next line at x 0, 5 px below that label's bottom.
		for(int i=0; i<segments.size(); i++) 
		{
			RichSegment um = (RichSegment)segments.get(i);
			if(um != null) 
			{
				ActionLabel label = um.createLabel(tx, ty);
				lyaoutRichMessage.addComponent(label);
				if(um.getText().endsWith("\n")) 
				{
					ty = label.getBottom()+5;
					tx = 0;
				} 
				else 
				{
					tx = label.getRight()+3;
				}
			}
		}
	}
	
	void recycle() 
	{
		if(textMap != null) 
		{
			Iterator it = this.textMap.entrySet().iterator();
			while(it.hasNext()) 
			{
				Map.Entry m = (Map.Entry)it.next();
				RichMessageStyle urts = (RichMessageStyle)m.getValue();
				urts.clear();
			}
			textMap.clear();
			textMap = null;
		}
		if(this.segments != null) 
		{
			for(int i=0; i<this.segments.size(); i++) 
			{
				RichSegment um = (RichSegment)this.segments.get(i);
				if(um != null) 
				{
					um.dispose();
				}
			}
			this.segments.clear();
			this.segments = null;
		}
	}
}
