/*
 * Extends a filter adapter. Its starting selection is a caller-given index array, with a fallback
 * to every index, and that array stays pinned as the locked selection. The static encodeFilter()
 * separately turns an id list into a byte payload with a fixed header.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class FilterOptions
extends FilterAdapter {
    public static final int[] defaultIndexes = {0, 1, 2, 3, 4};
    private int[] indexes;

    /**
     * A non-empty selected array wins. Otherwise the selection comes from getAllIndices().
     */
    public FilterOptions(int[] selected, String[] labels, int[] values) {
        super(labels, values, LanguageStrings.getString((short)1794));
        this.indexes = selected;
        if (this.indexes != null && this.indexes.length > 0) {
            this.setSelection(this.indexes, true);
        } else {
            this.setSelection(this.getAllIndices(), true);
        }
    }

    /**
     * The output is a count byte of 1, then one group: a 0 byte, a length byte, and each id as a
     * 4-byte int. Null or empty ids give the three bytes 1, 0, 0. For {7, 9} the result is 1, 0, 2
     * and then two ints, 11 bytes in all. writeByte keeps only the low 8 bits of the length.
     */
    public static byte[] encodeFilter(int[] ids) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeByte(1);
            for (int i = 0; i < 1; ++i) {
                dataOutputStream.writeByte(0);
                if (ids != null && ids.length > 0) {
                    dataOutputStream.writeByte(ids.length);
                    for (int j = 0; j < ids.length; ++j) {
                        dataOutputStream.writeInt(ids[j]);
                    }
                    // Skips the zero length byte that is written only in the empty case.
                    continue;
                }
                dataOutputStream.writeByte(0);
            }
            return byteArrayOutputStream.toByteArray();
        }
        catch (Exception exception) {
            Logger.log("异常。发送筛选条件异常。");
            return null;
        }
    }

    @Override
    public void lockSelection(int[] selection) {
        // When the constructor received a non-empty array, that array is locked and the argument
        // is ignored.
        if (this.indexes != null && this.indexes.length > 0) {
            super.lockSelection(this.indexes);
        } else {
            super.lockSelection(selection);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        this.indexes = null;
    }
}
