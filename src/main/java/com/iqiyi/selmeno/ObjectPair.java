/*
 * Holds two mutable values of one type that set() replaces together, and counts as equal to
 * another ObjectPair or a support-library Pair whose elements match in order.
 */
package com.iqiyi.selmeno;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

public class ObjectPair<T> {
	@Nullable
	T first;

	@Nullable
	T second;

	public void set(T first, T second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof ObjectPair) {
			ObjectPair objectPair = (ObjectPair) other;
			return equalObjects(objectPair.first, this.first) && equalObjects(objectPair.second, this.second);
		}
		if (!(other instanceof Pair)) {
			return false;
		} else {
			Pair pair = (Pair) other;
			return equalObjects(pair.first, this.first) && equalObjects(pair.second, this.second);
		}
	}

	private static boolean equalObjects(Object left, Object right) {
		// Identical references, including two nulls, match at once; otherwise a non-null left
		// decides with its own equals, and a null left never matches a non-null right.
		return left == right || left != null && left.equals(right);
	}

	@Override
	public int hashCode() {
		// XOR of the element hashes with null as 0, so equal pairs hash alike, and swapped pairs
		// such as (a, b) and (b, a) also share a hash.
		return (this.first == null ? 0 : this.first.hashCode()) ^ (this.second == null ? 0 : this.second.hashCode());
	}

	@Override
	public String toString() {
		return "Pair{" + this.first + " " + this.second + "}";
	}
}
