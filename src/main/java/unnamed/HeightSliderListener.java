/*
 * A selection callback that ignores its arguments and selects the slot for the owner's pager page,
 * narrowed to short.
 */
package unnamed;

class HeightSliderListener implements SelectionCallback
{
	final SignScene owner;

	HeightSliderListener(final SignScene owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSelect(final ListenerPanel listener, final int value)
	{
		final short val = (short) owner.pager.getPage();
		owner.selectSlot(val);
	}
}
