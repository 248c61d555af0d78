/*
 * Four notifications, each passing the RichTextLine that raised it.
 */
package unnamed;

public interface ItemCallback
{
	public void onFirst(RichTextLine whichList);
	public void onSecond(RichTextLine whichList);
	public void onThird(RichTextLine whichList);
	public void onFourth(RichTextLine whichList);
}
