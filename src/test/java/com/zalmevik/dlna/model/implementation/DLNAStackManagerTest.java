/*
 * Walks the stack manager through its statuses with one listener attached and records which events
 * fire.
 */
package com.zalmevik.dlna.model.implementation;

import static org.junit.Assert.assertEquals;

import com.zalmevik.dlna.model.implementation.DLNAStackManager.InitializationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DLNAStackManagerTest {

	@Test
	public void initAndUninitActOnlyFromTheirStartingStatuses() {
		// built for a current platform, where world-readable files are refused
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
		DLNAStackManager stack = DLNAStackManager.getUniqueInstance();
		final List<String> events = new ArrayList<String>();
		stack.addListener(new DLNAStackManager.StackListener() {
			public void stackInitialized() { events.add("init"); }
			public void stackUnitialized() { events.add("uninit"); }
			public void stackReitialized() { events.add("reinit"); }
		});

		// Uninitialising a stack that was never initialised is expected to change nothing and fire
		// no event.
		stack.unInitStack(false);
		assertEquals(InitializationStatus.NotInitialized, stack.getInitializationStatus());

		assertEquals(0, stack.initStack(RuntimeEnvironment.getApplication()));
		assertEquals(InitializationStatus.Initialized, stack.getInitializationStatus());
		// A second init while Initialized must fire nothing: the event list shows only one init
		// before the uninit.
		stack.initStack(RuntimeEnvironment.getApplication());

		stack.unInitStack(false);
		assertEquals(InitializationStatus.NotInitialized, stack.getInitializationStatus());

		// From InitializationFailed, init runs and succeeds again. Reinit never fires in this
		// sequence.
		stack.setInitializationStatus(InitializationStatus.InitializationFailed);
		stack.initStack(RuntimeEnvironment.getApplication());
		assertEquals(InitializationStatus.Initialized, stack.getInitializationStatus());
		assertEquals("[init, uninit, init]", events.toString());
	}
}
