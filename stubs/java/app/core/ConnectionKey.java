// Stand-in for GMS's service binding key (library code, not this app's): the action and package a binding is for.
package app.core;

import android.content.Intent;

public final class ConnectionKey {
	public final String action;
	public final String packageName;

	public ConnectionKey(String action, String packageName) {
		this.action = action;
		this.packageName = packageName;
	}

	public Intent toIntent() {
		return new Intent(action).setPackage(packageName);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ConnectionKey && action.equals(((ConnectionKey) other).action) && String.valueOf(packageName).equals(String.valueOf(((ConnectionKey) other).packageName));
	}

	@Override
	public int hashCode() {
		return action.hashCode() * 31 + String.valueOf(packageName).hashCode();
	}

	@Override
	public String toString() {
		return action + "/" + packageName;
	}
}
