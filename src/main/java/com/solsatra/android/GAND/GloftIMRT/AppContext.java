package com.solsatra.android.GAND.GloftIMRT;

import android.content.Context;

/**
 * Holds the running GameActivity, so that code built without a Context can reach one.
 */
class AppContext {
	static Context context = null;

	static Context getContext() {
		return context;
	}
}
