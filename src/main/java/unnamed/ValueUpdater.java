/*
 * A layout listener that stores the container's snap delta in moved. When snapping is on, it
 * stores in snapTarget the remainder of the delta's absolute value by step; otherwise snapTarget
 * is 0.
 */
package unnamed;

/**
 * 更新容器的偏移量及对齐余量。
 */
class ValueUpdater implements LayoutListener {
    /**
     * 所在容器对象
     */
    final SnapContainer _Snap;

    ValueUpdater(SnapContainer container) {
        super();
        this._Snap = container;
    }

    @Override
    public void onLayoutChanged() {
        _Snap.moved = _Snap.computeSnapDelta();
        // 开启对齐时，记录偏移量相对步长的余数
        if (_Snap.snapping) {
            // A delta of -130 with step 50 gives 130 % 50 = 30; step must be non-zero while
            // snapping is on.
            _Snap.snapTarget = Math.abs(_Snap.moved) % _Snap.step;
        } else {
            _Snap.snapTarget = 0;
        }
    }
}
