package unnamed;

final class ReplyMailHandler implements ClickListener2
{
  final OptionsDialog dialog;

  ReplyMailHandler(OptionsDialog optionsDialog)
  {
    dialog = optionsDialog;
  }

  @Override
  public void onClick(ToastPanel panel, int type)
  {
    switch (type)
    {
      // Only type 100 acts, and the panel must then be an OptionsDialog or the cast fails; every
      // other type is ignored.
      case 100:
        OptionsDialog d = (OptionsDialog)panel;

	String title = d.getReceiverText();

	String receiver = d.getThirdValue();

	String content = d.getContentText();


	ListEntry mailInfo = d.getEntry();
	// A missing title or receiver plays text 398 and keeps the dialog open; nothing is sent.
	if( title==null||receiver==null )
	{
          GameUtils.showToast(LanguageStrings.getString((short) 398));
	  return;
	}
	// Both null and empty content are rejected with text 399.
	if( content==null||content.equals("") )
	{
          GameUtils.showToast(LanguageStrings.getString((short) 399));
	  return;
	}
	ItemInfo11 message = new ItemInfo11();
	message.setDescription( receiver );
	message.setTitle( title );
	message.setTag( content );

	if (mailInfo == null)
	{
	  message.setSortOrder(0);//写新邮件
	}
	else
	{

	  // The replied entry's sort order is kept only while the typed title still equals the
	  // replied mail's title; any other title is sent as a new mail with order 0.
	  if( title.equals(mailInfo.getTitle()) )
	  {
	    message.setSortOrder(mailInfo.getSortOrder());//直接回复
	    Logger.log("<<--直接回复邮件-->>");
	  }
	  else
	  {
	    Logger.log("<<--重新编辑了收件人-->>");
	    message.setSortOrder( 0 );
	  }
	}

	// The mail is stored before command 3/3 goes out, and the dialog closes only after sending.
	MailHandler.getInstance().setMail( message );
        GameSocket.getInstance().sendCommand( (byte)3, (byte)3 );

	dialog.hide();
      break;
      default:
        break;
    }
  }
}
