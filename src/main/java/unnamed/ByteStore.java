/*
 * Keeps one byte slot per GuildData.tabLabels entry, sized once at construction.
 */
package unnamed;

class ByteStore{
    private byte[] data;
    private byte tag;

    public ByteStore(byte tag){
        data = new byte[GuildData.tabLabels.length];
        this.tag = tag;
    }

    public byte get(byte index){
        return data[(int)index];
    }

    public void clear(){
        data = null;
    }

    public void set(byte index , byte value){
        // Indexes at or past the length are dropped silently; negative indexes still throw.
        if(index < data.length){
            data[(int)index] = value;
        }
    }
}
