/*
 * Holds the one ContainerHolder that TagHelper.init stores, in a static field that any code can
 * read or replace without locking.
 */
package com.ldf.elle.utils;

import com.google.android.gms.tagmanager.ContainerHolder;

public class TagHelper$ContainerHolderSingleton {
	private static ContainerHolder containerHolder;


	public static ContainerHolder getContainerHolder() {
		return containerHolder;
	}


	public static void setContainerHolder(ContainerHolder c) {
		containerHolder = c;
	}

	private TagHelper$ContainerHolderSingleton() {
		// private constructor preventing instantiation
	}
}
