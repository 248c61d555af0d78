/*
 * Holds a record on top of ItemData4: parallel float, byte and String arrays, a position and
 * width, a value/max pair, and owned sub-objects, all filled through setters. Static helpers turn
 * a type code or state code into a localized name, with string 632 as the fallback for unknown
 * codes. reset resets and drops the owned resource, pane, child items and handle.
 */
package unnamed;

public class StageData3 extends ItemData4 {
    private float[] widths;
      private float[] heights;
      private byte[] flags;
      private String[] names;
      private byte[] codes;
      private byte[] extra;
      private ItemData4[] children;
      /**
       * Returned by getStrengthenCost and set through setCount.
       */
      private int count6;
      private ItemData4[] items;
      private byte kind;
      private short width;
      private byte max;
      private byte value;
      private short left;
      private short top;
      private ItemGridModel resource;
      /**
       * Within this class only reset touches it, releasing it and clearing the reference.
       */
      private BallHero handle;
      private ItemList pane;
      private byte[] mask;
      private float[] scales;
      private float[] offsets;
      private byte[] palette;
      private byte[] tiles;
      private boolean enabled;

      /**
       * New records start in slot 0 and disabled.
       */
      public StageData3() {
        this.setSlot((byte)0);
        this.enabled = false;
    }

    /**
     * Maps type codes 1-8 to fixed string ids, e.g. 5 gives string 1166; any other code, including
     * 0 and negatives, gives string 632.
     */
    public static String getTypeName(byte kind) {
         String name;
         switch(kind) {
            case 1:
               name = LanguageStrings.getString((short)1170);
               break;
            case 2:
               name = LanguageStrings.getString((short)1167);
               break;
           case 3:
              name = LanguageStrings.getString((short)1168);
              break;
           case 4:
              name = LanguageStrings.getString((short)1171);
              break;
           case 5:
              name = LanguageStrings.getString((short)1166);
              break;
           case 6:
              name = LanguageStrings.getString((short)1172);
              break;
           case 7:
              name = LanguageStrings.getString((short)1169);
              break;
           case 8:
              name = LanguageStrings.getString((short)1173);
              break;
           default:
              name = LanguageStrings.getString((short)632);
      }

        return name;
   }

   /**
    * Same pattern for state codes 1-8, e.g. 3 gives string 1652, also falling back to 632.
    */
   public static String getStateName(byte state) {
        String name;
        switch(state) {
           case 1:
               name = LanguageStrings.getString((short)1655);
               break;
           case 2:
              name = LanguageStrings.getString((short)1658);
              break;
           case 3:
              name = LanguageStrings.getString((short)1652);
              break;
           case 4:
              name = LanguageStrings.getString((short)1653);
              break;
           case 5:
              name = LanguageStrings.getString((short)1659);
              break;
          case 6:
              name = LanguageStrings.getString((short)1656);
              break;
           case 7:
               name = LanguageStrings.getString((short)1654);
               break;
           case 8:
               name = LanguageStrings.getString((short)1657);
               break;
            default:
               name = LanguageStrings.getString((short)632);
      }

         return name;
   }

    /**
     * Counts entries of scales whose integer part is positive, but only over the first mask.length
     * entries, so scales must be at least as long as mask; a null or empty mask gives 0. Fractions
     * are truncated: scales {0.5, 2.0, -1} with a 3-byte mask give 1, while countPositive gives 2.
     */
    public byte countPositiveBytes() {
    byte count = 0;
    if (this.mask != null && this.mask.length > 0) {
        for(byte i = 0; i < this.mask.length; ++i) {
            if ((int)this.scales[i] > 0) {
               ++count;
            }
         }
      }

      return count;
    }

    public byte[] getMask() {
        return this.mask;
    }

    public float[] getScales() {
        return this.scales;
    }

    /**
     * Counts every scale strictly above 0.0 across the whole array, independent of mask; a null
     * array gives 0.
     */
    public int countPositive() {
         int count = 0;
         if (this.scales != null) {
             for(int i = 0; i < this.scales.length; ++i) {
             if (this.scales[i] > 0.0F) {
                 ++count;
              }
           }
        }

       return count;
    }

