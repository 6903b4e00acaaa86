package com.welvirel.framework.db.bean.handlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.EOFException;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class CSVReaderTest {

	@Test
	void quotedFieldsKeepSeparatorsQuotesAndLineBreaksThenEndOfFile() throws Exception {
		CSVReader reader = new CSVReader(new StringReader("name,note\r\n\"Kim, J\",\"say \"\"hi\"\"\nagain\"\n,last\n"), ',');
		assertArrayEquals(new String[] { "name", "note" }, reader.getLine());
		assertArrayEquals(new String[] { "Kim, J", "say \"hi\"\nagain" }, reader.getLine());
		assertArrayEquals(new String[] { "", "last" }, reader.getLine());
		assertThrows(EOFException.class, reader::getLine);
	}
}
