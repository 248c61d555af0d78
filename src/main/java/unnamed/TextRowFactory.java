/*
 * Supplies a single child. Index 1 yields a TextLabel with id 2 that shows the given text in
 * opaque green; every other index returns null.
 */
package unnamed;

class TextRowFactory implements ChildProvider{
	final ColumnInfoView owner;
	final String text;
	
	TextRowFactory(ColumnInfoView view, String label) {
		owner = view;
		text = label;
	}
	@Override
	public UiElement getChild(int index) {
		TextLabel item =null;
		if(index == 0x01){
			item = new TextLabel(0, 0);
			item.setId(2);
			item.setTextAndFont(text, GuideColors.style4Font18);
			item.setColor(-16711936);
		}
		
		return item;
	}

}
