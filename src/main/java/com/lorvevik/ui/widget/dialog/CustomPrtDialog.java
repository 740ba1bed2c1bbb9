/*
 * A base dialog that, when given a child Activity, attaches to the top-most parent Activity
 * instead. It sets a window background from a color resource and, in onCreate, installs a view
 * supplied earlier through setView.
 */
package com.lorvevik.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorvevik.ui.R;

public class CustomPrtDialog extends Dialog{

    private View mView = null;
	public CustomPrtDialog(Context context) {
        super( getParent( context ) );
        // The plain constructor uses black_30 as the window background, while the themed one uses
        // blank.
        getWindow().setBackgroundDrawableResource(R.color.black_30);
    }
    
    public CustomPrtDialog(Context context, int theme) {
        super( getParent( context ), theme );
        getWindow().setBackgroundDrawableResource(R.color.blank);
    }
    
  // 子Activity时向上取最顶层的父Activity作为context
  private static Context getParent( Context context ) {

        Context re = context;

        // Non-Activity contexts are returned unchanged; an Activity is replaced by its parent,
        // recursively, until one is reached that is not a child.
        if ( context instanceof Activity ) {

            Activity activity = ( Activity ) context;

            if ( activity.isChild() ) {

                activity = (Activity) getParent( activity.getParent() );

            }

            re = activity;

        }

        return re;

    }

	/**
	 * Must be called before the first show, because the view is applied only in onCreate.
	 */
	public void setView(View view) 
	{
        mView = view;
    }
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView so the window has no title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (mView != null)
		{
			setContentView(mView);
		}
    }
}
