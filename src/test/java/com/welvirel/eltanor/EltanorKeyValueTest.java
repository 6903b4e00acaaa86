/*
 * Exercises EltanorKeyValue on a small Bean: reading and writing through setters, getters,
 * is-getters, public fields and Hashtable entries, dotted paths that fan out over lists,
 * notifications to dependent keys and every-key observers, and a binding that keeps a target in
 * step. Observer callbacks are gathered in told as path=newValue strings, so each test checks both
 * what was told and in what order.
 */
package com.welvirel.eltanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class EltanorKeyValueTest {
	public static class Bean {
		public int				count;
		public final Hashtable	vis		= new Hashtable();
		public List				items	= new ArrayList();
		private String			name;

		public void setName(String name) {
			// Upper-casing lets the tests tell that a value went through the setter: "ann" reads
			// back as "ANN".
			this.name = name.toUpperCase();
		}

		public String getName() {
			return name;
		}

		/**
		 * Gives the read-only key "named", which the tests read and make dependent on label.
		 */
		public boolean isNamed() {
			return name != null;
		}

		public String label() {
			return "<" + name + ">";
		}
	}

	private final EltanorKeyValue	tkv		= new EltanorKeyValue();
	private final List				told	= new ArrayList();

	private void record(Object obj, String keyPath) {
		// Each recorded notification becomes path=newValue, for example "vis.ips=false".
		tkv.observeKeyValue(obj, keyPath, (o, path, flags, oldValue, newValue) -> told.add(path + "=" + newValue));
	}

	@Test
	void setsThroughSetterFieldAndMapEntry() {
		Bean bean = new Bean();
		record(bean, "vis.ips");
		tkv.setKeyValue(bean, "name", "ann");
		tkv.setKeyValue(bean, "count", 3);
		tkv.setKeyValue(bean, "vis.ips", false);
		assertEquals("ANN", tkv.getKeyValue(bean, "name"));
		assertEquals(true, tkv.getKeyValue(bean, "named"));
		assertEquals(3, bean.count);
		assertEquals(Boolean.FALSE, bean.vis.get("ips"));
		// Only the vis.ips observer was registered, so setting name and count adds nothing to
		// told.
		assertEquals(Arrays.asList("vis.ips=false"), told);
	}

	@Test
	void walksDottedAndListPaths() {
		Bean bean = new Bean();
		Bean first = new Bean();
		Bean second = new Bean();
		first.setName("a");
		second.setName("b");
		bean.items.add(first);
		bean.items.add(second);
		assertEquals(Arrays.asList("A", "B"), tkv.getKeyValue(bean, "items.name"));
		// The path maps over the list element by element: names "A" and "B" each have length 1.
		assertEquals(Arrays.asList(1, 1), tkv.getKeyValue(bean, "items.name.length"));
		// A missing map entry ends the walk with null instead of failing, and reads as an empty
		// string.
		assertNull(tkv.getKeyValue(bean, "vis.none.name"));
		assertEquals("", tkv.getKeyValueAsString(bean, "vis.none"));
	}

	@Test
	void tellsDependentKeysAndEveryKeyObservers() {
		Bean bean = new Bean();
		Object other = new Object();
		// Chains name to label and label to named, so one change to name is told for label and
		// then named.
		tkv.addKeyDependency(bean, "label", "name");
		tkv.addKeyDependency(bean, "named", "label");
		record(bean, "label");
		record(bean, "named");
		// An empty key path observes every key of the bean, which adds the starred entries.
		tkv.observeKeyValue(bean, "", (o, path, flags, oldValue, newValue) -> told.add("*" + path));
		tkv.setKeyValue(bean, "name", "ann");
		tkv.notifyKeyValue(bean, "name.length", 8, null, new int[] { 0, 1 });
		// An object with no observers tells no one, so told ends after the named notifications.
		tkv.setKeyValue(other, "name", "x");
		assertEquals(Arrays.asList("*name", "label=<ANN>", "*label", "named=true", "*named", "*name.length", "label=<ANN>", "*label",
				"named=true", "*named"), told);
	}

	@Test
	void bindingKeepsTargetEqualToPathFromItsCurrentValue() {
		Hashtable pool = new Hashtable();
		Bean source = new Bean();
		source.setName("first");
		pool.put("source", source);
		Bean target = new Bean();
		tkv.observeKeyValue(pool, "source.name", 1, target, "name");
		assertEquals("FIRST", target.getName());

		Bean replaced = new Bean();
		replaced.setName("second");
		// Replacing the object at the head of the path moves the binding to the new source, so the
		// target follows its name.
		tkv.setKeyValue(pool, "source", replaced);
		assertEquals("SECOND", target.getName());

		tkv.setKeyValue(pool, "source.name", "third");
		tkv.notifyKeyValue(pool, "source.name", 8, null, new int[] { 0, 1 });
		assertEquals("THIRD", target.getName());
	}
}
