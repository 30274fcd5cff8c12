/*
 * Tracks dialogs, popup windows, handlers and lifecycle listeners attached by an owner, and tears
 * them down when the owner's life ends. Callers register objects through the attachToHolder
 * overloads and remove them through dettachFromHolder, and each object is stored inside a
 * PSWeakObject wrapper. Entries whose get() returns null are pruned whenever a set is walked.
 * lifeBegin sets a shared flag and notifies begin-end listeners. lifeEnd clears the flag,
 * dismisses showing dialogs and popups, notifies both listener kinds and clears each handler's
 * queue.
 */
package com.zenbedor.controls.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashSet;

public class PSLifeHolder {
	/**
	 * There is one set per kind of tracked object, and the overload picked at compile time from
	 * the argument's static type decides the set, so a PSILifeBeginEndEndable passed as a plain
	 * PSILifeEndable lands in mBeginSet.
	 */
	HashSet<PSWeakObject<Dialog>> mDialogSet = new HashSet<PSWeakObject<Dialog>>();
	HashSet<PSWeakObject<PopupWindow>> mPopupWindowSet = new HashSet<PSWeakObject<PopupWindow>>();
	HashSet<PSWeakObject<Handler>> mHandlerSet = new HashSet<PSWeakObject<Handler>>();
	HashSet<PSWeakObject<PSILifeEndable>> mBeginSet = new HashSet<PSWeakObject<PSILifeEndable>>();
	HashSet<PSWeakObject<PSILifeBeginEndEndable>> mBeginEndSet = new HashSet<PSWeakObject<PSILifeBeginEndEndable>>();
	
	/**
	 * True between lifeBegin and lifeEnd; it is read only when a begin-end listener is attached.
	 */
	boolean mLifeBegin = false;
	
	public void attachToHolder(Dialog element){
		mDialogSet.add(new PSWeakObject<Dialog>(element));
	}
	
	public void attachToHolder(PopupWindow element){
		mPopupWindowSet.add(new PSWeakObject<PopupWindow>(element));
	}
	
	public void attachToHolder(PSILifeEndable element){
		mBeginSet.add(new PSWeakObject<PSILifeEndable>(element));
	}
	
	public void attachToHolder(PSILifeBeginEndEndable element){
		mBeginEndSet.add(new PSWeakObject<PSILifeBeginEndEndable>(element));
		// A listener attached after lifeBegin is told about the begin at once, so it sees the same
		// onLifeBegin call as listeners attached earlier.
		if(mLifeBegin)
			element.onLifeBegin();
	}
	
	public void attachToHolder(Handler element){
		mHandlerSet.add(new PSWeakObject<Handler>(element));
	}
	
	/**
	 * Removal builds a new wrapper, so it finds the stored entry only when PSWeakObject's equals
	 * and hashCode match two wrappers around the same object.
	 */
	public void dettachFromHolder(Dialog element){
		mDialogSet.remove(new PSWeakObject<Dialog>(element));
	}
	
	public void dettachFromHolder(PopupWindow element){
		mPopupWindowSet.remove(new PSWeakObject<PopupWindow>(element));
	}
	
	public void dettachFromHolder(PSILifeEndable element){
		mBeginSet.remove(new PSWeakObject<PSILifeEndable>(element));
	}
	
	public void dettachFromHolder(PSILifeBeginEndEndable element){
		mBeginEndSet.remove(new PSWeakObject<PSILifeBeginEndEndable>(element));
	}
	
	public void dettachFromHolder(Handler element){
		mHandlerSet.remove(new PSWeakObject<Handler>(element));
	}
	

	/**
	 * The Handler is created on the calling thread's Looper, and its constructor throws on a
	 * thread without one; registering it lets lifeEnd clear its pending messages.
	 */
	public Handler obtainHandler(){
		Handler handler = new Handler();
		attachToHolder(handler);
		return handler;
	}
	
	public Handler obtainHandler(Handler handler){
		attachToHolder(handler);
		return handler;
	}
	
