/*
 * Runs on the UI thread after a podcast ends: it shows the controller, then closes it if its
 * player panel is showing, otherwise hides it.
 */
package com.galvimex.andrtlv2.abstracts;

final class PodcastCompletionRunnable implements Runnable
{
    final PodcastCompletionListener completionListener;

    PodcastCompletionRunnable(PodcastCompletionListener completionListener) {
	this.completionListener = completionListener;
    }

    @Override
    public final void run()
    {
	completionListener.activity.controller.show(0);

	if(completionListener.activity.controller.isMediaPlayerShowing)
	    completionListener.activity.controller.close();
	else
	    completionListener.activity.controller.hide();
                               
    }
}
