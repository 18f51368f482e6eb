// Stand-in for the AdWhirl ad library, which no registry serves: it keeps the members that the
// app calls, shows no ad and contacts nothing.
package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout
{
	public interface AdWhirlInterface
	{
		void adWhirlGeneric();
	}

	public AdWhirlLayout(Activity context, String keyAdWhirl)
	{
		super(context);
	}
}
