/*
 * Checks the hasContent and hasSelection notifications of ObjectHandler and ArrayHandler,
 * recording each one as key=newValue through the Eltanor namespace observer. The array test also
 * checks the NO_SELECTION and MULTIPLE_SELECTION sentinels that selection returns.
 */
package com.welvirel.eltanor.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.welvirel.eltanor.Eltanor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ObjectHandlerTest {
	private final Eltanor	eltanor	= new Eltanor();
	private final List		told	= new ArrayList();

	private void record(Object handler, String key) {
		eltanor.getNamespace().observeKeyValue(handler, key, (obj, keyPath, flags, oldValue, newValue) -> told.add(keyPath + "=" + newValue));
	}

	@Test
	void objectHandlerTellsHasContentWhenContentGoesAndComes() throws Exception {
		ObjectHandler handler = new ObjectHandler(eltanor);
		record(handler, "hasContent");
		handler.remove(null);
		handler.add(null);
		// Removing the content tells hasContent false and adding it back tells true.
		assertEquals(Arrays.asList("hasContent=false", "hasContent=true"), told);
	}

	@Test
	void arrayHandlerTellsContentAndSelectionAndAnswersSentinels() throws Exception {
		ArrayHandler handler = new ArrayHandler(eltanor);
		record(handler, "hasContent");
		record(handler, "hasSelection");
		assertSame(EltanorHandler.NO_SELECTION, handler.selection());

		handler.add(null);
		handler.add(null);
		Object[] both = ((List) handler.content()).toArray();
		// Each add tells both keys, and the item added last becomes the selection.
		assertEquals(Arrays.asList("hasContent=true", "hasSelection=true", "hasContent=true", "hasSelection=true"), told);
		assertSame(both[1], handler.selection());

		// Selecting both items at once makes selection answer the multiple-selection sentinel.
		eltanor.getNamespace().setKeyValue(handler, "selection", Arrays.asList(both));
		assertSame(EltanorHandler.MULTIPLE_SELECTION, handler.selection());

		told.clear();
		handler.remove(null);
		// Removing the selected pair tells hasSelection false first, then hasContent twice, ending
		// false with nothing left.
		assertEquals(Arrays.asList("hasSelection=false", "hasContent=true", "hasContent=false"), told);
		assertSame(EltanorHandler.NO_SELECTION, handler.selection());
	}
}
