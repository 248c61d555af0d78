/*
 * Holds display data for one skin: a name, a sprite index, a label and an ARGB colour. Each new
 * instance starts with "play" followed by randomInRange(1, 100) as its name, a sprite index from
 * randomInRange(50, 80), string 1095 as its label and -65536 as its colour. clear nulls only the
 * name and the label, so getName and getLabel return null afterwards while the index and colour
 * keep their values.
 */
package unnamed;

public class SkinData {
    private String name = "play" + GameUtils.randomInRange(1, 100);
    private short spriteIndex = (short) GameUtils.randomInRange(50, 80);
    private String label = LanguageStrings.getString((short) 1095);
    private int colorValue = -65536;

    public String getName() {
        return name;
    }

    public void setColorValue(int value) {
        colorValue = value;
    }

    public void setName(String skinName) {
        name = skinName;
    }

    public void setSpriteIndex(short spriteId) {
        spriteIndex = spriteId;
    }

    public short getSpriteIndex() {
        return spriteIndex;
    }

    public void setLabel(String labelText) {
        label = labelText;
    }

    public String getLabel() {
        return label;
    }

    public int getColorValue() {
        return colorValue;
    }

    public void clear() {
        name = null;
        label = null;
    }
}
