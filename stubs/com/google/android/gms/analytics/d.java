// Stand-in for the analytics hit builders under the app's shrunk name; only the event builder that
// CommonHelper calls.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d {

	public static class a {
		private final Map<String, String> hit = new HashMap<String, String>();

		public a a(String category) {
			hit.put("category", category);
			return this;
		}

		public a b(String action) {
			hit.put("action", action);
			return this;
		}

		public a c(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> a() {
			return hit;
		}
	}
}
