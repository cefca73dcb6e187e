/*
 * Static helpers that create empty mutable collections, test collections and maps for emptiness
 * with null counted as empty, and convert lists between numbers and strings through streams.
 */
package com.garneno.im.core.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.springframework.util.NumberUtils;

/**
 * 集合辅助工具类
 *
 */
public class CollectionUtil {
	/**
	 * Each factory returns a new, empty, mutable instance per call; the caller owns it and nothing
	 * is shared between calls.
	 */
	public static final <K, V> Map<K, V> newHashMap() {
		return new HashMap<K, V>();
	}

	public static final <K, V> Map<K, V> newHashMap(int initialCapacity) {
		return new HashMap<K, V>(initialCapacity);
	}

	public static final <K, V> Map<K, V> newTreeMap() {
		return new TreeMap<K, V>();
	}

	public static final <E> Set<E> newHashSet() {
		return new HashSet<E>();
	}

	public static final <E> Set<E> newHashSet(int initialCapacity) {
		return new HashSet<E>(initialCapacity);
	}

	public static final <E> Set<E> newTreeSet() {
		return new TreeSet<E>();
	}

	public static final <E> List<E> newArrayList() {
		return new ArrayList<E>();
	}

	public static final <E> List<E> newArrayList(int initialCapacity) {
		return new ArrayList<E>(initialCapacity);
	}

	public static final <E> List<E> newArrayList(Collection<E> c) {
		return new ArrayList<E>(c);
	}

	public static final <K, V> Map<K, V> newLinkedHashMap() {
		return new LinkedHashMap<K, V>();
	}

	public static final <E> LinkedList<E> newLinkedList() {
		return new LinkedList<E>();
	}

	/**
	 * 集合是否为空的判断
	 */
	public static boolean isEmpty(Collection<?> coll) {
		// A null reference counts as empty, so callers can skip a separate null check.
		return coll == null || coll.isEmpty();
	}

	/**
	 * 集合是否为空的判断
	 */
	public static boolean isEmpty(Map<?, ?> coll) {
		return coll == null || coll.isEmpty();
	}

	/**
	 * 所有数字型集合转字符串集合
	 */
	public static <T extends Serializable> List<String> numberCollectToStringList(List<T> list) {
		// Keeps list order and turns each element into its toString, e.g. [1, 22] gives ["1",
		// "22"]; a null list or a null element throws.
		return list.stream().map(Object::toString).collect(Collectors.toList());
	}

	/**
	 * 字符串集合转整数集合
	 */
	public static List<Integer> stringListToIntegerList(List<String> strings) {
		// Spring's NumberUtils parses each string as an Integer, so one entry that does not parse,
		// such as "abc", makes the whole call throw; a null list throws too.
		return strings.stream().map(s -> NumberUtils.parseNumber(s, Integer.class)).collect(Collectors.toList());
	}

}
