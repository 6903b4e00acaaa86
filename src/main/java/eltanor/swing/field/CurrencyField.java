package eltanor.swing.field;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Field for an amount of money; shown with the currency sign, which may be left out when typing.
 */
public class CurrencyField extends StringField {

	public CurrencyField() {
		super(NumberFormat.getCurrencyInstance());
	}

	@Override
	protected Object parse(String text) throws ParseException {
		try {
			return super.parse(text);
		} catch (ParseException exc) {
			return parse(NumberFormat.getNumberInstance(), text);
		}
	}
}
