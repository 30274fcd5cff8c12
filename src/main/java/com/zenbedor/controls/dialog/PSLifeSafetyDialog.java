/*
 * A Dialog that skips showing or dismissing while its Activity is finishing, swallows exceptions
 * from the window calls, and registers itself with a PSLifeHolder while shown. The holder comes
 * from the lifeHoldable passed in. Failing that, it comes from the unwrapped base context when
 * that context implements PSILifeHoldable. Either way, lifeEnd on that holder can then dismiss the
 * dialog.
 */
package com.zenbedor.controls.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;

public class PSLifeSafetyDialog extends Dialog {
	/**
	 * Null when a public constructor was used, in which case registration falls back to the
	 * context.
	 */
	protected PSILifeHoldable lifeHoldable;

	public PSLifeSafetyDialog(Context context) {
		super(context);
	}

	public PSLifeSafetyDialog(Context context, int theme) {
		super(context, theme);
	}

	protected PSLifeSafetyDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	protected PSLifeSafetyDialog(Context context, PSILifeHoldable theLifeHoldable, int theme){
		super(context, theme);
		lifeHoldable = theLifeHoldable;
	}
	
	protected PSLifeSafetyDialog(Context context, PSILifeHoldable theLifeHoldable, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener){
		super(context, cancelable, cancelListener);
		lifeHoldable = theLifeHoldable;
	}
	
	/**
	 * When padds is non-empty it needs at least four entries, or the index reads throw.
	 */
	protected void initWindowAttributes(Context context,int gravity,int ...padds){
		Window window = getWindow();
		window.setGravity(gravity);
		
		//窗口宽度铺满，高度随内容
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height =  WindowManager.LayoutParams.WRAP_CONTENT;
		//设置内边距（左，上，右，下）
		if(padds != null && padds.length > 0)
			window.getDecorView().setPadding(padds[0],padds[1],padds[2],padds[3]);
		
		// Writing the params back applies the width and height changes made above.
		window.setAttributes(wl);
	}

	@Override
	public void show(){
		if(getBaseContext(this.getContext()) instanceof Activity){
			if(((Activity)getBaseContext(this.getContext())).isFinishing())
				return;
		}
		
		if(this.isShowing())
			return;
		
		try{
			super.show();
		}catch(Exception e){
			
		}
		
		// Registration happens after the show attempt, whether or not that attempt threw.
		attachToHolder();
	}
	
	@Override
	public void dismiss(){
		if(canDismiss()){
			try{
				super.dismiss();
			}catch(Exception e){
				//tolerate
			}
		}
		
		// Detaching runs even when canDismiss refused, so the holder stops tracking the dialog
		// either way.
		dettachFromHolder();
	}
	
	protected void attachToHolder(){
		if(lifeHoldable != null){
			PSLifeHolder holder = lifeHoldable.getLifeHolder();
			if(holder != null){
				holder.attachToHolder(this);
				return;
			}
		}
		// Fallback when no explicit holder is available: the unwrapped context itself may be the
		// holdable.
		if(getBaseContext(this.getContext()) != null && getBaseContext(this.getContext()) instanceof PSILifeHoldable)
				((PSILifeHoldable)getBaseContext(this.getContext())).getLifeHolder().attachToHolder(this);
	}
	
	protected void dettachFromHolder(){
		if(lifeHoldable != null){
			PSLifeHolder holder = lifeHoldable.getLifeHolder();
			if(holder != null){
				holder.dettachFromHolder(this);
				return;
			}
		}
		if(getBaseContext(this.getContext()) != null && getBaseContext(this.getContext()) instanceof PSILifeHoldable)
				((PSILifeHoldable)getBaseContext(this.getContext())).getLifeHolder().dettachFromHolder(this);
	}
	
	protected boolean canDismiss(){
		if(!isShowing())
			return false;
		if((getBaseContext(this.getContext()) instanceof Activity)){
			if(((Activity) getBaseContext(this.getContext())).isFinishing())
				return false;
		}
		
		return true;
	}
	
	/**
	 * Activity is itself a ContextThemeWrapper, so it is tested first; otherwise the unwrapping
	 * would walk past the Activity to its base context. For example, a ContextThemeWrapper around
	 * an Activity returns that Activity.
	 */
	public final Context getBaseContext(Context context){
		if(context==null){
			return null;
		}else if(context instanceof Activity){
			return context;
		}else if(context instanceof ContextThemeWrapper){
			return getBaseContext(((ContextThemeWrapper) context).getBaseContext());
		}else{
			return context;
		}
	}

}
