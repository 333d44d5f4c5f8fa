/*
 * Collection helpers for iterables and lists: membership tests, first element, joining to a
 * string, copying into another collection, and conversion to an int array, a list or a set.
 * joinToString fills in defaults from a bit mask and then hands the work to appendElements. toSet
 * copies through toCollection. toList and toSet pick their result by element count: zero gives the
 * shared EmptyListImpl or EmptySetImpl instance, one gives a single-element list or set, and more
 * give a new ArrayList or LinkedHashSet.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class CollectionUtilsKt extends CollectionsBase {
	
	/**
	 * Collections answer through their own contains. Other iterables are walked while a position
	 * counter is kept, and the result is true when a match stops the walk with a non-negative
	 * index.
	 */
	public static boolean contains(Iterable iterable, Object element) {
		CommonUtils.checkNotNullParameter(iterable, "<this>");
		if (iterable instanceof Collection) {
			return ((Collection) iterable).contains(element);
		}
		int index;
		if (iterable instanceof List) {
			index = ((List) iterable).indexOf(element);
		} else {
			Iterator it = iterable.iterator();
			index = 0;
			while (true) {
				if (!it.hasNext()) {
					// Running out of elements marks "not found" with -1, so the final index >= 0
					// check returns false.
					index = -1;
					break;
				}
				Object next = it.next();
				// The index only turns negative when it wraps past Integer.MAX_VALUE, so very long
				// iterables fail with an index overflow instead of giving a wrong answer.
				if (index < 0) {
					IndexChecks.throwIndexOverflow();
					throw null;
				}
				if (CommonUtils.areEqual(element, next)) {
					break;
				}
				index++;
			}
		}
		return index >= 0;
	}
	
	public static Object firstOrNull(List list) {
		CommonUtils.checkNotNullParameter(list, "<this>");
		return list.isEmpty() ? null : list.get(0);
	}
	
	/**
	 * A negative limit means no limit. The separator goes in before the limit check, so with
	 * prefix "[", separator ", ", postfix "]", limit 2, truncated "..." and elements a, b, c the
	 * output is "[a, b, ...]": c's turn appends ", ", then breaks, then truncated and postfix
	 * follow.
	 */
	public static final void appendElements(Iterable iterable, StringBuilder sb, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, OneArgFunction transform) {
		CommonUtils.checkNotNullParameter(iterable, "<this>");
		CommonUtils.checkNotNullParameter(separator, "separator");
		CommonUtils.checkNotNullParameter(prefix, "prefix");
		CommonUtils.checkNotNullParameter(postfix, "postfix");
		CommonUtils.checkNotNullParameter(truncated, "truncated");
		sb.append(prefix);
		int count = 0;
		for (Object element : iterable) {
			count++;
			if (count > 1) {
				sb.append(separator);
			}
			if (limit >= 0 && count > limit) {
				break;
			}
			AdsPreferences.appendElement(sb, element, transform);
		}
		if (limit >= 0 && count > limit) {
			sb.append(truncated);
		}
		sb.append(postfix);
	}
	
	/**
	 * Each set bit in defaults swaps in a default for one argument: 1 sets separator ", ", 2 sets
	 * prefix "", 4 sets postfix "", 32 drops the transform. With defaults 7 and elements "a","b"
	 * the result is "a, b". Bits 8 and 16 are not read, and the limit is fixed at -1, so "..." is
	 * never appended.
	 */
	public static String joinToString(Iterable iterable, String separator, String prefix, String postfix, OneArgFunction transform, int defaults) {
		if ((defaults & 1) != 0) {
			separator = ", ";
		}
		if ((defaults & 2) != 0) {
			prefix = "";
		}
		if ((defaults & 4) != 0) {
			postfix = "";
		}
		if ((defaults & 32) != 0) {
			transform = null;
		}
		CommonUtils.checkNotNullParameter(iterable, "<this>");
		CommonUtils.checkNotNullParameter(separator, "separator");
		CommonUtils.checkNotNullParameter(prefix, "prefix");
		CommonUtils.checkNotNullParameter(postfix, "postfix");
		StringBuilder sb = new StringBuilder();
		appendElements(iterable, sb, separator, prefix, postfix, -1, "...", transform);
		String joined = sb.toString();
		CommonUtils.checkNotNullExpressionValue(joined, "toString(...)");
		return joined;
	}
	
	/**
	 * Adds every element in iteration order. Whether duplicates are kept depends on the
	 * destination's add.
	 */
	public static final void toCollection(Iterable iterable, AbstractCollection destination) {
		Iterator it = iterable.iterator();
		while (it.hasNext()) {
			destination.add(it.next());
		}
	}
	
	/**
	 * The array is sized from list.size() before the walk. Each element must be a Number, and it
	 * is narrowed with intValue, so 3.9 becomes 3.
	 */
	public static int[] toIntArray(List list) {
		CommonUtils.checkNotNullParameter(list, "<this>");
		int[] result = new int[list.size()];
		Iterator it = list.iterator();
		int index = 0;
		while (it.hasNext()) {
			result[index] = ((Number) it.next()).intValue();
			index++;
		}
		return result;
	}
	
	public static List toList(Iterable iterable) {
		CommonUtils.checkNotNullParameter(iterable, "<this>");
		List emptyList = EmptyListImpl.INSTANCE;
		// A plain iterable has no size, so the code reads up to two elements to choose between the
		// empty, single and ArrayList results.
		if (!(iterable instanceof Collection)) {
			Iterator it = iterable.iterator();
			if (!it.hasNext()) {
				return emptyList;
			}
			Object next = it.next();
			if (!it.hasNext()) {
				return CommonUtils.listOf(next);
			}
			ArrayList arrayList = new ArrayList();
			arrayList.add(next);
			while (it.hasNext()) {
				arrayList.add(it.next());
			}
			return arrayList;
		}
		Collection collection = (Collection) iterable;
		int size = collection.size();
		if (size == 0) {
			return emptyList;
		}
		if (size != 1) {
			return new ArrayList(collection);
		}
		// A List gives its single element by index. Any other collection gives it through an
		// iterator.
		return CommonUtils.listOf(iterable instanceof List ? ((List) iterable).get(0) : iterable.iterator().next());
	}
	
	public static Set toSet(Iterable iterable) {
		Set singleton;
		CommonUtils.checkNotNullParameter(iterable, "<this>");
		Set emptySet = EmptySetImpl.INSTANCE;
		// A plain iterable is first copied into a LinkedHashSet, so the choice is made from the
		// count after duplicates are removed, and first-seen order is kept.
		if (!(iterable instanceof Collection)) {
			LinkedHashSet linkedHashSet = new LinkedHashSet();
			toCollection(iterable, linkedHashSet);
			int setSize = linkedHashSet.size();
			if (setSize == 0) {
				return emptySet;
			}
			if (setSize != 1) {
				return linkedHashSet;
			}
			singleton = Collections.singleton(linkedHashSet.iterator().next());
			CommonUtils.checkNotNullExpressionValue(singleton, "singleton(...)");
			return singleton;
		}
		Collection collection = (Collection) iterable;
		int size = collection.size();
		if (size == 0) {
			return emptySet;
		}
		// For collections the choice uses the source size, before duplicates are removed, so [x,
		// x] still yields a LinkedHashSet of one element. The capacity is pre-computed from the
		// source size.
		if (size != 1) {
			LinkedHashSet linkedHashSet = new LinkedHashSet(CollectionCapacity.capacity(collection.size()));
			toCollection(iterable, linkedHashSet);
			return linkedHashSet;
		}
		singleton = Collections.singleton(iterable instanceof List ? ((List) iterable).get(0) : iterable.iterator().next());
		CommonUtils.checkNotNullExpressionValue(singleton, "singleton(...)");
		return singleton;
	}
}
