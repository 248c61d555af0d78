/*
 * Reads one record from a stream in a fixed order: a UTF name, a count byte and that many UTF
 * strings, then a count byte and that many ints. Any read error is caught and logged with the name
 * read so far, leaving the later fields null.
 */
package unnamed;

import java.io.DataInputStream;

public class PackedRecord {
   private String name;
   private String[] strings;
   private int[] values;

   public PackedRecord(DataInputStream dis) {
      try {
         this.name = dis.readUTF();
         // The count is a signed byte, so a record holds at most 127 entries; a negative count
         // makes the array allocation throw into the catch.
         byte stringCount = dis.readByte();
         this.strings = new String[stringCount];

         int i;
         for(i = 0; i < stringCount; ++i) {
            this.strings[i] = dis.readUTF();
         }

         byte valueCount = dis.readByte();
         this.values = new int[valueCount];

         for(i = 0; i < valueCount; ++i) {
            this.values[i] = dis.readInt();
         }
      } catch (Exception ex) {
         Logger.log(ex.toString() + "" + this.name);
      }

   }

   public String getName() {
      return this.name;
   }

   public String[] getStrings() {
      return this.strings;
   }

   public int[] getValues() {
      return this.values;
   }

   public void clear() {
      this.name = null;
      if(this.strings != null) {
         for(int i = 0; i < this.strings.length; ++i) {
            this.strings[i] = null;
         }

         this.strings = null;
      }

      this.values = null;
   }
}
