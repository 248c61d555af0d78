/*
 * Turns the name/label pairs of a TextStyleData into a ContainerLayout of styled TextLabels laid
 * out like running text. openItem sends a socket command for an item id, and EventDispatcher
 * listeners receive this builder.
 */
package unnamed;

public class RichTextBuilder
{
    private final String newline;
    private TextStyleData content;

    // 构造函数
    public RichTextBuilder(TextStyleData data)
    {
        this.newline = "\n";
        this.content = data;
    }

    public ContainerLayout build(int width)
    {
        ContainerLayout richTextPanel = new ContainerLayout(width, 0);
        richTextPanel.setVisible(false);

        if (content == null)
        {
            return richTextPanel;
        }
        // For each pair, the label key finds a style string in the style map, and the TextStyle
        // parsed from it supplies font, colour, underline and alignment.
        TextLabel[] textLabels = new TextLabel[content.getTextList().size()];
        int y = 0;
        int x = 0;
        int i = 0;
        while (i < content.getTextList().size())
        {
            String labelKey = ((NameLabelPair) content.getTextList().get(i)).getLabel();
            String labelString = (String) content.getStyleMap().get(labelKey);
            TextStyle richText = new TextStyle(labelString);

            String displayText = ((NameLabelPair) content.getTextList().get(i)).getName();

            TextFont font = richText.getFont();
            int labelWidth = 0;
            if (displayText != null)
            {
                labelWidth = font.stringWidth(displayText);
            }
            // Each label is its text width plus 7 px wide, so a null text still gets 7 px.
            labelWidth += 7;

            textLabels[i] = new TextLabel(x, y, labelWidth);
            textLabels[i].setTextAndFont(displayText, font);
            textLabels[i].setColor(richText.getColor());
            textLabels[i].setUnderlined(richText.hasActionFlag());
            textLabels[i].setZAnchor(richText.getTextAlign());
            richTextPanel.addComponent(textLabels[i]);
            // The panel height is recomputed after every label so it always covers the labels
            // added so far.
            richTextPanel.setHeight(richTextPanel.getContentHeight());
            // Text containing a newline moves the next label to x = 0, one line height plus 5
            // lower. Otherwise x advances by the text width plus 3, so a 40 px word moves x from 0
            // to 43.
            if (displayText != null && displayText.contains(newline))
            {
                y += font.getLineHeight() + 5;
                x = 0;
            } else
            {
                x += (displayText == null ? 0 : font.stringWidth(displayText)) + 3;
            }

            if (textLabels[i].isVisible())
            {
            	// Only visible labels get a listener.
            	textLabels[i].setListener(new EventDispatcher(this, richText));
            }
            ++i;
        }
        return richTextPanel;
    }

    public void openItem(int itemId)
    {
        BallHeroPacketCodec instance = BallHeroPacketCodec.getInstance();

        // The id is stored as the codec's session id before the command is sent.
        instance.setSessionId(itemId);
        GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 22, (byte) 1);
    }
}
