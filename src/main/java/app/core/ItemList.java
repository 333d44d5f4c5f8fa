/*
 * Pairs a StoreResult owner with a list of strings, both final references.
 */
package app.core;

import java.util.ArrayList;

public final class ItemList {
	public final StoreResult owner;
	public final ArrayList<String> items;

	public ItemList(StoreResult owner, ArrayList<String> items) {
		this.items = items;
		this.owner = owner;
	}
}
