// Stand-in for the analytics exception hit builder: collects the description.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class e {
	final Map<String, String> hit = new HashMap<String, String>();

	public e() {
		hit.put("type", "exception");
	}

	public e a(String description) {
		hit.put("description", description);
		return this;
	}

	public Map<String, String> a() {
		return hit;
	}
}
