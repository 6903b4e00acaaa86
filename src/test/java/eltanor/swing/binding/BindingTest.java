package eltanor.swing.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import eltanor.swing.field.CurrencyField;
import eltanor.swing.field.IntegerField;
import eltanor.swing.field.StringField;

class BindingTest {

	public static class Item {
		private String name;
		private int count;
		private float price;

		Item(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getCount() {
			return this.count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public float getPrice() {
			return this.price;
		}

		public void setPrice(float price) {
			this.price = price;
		}
	}

	@Test
	void submitWritesOnlyChangedFieldsIntoEveryItemInThePropertyType() {
		Item first = new Item("a"), second = new Item("b");
		Binding<Item> binding = new Binding<Item>(Item.class);
		StringField name = new StringField();
		IntegerField count = new IntegerField(false, 0, 100);
		CurrencyField price = new CurrencyField();
		binding.addBinding("name", name);
		binding.addBinding("count", count);
		binding.addBinding("price", price);
		binding.setValues(new Item[] {first, second});
		// The names differ, so the field shows none; the common count shows.
		assertEquals("", name.getText());
		assertEquals("0", count.getText());
		assertFalse(binding.isChanged());

		count.setText("101");
		assertTrue(binding.isChanged());
		assertFalse(binding.isValid());
		count.setText("42");
		price.setText("2.5");
		assertTrue(binding.isValid());
		binding.submit();
		assertEquals(42, second.getCount());
		assertEquals(2.5f, first.getPrice());
		assertEquals("a", first.getName());
		assertEquals("b", second.getName());
		assertFalse(binding.isChanged());
	}
}
