/*
 * Routes dialog clicks: id 97 releases the owning dialog's views, and id 98 opens a hero detail
 * scene for the dialog's target; other ids do nothing.
 */
package unnamed;

final class DialogEventListener implements ClickListener2
{
	final BuildDetailDialog owner;

    DialogEventListener(BuildDetailDialog dialog)
    {
        owner = dialog;
    }

	@Override
	public void onClick(ToastPanel toastpanel, int id)
	{
	    switch (id)
	    {
	    case 97:
	        owner.releaseViews();
	        break;

	    case 98:
		    HeroDetailScene.createFromHero(owner.getTarget());
	        break;
	    }
	}
}
