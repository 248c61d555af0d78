package unnamed;

/**
 * One text piece of a RichMessage and the name of the style it is drawn with. The style is looked
 * up in the owner's style map, so setOwner must run before getStyle or createLabel.
 */
public class RichSegment
{
	private String text;
	private String styleName;
	private RichMessage owner;

	RichSegment(String text, String styleName)
	{
		this.text = text;
		this.styleName = styleName;
	}

	void setOwner(RichMessage owner)
	{
		this.owner = owner;
	}

	String getText()
	{
		return text;
	}

	/**
	 * Null when there is no owner or the owner has no style of that name.
	 */
	RichMessageStyle getStyle()
	{
		if (owner == null || owner.getTextMap() == null)
		{
			return null;
		}
		return (RichMessageStyle) owner.getTextMap().get(styleName);
	}

	/**
	 * A label sized to the text at (x, y), in the style's font, colour and alignment. Without a
	 * style the label uses GuideColors.font18 in white. A touch on it runs the style's action.
	 */
	ActionLabel createLabel(int x, int y)
	{
		ActionLabel label = new ActionLabel(x, y);
		RichMessageStyle style = getStyle();
		if (style != null)
		{
			label.setTextAndFont(text, style.getTextDecoration());
			label.setColor(style.getColor());
			label.setZAnchor(style.getTextAlign());
		}
		else
		{
			label.setTextAndFont(text, GuideColors.font18);
			label.setColor(-1);
		}
		label.setHandler(this);
		return label;
	}

	void dispose()
	{
		text = null;
		styleName = null;
		owner = null;
	}
}
