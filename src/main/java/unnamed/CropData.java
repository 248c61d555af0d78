/*
 * Holds an image id, its index in an image table and the MemberSlot rectangles cut from it;
 * clearRects nulls and drops the rectangles, and toString logs them.
 */
package unnamed;

final class CropData {
    int imageId;
    /** The rectangles making up the image to be drawn */
    MemberSlot[] cropRects;
    int indexInTable;

    CropData() {
    }

    public void clearRects() {
        if (cropRects != null) {
            for (int i = 0; i < cropRects.length; i++) {
                cropRects[i] = null;
            }

            cropRects = null;
        }
    }

    @Override
    public String toString() {
        Logger.logWhen("切图数据--开始-imageID:" + imageId + "在图片表中的索引:" + indexInTable, false);
        if (cropRects != null) {
            for (int i = 0; i < cropRects.length; i++) {
                // Each entry must be non-null; a cleared object has a null array and skips this
                // loop.
                Logger.logWhen("x:" + cropRects[i].left + "Y:" + cropRects[i].top + "W:" + cropRects[i].width() + "H:" + cropRects[i].height(), false);
            }
        }
        Logger.logWhen("切图数据--结束-imageID:" + imageId + "在图片表中的索引:" + indexInTable, false);
        // The data goes to the log only; the returned string is a single space.
        return " ";
    }
}
