/*
 * Nests maps: an outer ConcurrentHashMap from K1 to an inner ConcurrentHashMap from K2 to V. Only
 * put and the two-key remove are synchronized, so creating and dropping inner maps cannot
 * interleave. Reads and the other mutators rely on ConcurrentHashMap alone. Because outerMap is
 * public, callers can also change the maps directly.
 */
package com.solrezo.dayzw.aivpn.ai_view;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DoubleKeyValueMap<K1, K2, V> {

	public final ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>> outerMap;

	public DoubleKeyValueMap() {
		this.outerMap = new ConcurrentHashMap<>();
	}

	/**
	 * Empties each inner map before dropping them, so callers still holding a map from get(key1)
	 * see it cleared as well.
	 */
	public void clear() {
		if (this.outerMap.size() > 0) {
			Collection<ConcurrentHashMap<K2, V>> innerMaps = this.outerMap.values();
			Iterator<ConcurrentHashMap<K2, V>> iterator = innerMaps.iterator();

			while (iterator.hasNext()) {
				ConcurrentHashMap<K2, V> innerMap = iterator.next();
				innerMap.clear();
			}

			this.outerMap.clear();
		}
	}

	/**
	 * Returns false when either level is missing. The null check covers an entry removed between
	 * containsKey and get.
	 */
	public boolean containsKey(K1 key1, K2 key2) {
		if (this.outerMap.containsKey(key1)) {
			ConcurrentHashMap<K2, V> innerMap = this.outerMap.get(key1);
			if (innerMap != null) {
				return innerMap.containsKey(key2);
			}
		}
		return false;
	}

	public boolean containsKey(K1 key1) {
		return this.outerMap.containsKey(key1);
	}

	public V get(K1 key1, K2 key2) {
		ConcurrentHashMap<K2, V> innerMap = this.outerMap.get(key1);
		return innerMap == null ? null : innerMap.get(key2);
	}

	/**
	 * Returns the stored inner map itself rather than a copy, so writes through it change this
	 * structure.
	 */
	public ConcurrentHashMap<K2, V> get(K1 key1) {
		return this.outerMap.get(key1);
	}

	public Collection<V> getAllValues(K1 key1) {
		ConcurrentHashMap<K2, V> innerMap = this.outerMap.get(key1);
		return innerMap == null ? null : innerMap.values();
	}

	/**
	 * Collects every inner value into a new ArrayList. For {a:{x:1,y:2}, b:{z:3}} the result holds
	 * 1, 2 and 3, in whatever order the maps iterate. An inner map removed during the walk is
	 * skipped.
	 */
	public Collection<V> getAllValues() {
		Collection<V> result = null;
		// Called through AbstractMap to get a plain Set rather than ConcurrentHashMap.KeySetView
		Set<K1> keys = ((AbstractMap<K1, ConcurrentHashMap<K2, V>>) this.outerMap).keySet();
		if (keys != null) {
			result = new ArrayList<>();
			Iterator<K1> iterator = keys.iterator();

			while (iterator.hasNext()) {
				K1 key1 = iterator.next();
				ConcurrentHashMap<K2, V> innerMap = this.outerMap.get(key1);
				if (innerMap != null) {
					Collection<V> values = innerMap.values();
					if (values != null) {
						result.addAll(values);
					}
				}
			}
		}

		return result;
	}

	public Set<K1> getFirstKeys() {
		return ((AbstractMap<K1, ConcurrentHashMap<K2, V>>) this.outerMap).keySet();
	}

	/**
	 * Null keys or values are ignored here, since ConcurrentHashMap rejects nulls. The else branch
	 * rebuilds the inner map if key1 disappeared between containsKey and get.
	 */
	public synchronized void put(K1 key1, K2 key2, V value) {
		if (key1 != null && key2 != null && value != null) {
			if (this.outerMap.containsKey(key1)) {
				ConcurrentHashMap<K2, V> innerMap = this.outerMap.get(key1);
				if (innerMap != null) {
					innerMap.put(key2, value);
				} else {
					innerMap = new ConcurrentHashMap<>();
					innerMap.put(key2, value);
					this.outerMap.put(key1, innerMap);
				}
			} else {
				ConcurrentHashMap<K2, V> newMap = new ConcurrentHashMap<>();
				newMap.put(key2, value);
				this.outerMap.put(key1, newMap);
			}
		}
	}

	/**
	 * Not synchronized; drops key1 together with its whole inner map.
	 */
	public void remove(K1 key1) {
		this.outerMap.remove(key1);
	}

	/**
	 * Removes the outer entry once its inner map becomes empty, so containsKey(key1) stays false
	 * for keys with no pairs left.
	 */
	public synchronized void remove(K1 key1, K2 key2) {
		ConcurrentHashMap<K2, V> innerMap = this.outerMap.get(key1);
		if (innerMap != null) {
			innerMap.remove(key2);
		}

		if (innerMap == null || innerMap.isEmpty()) {
			this.outerMap.remove(key1);
		}

	}

	/**
	 * Sums the inner map sizes, with the for loop's update clause doing the adding; inner sizes 2
	 * and 1 give 3.
	 */
	public int size() {
		if (this.outerMap.size() == 0) {
			return 0;
		} else {
			int total = 0;
			Collection<ConcurrentHashMap<K2, V>> innerMaps = this.outerMap.values();

			ConcurrentHashMap<K2, V> innerMap;
			for (Iterator<ConcurrentHashMap<K2, V>> iterator = innerMaps.iterator(); iterator.hasNext(); total += innerMap.size()) {
				innerMap = iterator.next();
			}

			return total;
		}
	}
}
