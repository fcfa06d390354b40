// Stand-in for the analytics event hit builder: collects category, action and label.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class d {
	final Map<String, String> hit = new HashMap<String, String>();

	public d() {
		hit.put("type", "event");
	}

	public d a(String category) {
		hit.put("category", category);
		return this;
	}

	public d b(String action) {
		hit.put("action", action);
		return this;
	}

	public d c(String label) {
		hit.put("label", label);
		return this;
	}

	public Map<String, String> a() {
		return hit;
	}
}