	/**
	 * Fires begin or end on the begin-end listeners only, without changing mLifeBegin or touching
	 * the other sets.
	 */
	public void foreBeginEndLife(boolean isBegin){
		// Walking a snapshot lets a listener attach or detach during its callback, and lets dead
		// entries be removed, without a ConcurrentModificationException on the set.
		ArrayList<PSWeakObject<PSILifeBeginEndEndable>> waitToDetach = new ArrayList<PSWeakObject<PSILifeBeginEndEndable>>(mBeginEndSet);
		for(int index = waitToDetach.size()-1; index >= 0; index --){
			if(waitToDetach.get(index).get()==null)
				mBeginEndSet.remove(waitToDetach.get(index));
			else{
				if(isBegin)
					waitToDetach.get(index).get().onLifeBegin();
				else
					waitToDetach.get(index).get().onLifeEnd();
			}
		}
	}
	
	public void lifeBegin(){
		mLifeBegin = true;
		
		if(mBeginEndSet.size() > 0){
			ArrayList<PSWeakObject<PSILifeBeginEndEndable>> waitToDetach = new ArrayList<PSWeakObject<PSILifeBeginEndEndable>>(mBeginEndSet);
			for(int index = waitToDetach.size()-1; index >= 0; index --){
				if(waitToDetach.get(index).get()==null)
					mBeginEndSet.remove(waitToDetach.get(index));
				else{
					waitToDetach.get(index).get().onLifeBegin();
				}
			}
		}
	}
	
	public void lifeEnd(){
		mLifeBegin = false;
		
		if(mDialogSet.size() > 0){
			// Dismissing a PSLifeSafetyDialog detaches it from this holder, which changes
			// mDialogSet mid-loop; iterating the copy keeps that from breaking the loop.
			ArrayList<PSWeakObject<Dialog>> waitToDetach = new ArrayList<PSWeakObject<Dialog>>(mDialogSet);
			for(int index = waitToDetach.size()-1; index >= 0; index --){
				if(waitToDetach.get(index).get() == null)
					mDialogSet.remove(waitToDetach.get(index));
				else{
					if(waitToDetach.get(index).get().isShowing())
						waitToDetach.get(index).get().dismiss();
				}
			}
		}
		
		if(mPopupWindowSet.size() > 0){
			ArrayList<PSWeakObject<PopupWindow>> waitToDetach = new ArrayList<PSWeakObject<PopupWindow>>(mPopupWindowSet);
			for(int index = waitToDetach.size()-1; index >= 0; index --){
				if(waitToDetach.get(index).get() == null)
					mPopupWindowSet.remove(waitToDetach.get(index));
				else{
					if(waitToDetach.get(index).get().isShowing())
						waitToDetach.get(index).get().dismiss();
				}
			}
		}
		
		if(mBeginSet.size() > 0){
			ArrayList<PSWeakObject<PSILifeEndable>> waitToDetach = new ArrayList<PSWeakObject<PSILifeEndable>>(mBeginSet);
			for(int index = waitToDetach.size()-1; index >= 0; index --){
				if(waitToDetach.get(index).get() == null)
					mBeginSet.remove(waitToDetach.get(index));
				else{
					waitToDetach.get(index).get().onLifeEnd();
				}
			}
		}
		
		if(mBeginEndSet.size() > 0){
			ArrayList<PSWeakObject<PSILifeBeginEndEndable>> waitToDetach = new ArrayList<PSWeakObject<PSILifeBeginEndEndable>>(mBeginEndSet);
			for(int index = waitToDetach.size()-1; index >= 0; index --){
				if(waitToDetach.get(index).get() == null)
					mBeginEndSet.remove(waitToDetach.get(index));
				else{
					waitToDetach.get(index).get().onLifeEnd();
				}
			}
		}
		
		if(mHandlerSet.size() > 0){
			ArrayList<PSWeakObject<Handler>> waitToDetach = new ArrayList<PSWeakObject<Handler>>(mHandlerSet);
			for(int index = waitToDetach.size()-1; index >= 0; index --){
				if(waitToDetach.get(index).get() == null)
					mHandlerSet.remove(waitToDetach.get(index));
				else{
					// A null token makes Handler drop every pending callback and message, so
					// nothing posted through it runs after the end.
					waitToDetach.get(index).get().removeCallbacksAndMessages(null);
				}
			}
		}
	}
}
