package com.app.coocall;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's tabs for Robolectric, which by itself keeps a TabHost's tabs in a list and starts no
 * tab activity. With @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class,
 * RealTabs.Group.class, RealTabs.Manager.class}) Android's own TabHost and TabActivity run, and each
 * tab's activity is started inside its tab as on a device.
 */
public final class RealTabs {
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	/** Starts the embedded activities with Robolectric, their parent being the group's activity. */
	@Implements(LocalActivityManager.class)
	public static class Manager {
		@RealObject
		private LocalActivityManager real;
		private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
		private ActivityController<? extends Activity> current;
		private boolean resumed;

		/** As a device's tab host: the shown tab is resumed while the group is, and the one it replaces paused. */
		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> tab = started.get(id);
			if (tab == null) {
				tab = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
				tab.create();
				ReflectionHelpers.setField(Activity.class, tab.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
				tab.start().postCreate(null);
				started.put(id, tab);
			}
			if (resumed && tab != current) {
				if (current != null) {
					current.pause();
				}
				tab.resume();
			}
			current = tab;
			return tab.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null) {
				current.resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			resumed = false;
			if (current != null) {
				current.pause();
			}
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			if (resumed) {
				dispatchPause(finishing);
			}
			for (ActivityController<? extends Activity> tab : started.values()) {
				tab.stop().destroy();
			}
		}
	}
}
