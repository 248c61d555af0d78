/*
 * A timed item with quality 2 and count 40. Its sprite is a hidden white text label that lists the
 * required type names and a percentage scale. description holds one type number, or several joined
 * by "|"; each part must parse as an integer, or parseInt throws NumberFormatException.
 */
package unnamed;

public class RequirementTooltip extends TimedItem2
{
	public RequirementTooltip()
	{
		super();
		setQuality((byte) 2);
		count = 40;
	}

	@Override
	public TextLabel createSprite(int x, int y, int width)
	{
		final TextLabel tooltip = new TextLabel(x, y, width);
		tooltip.setVisible(false);
		tooltip.setZAnchor(20);
		tooltip.setColor(-1);
		// Four lines separated by \r; each setElementPosition index below gives one line its
		// color.
		StringBuffer sb = new StringBuffer();
		sb.append(LanguageStrings.getString((short) 285))
				.append("\r")
				.append(getRequirementNames())
				.append("\r")
				.append(LanguageStrings.getString((short) 1622))
				.append("\r").append(getScale()).append("%").append("\r");
		tooltip.setText(sb.toString());

		tooltip.setElementPosition(0, -12529409);
		tooltip.setElementPosition(1, -1);
		tooltip.setElementPosition(2, -12529409);
		tooltip.setElementPosition(3, -16716756);
		return tooltip;
	}

	public String getRequirementNames()
	{
		String ret = "";
		if (description.indexOf("|") != -1)
		{
			// For example, "3|5" yields the names of types 3 and 5 joined with "、".
			String[] requirements = description.split("\\|");
			if (requirements != null && requirements.length > 0)
			{
				int[] types = new int[requirements.length];
				for (int i = 0; i < types.length; i++)
				{
					types[i] = Integer.parseInt(requirements[i]);
				}
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < types.length; i++)
				{
					final byte typ = (byte)(types[i]-1);
					final byte type = (byte) types[i];
					sb.append(StageData3.getTypeName(type));
					if (i < types.length - 1)
						sb.append("、");
				}
				ret = sb.toString();
			} else
			{
				ret = LanguageStrings.getString((short) 1621);
			}
		} else
		{
			// Without a separator, the whole description is one type number.
			final int type = Integer.parseInt(super.description);
			ret = StageData3.getTypeName((byte)(type));
		}
		return ret;
	}

	@Override
	public void reset()
	{
		super.reset();
	}
}