    public float[] getOffsets() {
        return this.offsets;
    }

    public String[] getNames() {
        return this.names;
    }

    public byte[] getCodes() {
        return this.codes;
    }

    public byte[] getFlags() {
        return this.flags;
    }

    public byte[] getExtra() {
        return this.extra;
    }

    public byte[] getPalette() {
        return this.palette;
    }

    public byte[] getTiles() {
        return this.tiles;
    }

    public float[] getWidths() {
        return this.widths;
    }

    public float[] getHeights() {
        return this.heights;
    }

    public ItemGridModel getResource() {
        return this.resource;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ItemList getPane() {
        return this.pane;
    }

    public ItemData4[] getItems() {
        return this.items;
    }

    public int getStrengthenCost() {
        return this.count6;
    }

    /**
     * The record owns its pane: the previous one is reset before the new one is stored, so passing
     * the current pane again resets it first.
     */
    public void setPane(ItemList model) {
        if(pane != null) {
            pane.reset();
            pane = null;
        }

        pane = model;
    }

    /**
     * Unlike setPane, the old resource is replaced without being reset.
     */
    public void setResource(ItemGridModel resource) {
        this.resource = resource;
    }

    /**
     * Setters store the caller's array itself, so later changes by the caller show through the
     * getters.
     */
    public void setMask(byte[] mask) {
        this.mask = mask;
    }

    public void setScales(float[] scales) {
        this.scales = scales;
    }

    public void setItems(ItemData4[] items) {
        this.items = items;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public void setPalette(byte[] palette) {
        this.palette = palette;
    }

    public void setOffsets(float[] offsets) {
        this.offsets = offsets;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public void setLeft(short left) {
        this.left = left;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFlags(byte[] flags) {
        this.flags = flags;
    }

    public void setWidths(float[] floats) {
        this.widths = floats;
    }

    public void setTop(short top) {
        this.top = top;
    }

    public void setTiles(byte[] tiles) {
        this.tiles = tiles;
    }

    public void setHeights(float[] floats) {
        this.heights = floats;
    }

    public void setValue(byte value) {
        this.value = value;
    }

    public void setCodes(byte[] codes) {
        this.codes = codes;
    }

    public void setMax(byte max) {
        this.max = max;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setType(byte type) {
        this.kind = type;
    }

    public void setCount(int count) {
        this.count6 = count;
    }

    /**
     * Resets the owned resource, pane, children, items and handle before dropping them, and
     * empties names; the float and byte arrays are left as they are.
     */
    @Override
    public void reset() {
         super.reset();
        if(this.resource != null) {
            this.resource.reset();
            this.resource = null;
        }

        if(this.pane != null) {
            this.pane.reset();
            this.pane = null;
        }

        int i;
        if(this.names != null) {
            for(i = 0; i < this.names.length; ++i) {
                this.names[i] = null;
            }

            this.names = null;
        }

        if(this.children != null) {
            for(i = 0; i < this.children.length; ++i) {
                if(this.children[i] != null) {
                    this.children[i].reset();
                    this.children[i] = null;
                }
            }

            this.children = null;
        }

        if(this.items != null) {
            for(i = 0; i < this.items.length; ++i) {
                if(this.items[i] != null) {
                    this.items[i].reset();
                    this.items[i] = null;
                }
            }

            this.items = null;
        }

        if(this.handle != null) {
            this.handle.release();
            this.handle = null;
        }

    }

    public short getWidth() {
        return this.width;
    }

    public byte getValue() {
        return this.value;
    }

    public byte getMax() {
        return this.max;
    }

    /**
     * Signed byte comparison, e.g. value 3 with max 5 gives true, value 5 with max 5 gives false.
     */
    public boolean isBelowMax() {
        boolean ret = false;
        if(this.value < this.max) {
            ret = true;
        }

        return ret;
    }

    /**
     * Always string 1651, whatever the record's fields hold.
     */
    public String getLabel() {
        return LanguageStrings.getString((short)1651);
    }

    public short getLeft() {
        return this.left;
    }

    public short getTop() {
        return this.top;
    }

    public byte getType() {
        return this.kind;
    }
}
