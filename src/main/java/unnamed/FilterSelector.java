/*
 * A filter dialog in which setFilterTypes places one option panel per requested filter type, side
 * by side. Each panel gets its labels and values from the static table loaded from
 * data/filter.rui, and its initial selection from the static subTypes cache. okButton hides the
 * dialog without checks. confirmButton runs validateSelections, which toasts and stops at the
 * first type with nothing chosen, and on success calls listener4 and then hides. Results are read
 * with getFilterJson or getFilterBytes, which map each local type through toServerType.
 * cacheSelections copies the panels' selected indexes into the static cache for the next dialog.
 * Types 9 and 10 share the panels and caches of types 4 and 8.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterSelector extends ToastPanel {

	private Button2 okButton;
	private Button2 confirmButton;
	private Bitmap icon;
	/**
	 * Set by setFilterTypes; its order fixes the panel order, the validation order and the order
	 * of entries in both exports.
	 */
	private byte[] filterTypes;
	/**
	 * Each panel field is built only when its type appears in filterTypes and stays null
	 * otherwise.
	 */
	private FilterOptions panel0;
	private OptionListView panel1;
	private SelectionList panel2;
	private SelectionList2 panel3;
	private SelectableListPanel panel4;
	private PresetListView panel5;
	private ChoiceListView panel6;
	private ChoiceList panel7;
	private EnhanceLevelPanel panel8;
	/**
	 * Raw map looked up with a boxed byte main type, whose values are cast to FilterData.
	 */
	public static HashMap filterConfigs;
    /**
     * Each subTypes array holds the selected indexes cached for one panel and is passed to that
     * panel's constructor as its starting selection; null means nothing is cached.
     */
    public static int[] subTypes0;

    public static int[] subTypes1;
    public static int[] subTypes2;
    public static int[] subTypes3;
    public static int[] subTypes4;
    public static int[] subTypes5;
    public static int[] subTypes6;
    public static int[] subTypes7;
	public static int[] subTypes8;
	
	public FilterSelector() {
		// The dialog is centred on the design screen at 250 by 450; setFilterTypes later changes
		// the width.
		super(GameActivity.getDesignWidth() >> 1,
				 GameActivity.getDesignHeight() >> 1, 250, 450);
		setZAnchor(3);
		icon = GameResourceCache.loadUiBitmap(59);
		setStateFlag((byte) 41);
		Bitmap pic1 = icon;
		Bitmap pic2 = null;
		Bitmap pic3 = GameResourceCache.loadUiBitmap(95);
		Bitmap pic4 = GameResourceCache.loadUiBitmap(157);
		Bitmap pic5 = GameResourceCache.loadUiBitmap(171);
		// Five bitmaps are passed to the panel, and the second slot is left null.
		setBitmaps(new Bitmap[]{pic1, pic2, pic3, pic4, pic5});

		// Placed at the right edge, half the icon's height down; setFilterTypes moves it again
		// after the width changes.
		okButton = new Button2(getWidth() - 2, icon.getHeight() >> 1);
		okButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		okButton.setAlignFlags(10);
		okButton.setId(1);
		addComponent(okButton);

		confirmButton = new Button2(getWidth() - 10, getHeight() - 10);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(110),
				GameResourceCache.loadUiBitmap(111));
		confirmButton.setLabel(LanguageStrings.getString((short) 461));
		confirmButton.setFont(GuideColors.font20);
		confirmButton.setAlignFlags(40);
		confirmButton.setTextColor(-1);
		addComponent(confirmButton);
		// Only the first dialog loads the table. It stays loaded until releaseFilterTable releases
		// it.
		if (filterConfigs == null){
			filterConfigs = DataTableLoader.loadFilters("data/filter.rui");
		}
	}
	
	/**
	 * Clears every cached selection. cacheSelections calls this before re-caching, so a type
	 * missing from the current dialog loses its old selection.
	 */
	public static void clearCachedSelections(){
		subTypes1 = null;
		subTypes2 = null;
		subTypes3 = null;
		subTypes4 = null;
		subTypes5 = null;
		subTypes7 = null;
		subTypes6 = null;
		subTypes0 = null;
		subTypes8 = null;
	}
	
	// Maps a local filter type to the type id that is sent out.
	private byte toServerType(int filterType){
		// Types without a case return -1. Types 0, 4 and 5 all map to 0, and type 3 maps to 8.
		byte sType = -1;
		switch (filterType) {
		case 0:
			sType = 0;
			break;
		case 5:
			sType = 0;
			break;
		case 1:
			sType = 1;
			break;
		case 2:
			sType = 2;
			break;
		case 3:
			sType = 8;
			break;
		case 4:
			sType = 0;
			break;
		case 6:
			sType = 3;
			break;
		case 7:
			sType = 4;
			break;
		case 10:
			sType = 7;
			break;
		case 8:
			sType = 5;
			break;
		case 9:
			sType = 6;
			break;
		}
		return sType;
    }
	
	/**
	 * Each addType...Panel method builds its panel from the cached indexes and the table's names
	 * and values, places it at (x, y) with z-anchor 20, and adds it hidden.
	 */
	private void addTypeZeroPanel(int x, int y) {
		byte key = 0;
        String[] names = getFilterNames(key);
        int[] values = getSubTypes(key);
        panel0 = new FilterOptions(subTypes0, names, values);
		panel0.setPosition(x, y);
		panel0.setZAnchor(20);
        panel0.setVisible(false);
        addSubLayout(panel0);
	}
	
	/**
	 * filterType is 8 or 10. Each reads its own table entry, but both fill panel8 and start from
	 * subTypes8.
	 */
	private void addTypeEightPanel(int x, int y, byte filterType) {
        String[] names = getFilterNames(filterType);
        int[] values = getSubTypes(filterType);
        panel8 = new EnhanceLevelPanel(subTypes8, names, values);
		panel8.setPosition(x, y);
		panel8.setZAnchor(20);
        panel8.setVisible(false);
        addSubLayout(panel8);
	}
	
	/**
	 * Throws NullPointerException if the table holds no entry for the type, or after
	 * releaseFilterTable has set the table to null.
	 */
	private String[] getFilterNames(byte mainType){
		FilterData data = (FilterData)filterConfigs.get(mainType);
		return data.getNames();
	}
	
	/**
	 * The next FilterSelector constructor reloads the table once this has set it to null.
	 */
	public static void releaseFilterTable(){
		if (filterConfigs != null){
			DataTableLoader.releaseFilters(filterConfigs);
		}
		filterConfigs = null;
	}
	
	private void addTypeOnePanel(int x, int y){
		byte key = 1;
		String[] names = getFilterNames(key);
        int[] values = getSubTypes(key);
		panel1 = new OptionListView(subTypes1, names, values);
		panel1.setPosition(x, y);
		panel1.setZAnchor(20);
        panel1.setVisible(false);
        addSubLayout(panel1);
	}
	
	private void addTypeFourPanel(int x, int y, byte filterType) {
        String[] names = getFilterNames(filterType);
        int[] values = getSubTypes(filterType);
        panel4 = new SelectableListPanel(subTypes4, names, values);
		panel4.setPosition(x, y);
		panel4.setZAnchor(20);
        panel4.setVisible(false);
        addSubLayout(panel4);
	}
	
	private int[] getSubTypes(byte mainType){
		FilterData data = (FilterData)filterConfigs.get(mainType);
		return data.getValues();
	}
	
	/**
	 * Returns the panel's selected values, unlike cachePanelValues, which stores indexes. Types
	 * without a case give null.
	 */
	private int[] getSelectedSubTypes(int mainType) {
		int[] sTypes = null;
        switch (mainType) {
        	case 0:
        		sTypes = panel0.getSelectedValues();
        		break;
        	case 5:
				sTypes = panel5.getSelectedValues();
	        	break;
        	case 1:
        		sTypes = panel1.getSelectedValues();
        		break;
            case 2:
                sTypes = panel2.getSelectedValues();
                break;
            case 3:
                sTypes = panel3.getSelectedValues();
                break;
            case 4:
            	sTypes = panel4.getSelectedValues();
            	break;
            case 6:
            	sTypes = panel6.getSelectedValues();
            	break;
            case 8:
            	sTypes = panel8.getSelectedValues();
            	break;
            case 7:
            	sTypes = panel7.getSelectedValues();
            	break;
            case 9:
            	// Types 9 and 10 read the same panels as types 4 and 8.
            	sTypes = panel4.getSelectedValues();
            	break;
            case 10:
            	sTypes = panel8.getSelectedValues();
            	break;
        }
        return sTypes;
    }
	
	private void addTypeTwoPanel(int x, int y) {
		byte key = 2;
        String[] names = getFilterNames(key);
        int[] values = getSubTypes(key);
		panel2 = new SelectionList(subTypes2, names, values);
		panel2.setPosition(x, y);
		panel2.setZAnchor(20);
        panel2.setVisible(false);
        addSubLayout(panel2);
	}

	private void addTypeThreePanel(int x, int y) {
		byte key = 3;
        String[] names = getFilterNames(key);
        int[] values = getSubTypes(key);
		panel3 = new SelectionList2(subTypes3, names, values);
		panel3.setPosition(x, y);
		panel3.setZAnchor(20);
        panel3.setVisible(false);
        addSubLayout(panel3);
	}
	
	/**
	 * Stores indexes rather than values, because the panel constructors take these arrays as their
	 * starting selection. Types 9 and 10 write into subTypes4 and subTypes8.
	 */
	private void cachePanelValues(int mainType){
		switch (mainType) {
		case 0:
			subTypes0 = panel0.getSelectedIndexes();
			break;
		case 5:
			subTypes5 = panel5.getSelectedIndexes();
	    	break;
		case 1:
			subTypes1 = panel1.getSelectedIndexes();
			break;
		case 2:
			subTypes2 = panel2.getSelectedIndexes();
			break;
		case 3:
			subTypes3 = panel3.getSelectedIndexes();
			break;
		case 4:
			subTypes4 = panel4.getSelectedIndexes();
			break;
		case 6:
			subTypes6 = panel6.getSelectedIndexes();
        	break;
		case 8:
			subTypes8 = panel8.getSelectedIndexes();
        	break;
		case 7:
			subTypes7 = panel7.getSelectedIndexes();
        	break;
		case 9:
			subTypes4 = panel4.getSelectedIndexes();
        	break;
		case 10:
			subTypes8 = panel8.getSelectedIndexes();
        	break;
        }
	}
	
	private void addTypeFivePanel(int x, int y){
		byte key = 5;
		String[] names = getFilterNames(key);
        int[] values = getSubTypes(key);
		panel5 = new PresetListView(subTypes5, names, values);
		panel5.setPosition(x, y);
		panel5.setZAnchor(20);
        panel5.setVisible(false);
        addSubLayout(panel5);
	}
	
	private void addTypeSevenPanel(int x, int y) {
		byte key = 7;
        String[] names = getFilterNames(key);
        int[] values = getSubTypes(key);
		panel7 = new ChoiceList(subTypes7, names, values);
		panel7.setPosition(x, y);
		panel7.setZAnchor(20);
        panel7.setVisible(false);
        addSubLayout(panel7);
	}
	
	private void addTypeSixPanel(int x, int y){
		byte key = 6;
        String[] names = getFilterNames(key);
        int[] values = getSubTypes(key);
		panel6 = new ChoiceListView(subTypes6, names, values);
		panel6.setPosition(x, y);
		panel6.setZAnchor(20);
        panel6.setVisible(false);
        addSubLayout(panel6);
	}
	
	@Override
	public void drawWithPaint(Canvas g, Paint p) {
		super.drawWithPaint(g, p);
		draw(g);
		// After the panel and its base drawing, the hint text is drawn 10 px in from the
		// bottom-left corner.
		int x = getScreenX();
		int y = getScreenY();
		int w = getWidth();
		int h = getHeight();
		
		GameUtils.drawText(g, GuideColors.font14, LanguageStrings.getString((short) 470), 
				0xffffffff, x + 10, y + h - 10, 36);
	}

	/**
	 * Must run once before validateSelections or either export, since those read filterTypes and the
	 * panels. Panels are laid out left to right, each starting at the previous one's right edge.
	 * With 3 types the width is 3*178+40 = 574.
	 */
	public void setFilterTypes(byte[] filterType){
		this.filterTypes = filterType;
		int count = 0;
		int offsetX = 20;
		// filterTypes has already been assigned before this check, so a null or empty array is
		// stored and then throws.
		if (filterType == null || filterType.length <= 0 ){
			throw new NullPointerException("异常。setFilterType() -- >> filterType = null");
		}else{
			count = filterType.length;
			int w = count * 178 + 40;
	        boolean even = false;
			// A single type gets a fixed width of 356 and its panel starts at x 89.
			if (count < 2){
				w = 356;
				offsetX = 89;
			}else if(count == 2){
				even = true;
				w = count * 178 + 100;
				offsetX = 40;
			}
			setWidth(w);
		
			// Every panel's top sits 15 px below the icon's height.
			int offsetY = icon.getHeight() + 15;
			setText(LanguageStrings.getString((short) 460));
			for (int i = 0; i < count; i++){
				// An unlisted type adds no panel and leaves offsetX where it was.
				switch (filterType[i]) {
				case 0:
					addTypeZeroPanel(offsetX, offsetY);
					offsetX = panel0.getRight();
					break;
				case 1:
					addTypeOnePanel(offsetX, offsetY);
					offsetX = panel1.getRight();
					break;
				case 2:
					addTypeTwoPanel(offsetX, offsetY);
					offsetX = panel2.getRight();
					break;
				case 3:
					addTypeThreePanel(offsetX, offsetY);
					offsetX = panel3.getRight();
					break;
				case 4:
				case 9:
					addTypeFourPanel(offsetX, offsetY, filterType[i]);
					offsetX = panel4.getRight();
					break;
				case 5:
					addTypeFivePanel(offsetX, offsetY);
					offsetX = panel5.getRight();
					break;
				case 6:
					addTypeSixPanel(offsetX, offsetY);
					offsetX = panel6.getRight();
					break;
				case 7:
					addTypeSevenPanel(offsetX, offsetY);
					offsetX = panel7.getRight();
					break;
				case 8:
				case 10:
					addTypeEightPanel(offsetX, offsetY, filterType[i]);
					offsetX = panel8.getRight();
					break;
				}
		        if (even)
		        	offsetX += 20;
			}
		}
		
		// setWidth changed getWidth since the constructor, so both buttons are moved to the new
		// edges.
		okButton.setPosition(getWidth() - 2, icon.getHeight() >> 1);
		confirmButton.setPosition(getWidth() - 10, getHeight() - 10);
	}
	
	/**
	 * Only the type 0 panel is affected; without one this does nothing.
	 */
	public void setSubTypes(int[] types){
		if (panel0 != null){
			panel0.lockSelection(types);
		}
	}
	
	/**
	 * setFilterTypes must have run first, or filterTypes is null here. The check goes in
	 * filterTypes order and shows a toast only for the first type with no selection.
	 */
	public boolean validateSelections(){
		boolean enter = false;
		for (int i = 0; i < filterTypes.length; i++){
			switch (filterTypes[i]) {
			case 0:
				int[] indexes = panel0.getSelectedValues();
				if (indexes == null){
					String s = LanguageStrings.getString((short) 462);
					GameUtils.showToast(s);
					return enter;
				}
				break;
			case 1:
				indexes = panel1.getSelectedValues();
				if (indexes == null){
					String s = LanguageStrings.getString((short) 463);
					GameUtils.showToast(s);
					return enter;
				}
				break;
			case 2:
				indexes = panel2.getSelectedValues();
				if (indexes == null){
					String s = LanguageStrings.getString((short) 464);
					GameUtils.showToast(s);
					return enter;
				}
				break;
			case 3:
				indexes = panel3.getSelectedValues();
				if (indexes == null){
					String s = LanguageStrings.getString((short) 465);
					GameUtils.showToast(s);
					return enter;
				}
				break;
			case 4:
			case 9:
				indexes = panel4.getSelectedValues();
				if (indexes == null){
					String s;
					if (filterTypes[i] == 9){
						// Types 9 and 8/10 use literal text instead of a LanguageStrings entry.
						s = "请选择徽记类型";
					} else {
						s = LanguageStrings.getString((short) 466);
					}
					GameUtils.showToast(s);
					return enter;
				}
				break;
			case 5:
				indexes = panel5.getSelectedValues();
				if (indexes == null){
					String s = LanguageStrings.getString((short) 467);
					GameUtils.showToast(s);
					return enter;
				}
				break;
			case 6:
				indexes = panel6.getSelectedValues();
				if (indexes == null){
					String s = LanguageStrings.getString((short) 468);
					GameUtils.showToast(s);
					return enter;
				}
				break;
			case 7:
				indexes = panel7.getSelectedValues();
				if (indexes == null){
					String s = LanguageStrings.getString((short) 469);
					GameUtils.showToast(s);
					return enter;
				}
				break;
			case 8:
			case 10:
				indexes = panel8.getSelectedValues();
				if (indexes == null){
					String s = "请选择强化等级";
					GameUtils.showToast(s);
					return enter;
				}
				break;
			}
		}
		
		// Reached only when every listed type has a non-null selection; unlisted types always
		// pass.
		enter = true;
		return enter;
	}
		
	
	@Override
	public void update() {
		super.update();
		// okButton is checked first, so if both buttons report pressed in one update, the dialog
		// only hides.
		if (okButton != null && okButton.isPressed()){
			hide();
		}else if (confirmButton != null && confirmButton.isPressed()){
			// listener4 runs before hide, and only when validation passes; a failed check leaves
			// the dialog open.
			if (validateSelections()){
				if (listener4 != null)
					listener4.onClick(this, 0);
				hide();
			}
		}
	}
	
	/**
	 * After the clear, only types in the current filterTypes get cached entries.
	 */
	public void cacheSelections(){
		clearCachedSelections();
		if (filterTypes != null){
			int filterSize = filterTypes.length;
			if (filterSize > 0){
				for (int i = 0; i < filterSize; i++){
					cachePanelValues(filterTypes[i]);
				}
				Logger.log("缓存筛选器成功。filterSize = " + filterSize);
			}
		}
	}
	
	@Override
	public void destroy(){
		super.destroy();
		okButton = null;
		confirmButton = null;
		icon = null;
		filterTypes = null;
		panel0 = null;
		panel1 = null;
		panel2 = null;
		panel3 = null;
		panel4 = null;
		panel5 = null;
		panel6 = null;
		panel7 = null;
		panel8 = null;
	}
	
	/**
	 * Output shape: {"filterList":[{"type":8,"subTypeList":[{"subType":5}]}]}. An entry with no
	 * selected values has no subTypeList, and a JSONException leaves whatever was built so far.
	 */
	public JSONObject getFilterJson(){
		JSONObject jo = new JSONObject();
		byte filterSize = (byte) filterTypes.length;
		if (filterSize > 0) {
			int filterType;
			byte type = -1;
			JSONArray ja = new JSONArray();
			try {
			jo.put("filterList", ja);
			for (int i = 0; i < filterSize; i++){
				filterType = filterTypes[i];
				// type is the mapped id from toServerType, while getSelectedSubTypes takes the
				// local type.
				type = toServerType(filterType);
				int[] subTypes = getSelectedSubTypes(filterType);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("type", type);
				ja.put(i,jsonObject);
				if (subTypes != null && subTypes.length > 0){
					JSONArray subTypeList = new JSONArray();
					jsonObject.put("subTypeList",subTypeList);
					for (int j = 0; j < subTypes.length; j++){
						JSONObject subType = new JSONObject();
						subTypeList.put(j,subType);
						subType.put("subType",subTypes[j]);
					}
				}
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Logger.log("\n =======筛选器json格式数据========== \n"+jo.toString()+"\n\n");
		return jo;
	}
	
	/**
	 * Layout: a count byte, then for each type its mapped type byte, a value count byte and that
	 * many big-endian 4-byte ints. For example, type 3 with values {5, 7} gives 01 08 02 00000005
	 * 00000007, 11 bytes in all. On any exception it returns null.
	 */
	public byte[] getFilterBytes(){
		byte[] data = null;
		ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
	    DataOutputStream dataOutputStream = new DataOutputStream(
	    		byteOutputStream);
		try {
			byte filterSize = (byte) filterTypes.length;
			dataOutputStream.writeByte(filterSize);
			for (int i = 0; i < filterSize; i++){
				dataOutputStream.writeByte(toServerType(filterTypes[i]));
				int[] subTypes = getSelectedSubTypes(filterTypes[i]);
				if (subTypes != null && subTypes.length > 0){
					// A type with no selection writes a 0 count byte and no ints.
					dataOutputStream.writeByte(subTypes.length);
					for (int j = 0; j < subTypes.length; j++){
						dataOutputStream.writeInt(subTypes[j]);
					}
				}else{
					dataOutputStream.writeByte(0);
				}
			}
			data = byteOutputStream.toByteArray();
		} catch (Exception e) {
			Logger.log("异常。发送筛选条件异常。");
		}finally{
			if (dataOutputStream != null){
				try {
					dataOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	        if(byteOutputStream != null){
	            try {
	            	byteOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
			Logger.log("获取筛选器内容转化为字节数组完毕。");
		}
		return data;
	}

}
