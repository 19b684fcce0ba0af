/*
 * Caches one lazily created component per id in an array reached through a static instance. init
 * installs the registry and starts the initializer. getComponent then creates or reuses entries
 * through the factory, and shutdown releases them all and clears the instance.
 */
package com.dranovo.music.gslib.base;

import android.content.Context;

import com.dranovo.music.gslib.comp.init.AppInitializer;
import com.dranovo.music.gslib.util2.ErrorCodeException;

public class ComponentRegistry {
	private final ComponentFactory factory;
	private final Context appContext;
	protected Releasable[] components;
	private static ComponentRegistry instance;
	
	
	public ComponentRegistry(ComponentFactory factory,int size,Context context){
		components = new Releasable[size];
		this.factory = factory;
		// Stores the application context, so requireContext returns it whichever context was
		// passed in.
		this.appContext = context.getApplicationContext();
	}

	public static Releasable getComponent(int componentId) {
		return instance == null ? null : instance.loadComponent(componentId);
	}

	public static void shutdown() {
		if (instance != null) {
			instance.releaseComponents();
		}
	}

	/**
	 * Set the components on Initialization
	 */
	public static void init(ComponentRegistry registry,Context appContext) {
		// The instance must be set first, because the getComponent call below reads it. The array
		// size must exceed 5, or that call throws ArrayIndexOutOfBoundsException.
		instance = registry;
		
		/**
		 * Create the application initializer and initialize it with the context.
		 */
		((AppInitializer) ComponentRegistry
				.getComponent(5))
				.initialize(appContext);
	}

	public static Context requireContext() {
		if (instance == null) {
			throw new ErrorCodeException(
					1001,
					"Registry.removeComponent() exception", null);
		} else {
			return instance.getAppContext();
		}
	}

	private Context getAppContext() {
		return appContext;
	}

	protected Releasable loadComponent(int componentId) {
		Releasable component;
		// An id outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException. If the factory
		// returns null, the slot stays empty and is tried again on the next call.
		if (components[componentId] != null) {
			component = components[componentId];
		} else {
			component = factory.createComponent(componentId);
			components[componentId] = component;
		}
		return component;
	}

	protected void releaseComponents() {
		for (int index = 0; index < components.length; index++) {
			if (components[index] != null) {
				components[index].release();
				components[index] = null;
			}
		}

		instance = null;
	}

}
