/*
 * Builds a fixed 120 by 180 item card showing an item's name, icon, first attribute name and a
 * bonus line, with every child added hidden. It also keeps two UI bitmaps that setImageState swaps
 * onto the card.
 */
package unnamed;

import android.graphics.Bitmap;

public class ChoiceDialog3 extends ListenableWidget {
    private Bitmap onBitmap;
	private Bitmap offBitmap;
    
	public ChoiceDialog3(ItemData4 data) {
		setWidth(120);
        setHeight(180);
        setStateFlag((byte) 35);

		// With null data no children are added and both bitmaps stay null, so a later
		// setImageState passes null to setImage0.
		if(data != null){
            TextLabel nameLabel = new TextLabel(getWidth()>>1, 15);
            nameLabel.setAlignFlags(17);
            nameLabel.setText(data.getItemName());
            nameLabel.setVisible(false);
            addComponent(nameLabel);

            // The icon is centred horizontally at x 60 and sits at y (180 >> 1) - 15 = 75.
            Button2 equipView = new Button2(getWidth() >> 1, (getHeight() >> 1) - 15);
            equipView.setAlignFlags(3);
            equipView.setImage(data.getIcon());
            equipView.setVisible(false);
            addComponent(equipView);

            // The attribute label starts 10 px below the icon's bottom and gets a width of 120 - 6
            // = 114.
            TextLabel attrsLabel = new TextLabel(getWidth()>>1, equipView.getBottom()+10, getWidth()-6);
            attrsLabel.setAlignFlags(17);
            // Only the first attribute name is shown; an empty array throws
            // ArrayIndexOutOfBoundsException here.
            attrsLabel.setText(data.getAttrNames()[0]);
            attrsLabel.setVisible(false);
            attrsLabel.setAlignFlags(3);
            addComponent(attrsLabel);
            
            
            TextLabel priceLabel = new TextLabel(getWidth()>>1, attrsLabel.getBottom()+8);
            priceLabel.setAlignFlags(17);
            priceLabel.setText(LanguageStrings.getString((short)837) + data.getBonus() + LanguageStrings.getString((short)838));
            priceLabel.setVisible(false);
            priceLabel.setAlignFlags(3);
            addComponent(priceLabel);
            
            // Bitmaps 192 and 191 are held for setImageState.
            onBitmap = GameResourceCache.loadUiBitmap(192);
            offBitmap = GameResourceCache.loadUiBitmap(191);
        }
        
	}
	
	/**
	 * Only 0 and 1 change the image; any other value leaves the current image in place.
	 */
	public void setImageState(byte on) {
        if (on == 0)
        	setImage0(offBitmap);
        else if (on == 1)
        	setImage0(onBitmap);
    }

    @Override
    public void destroy() {
        super.destroy();
        onBitmap = null;
        offBitmap = null;
    }



}
