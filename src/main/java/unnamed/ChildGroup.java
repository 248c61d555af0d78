/*
 * Holds one frame's tile sprites and collision areas and measures the frame's extent. Each bound
 * getter asks every child for its bounds through getBounds, using the same sheet, sprite and logic
 * offset, and keeps the extreme edge. getWidth and getHeight subtract the minimum from the maximum
 * at offset 0,0. clear resets and drops both arrays, after which every bound getter returns 0.
 */
package unnamed;

final class ChildGroup {
    int padding;

    /**
     * Example: children spanning left 10 to right 40 and left -5 to right 20 give maxX 40 and minX
     * -5, so the width is 45.
     */
    public int getWidth(SpriteSheet sheet, AnimatedSprite sprite) {
        return getMaxX(sheet, sprite, 0, 0) - getMinX(sheet, sprite, 0, 0);
    }

    public int getMinX(SpriteSheet sheet, AnimatedSprite sprite, int logicX, int logicY) {
        // With children null the result is 0. A non-null array must hold at least one non-null
        // child, because element 0 is read without a check and seeds the minimum before the loop
        // compares the rest.
        int minX = 0;
        if (children != null) {
            minX = children[0].getBounds(sheet, sprite, logicX, logicY).left;
            for (int i = 1; i < children.length; i++) {
                MemberSlot bounds = children[i].getBounds(sheet, sprite, logicX, logicY);
                if (minX > bounds.left) {
                    minX = bounds.left;
                }
            }
        }
        return minX;
    }

    /**
     * Stored by reference in setChildren, and clear() writes null into this same array's slots, so
     * a caller that keeps the array sees it emptied.
     */
    private TileSprite[] children;

    public void setChildren(TileSprite[] children) {
        this.children = children;
    }

    public TileSprite[] getChildren() {
        return children;
    }

    ///////////////////////////////碰撞区域///////////////////////////////////////////

    public int getHeight(SpriteSheet sheet, AnimatedSprite sprite) {
        return getMaxY(sheet, sprite, 0, 0) - getMinY(sheet, sprite, 0, 0);
    }

    /**
     * 碰撞区域。
     * 支持多个碰撞区域。
     */
    MemberSlot[] collisionAreas;

    public int getMinY(SpriteSheet sheet, AnimatedSprite sprite, int logicX, int logicY) {
        int minY = 0;
        if (children != null) {
            minY = children[0].getBounds(sheet, sprite, logicX, logicY).top;
            for (int i = 1; i < children.length; i++) {
                MemberSlot bounds = children[i].getBounds(sheet, sprite, logicX, logicY);
                if (minY > bounds.top) {
                    minY = bounds.top;
                }
            }
        }
        return minY;
    }

    /**
     * Each child is reset before its slot is nulled, and null slots are skipped.
     */
    public void clear() {
        if (collisionAreas != null) {
            for (int i = 0; i < collisionAreas.length; i++) {
                collisionAreas[i] = null;
            }
            collisionAreas = null;
        }
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                if (children[i] != null) {
                    children[i].reset();
                    children[i] = null;
                }
            }
            children = null;
        }
    }

    public int getMaxX(SpriteSheet sheet, AnimatedSprite sprite, int logicX, int logicY) {
        int maxX = 0;
        if (children != null) {
            maxX = children[0].getBounds(sheet, sprite, logicX, logicY).right;
            for (int i = 1; i < children.length; i++) {
                MemberSlot bounds = children[i].getBounds(sheet, sprite, logicX, logicY);
                if (maxX < bounds.right) {
                    maxX = bounds.right;
                }
            }
        }
        return maxX;
    }

    public int getMaxY(SpriteSheet sheet, AnimatedSprite sprite, int logicX, int logicY) {
        int maxY = 0;
        if (children != null) {
            maxY = children[0].getBounds(sheet, sprite, logicX, logicY).bottom;
            for (int i = 1; i < children.length; i++) {
                MemberSlot bounds = children[i].getBounds(sheet, sprite, logicX, logicY);
                if (maxY < bounds.bottom) {
                    maxY = bounds.bottom;
                }
            }
        }
        return maxY;
    }

    /**
     * Writes the children and each collision area's position and size to Logger instead of
     * building a string, and returns an empty string. Every collisionAreas entry must be non-null
     * here.
     */
    @Override
    public String toString() {
        Logger.logWhen("帧数据开始。。。。。", false);
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                Logger.logWhen("=======图块贴图:" + children[i], false);
            }
        }
        if (collisionAreas != null) {
            for (int i = 0; i < collisionAreas.length; i++) {
                Logger.logWhen("=======碰撞区域-X:" + collisionAreas[i].left + "Y:" +
                        collisionAreas[i].top + "W:" + collisionAreas[i].width() +
                        "H:" + collisionAreas[i].height(), false);
            }
        }
        Logger.logWhen("帧数据END。。。。。", false);
        return "";
    }
}
