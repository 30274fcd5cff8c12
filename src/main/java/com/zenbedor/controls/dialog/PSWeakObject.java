/*
 * Wraps an object in a weak reference whose hash stays fixed at the object's identity hash, so
 * hashing and equality still work after the object is collected.
 */
package com.zenbedor.controls.dialog;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * 指定的对象，仅仅有一个弱引用，保持该对象不会阻碍其被GC回收
 */
public class PSWeakObject<T> extends WeakReference<T>{
	private final int hash;

	public PSWeakObject(T referent) {
		super(referent);
		// Captured now, because get() returns null once the referent is collected.
		hash = System.identityHashCode(referent);
	}

	public PSWeakObject(T referent, ReferenceQueue<? super T> q) {
		super(referent, q);
		hash = System.identityHashCode(referent);
	}

	@Override
	public int hashCode() {
		return hash;
	}
	
	@Override
	/**
	 * 指向同一对象的两个弱引用视为相等；两者都已被回收时比较hashCode
	 */
	public boolean equals(Object another){
		if(another == null)
			return false;
		
		PSWeakObject<T> tmpObject = (PSWeakObject<T>) another;
		
		if(this.get() != null || tmpObject.get() != null)
			return this.get() == tmpObject.get();
		else
			return this.hashCode() == tmpObject.hashCode();
	}

}
