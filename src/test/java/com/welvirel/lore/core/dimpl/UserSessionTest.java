package com.welvirel.lore.core.dimpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.welvirel.lore.core.common.GenericIterator;
import com.welvirel.lore.core.common.Page;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.exception.ItemNotFoundException;
import com.welvirel.lore.core.node.Node;
import com.welvirel.lore.core.node.NodeVersion;
import com.welvirel.lore.core.node.Property;
import com.welvirel.lore.core.search.searcher.NodeSearcher;
import com.welvirel.lore.core.value.Value;
import com.welvirel.lore.core.workspace.TestCredential;
import com.welvirel.lore.core.workspace.config.InitLore;
import com.welvirel.lore.extend.template.TemplateImpl;
import com.welvirel.lore.impl.sample.SampleNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rules the client's node views rest on, on the sample data with 12 documents under /docs
 * (every third a doc:report).
 */
class UserSessionTest {

	private UserSession session;

	@BeforeEach
	void sample() throws Exception {
		session = InitLore.initTest().login(new TestCredential("kim"));
		new SampleNode(session).impSimple(0.2f);
	}

	private static List<String> names(GenericIterator<Node> nodes) {
		List<String> names = new ArrayList<String>();
		for (Node node : nodes) {
			names.add(node.getName());
		}
		return names;
	}

	@Test
	void pagesStepAndStopAtTheirBounds() throws Exception {
		Node docs = session.getNode("/docs/");
		Page first = Page.create(5, 1);
		assertEquals(first.getPageNo(), first.getPrePage().getPageNo());
		Page third = first.getNextPage().getNextPage();
		assertEquals(11, third.getStartLoc());
		assertEquals(List.of("doc11", "doc12"), names(docs.getChildNode(third)));
		assertEquals(0, docs.getChildNode(third.getNextPage()).size());
		assertEquals(List.of("doc06", "doc07", "doc08", "doc09", "doc10"), names(docs.getChildNode(third.getPrePage())));
		assertEquals(12, docs.getChildNode(Page.ALL).size());
		assertThrows(ItemNotFoundException.class, () -> session.getNode("/docs/doc13"));
	}

	@Test
	void searchFindsKeywordInNamesAndTextBelowTheStartWithOrWithoutTypeFilter() throws Exception {
		NodeSearcher searcher = session.getSearcher(session.getNode("/docs"));
		assertEquals(List.of("doc01", "doc10", "doc11", "doc12"), names(searcher.search("document 1").toNodeIterator(Page.ALL)));
		assertEquals(0, session.getSearcher(session.getNode("/media")).search("document 1").toNodeIterator(Page.ALL).size());
		searcher.addFilter("ntid", "doc:report");
		assertEquals(List.of("doc03", "doc06", "doc09", "doc12"), names(searcher.search("second line").toNodeIterator(Page.ALL)));
		assertEquals(List.of("doc12"), names(searcher.search("document 1").toNodeIterator(Page.ALL)));
	}

	@Test
	void templateIsFilledFromTheNodesValues() throws Exception {
		Node doc = session.getNode("/docs/doc02");
		String filled = TemplateImpl.createTemporary(doc, "/_sample/newbie", "${doc:title} ${type} ${path} ${doc:pages} ${nothing}").applyTemplate();
		assertEquals("Document 2 doc:document /docs/doc02 2 ${nothing}", filled);
	}

	@Test
	void propertyRefusesTextThatDoesNotFitAndVersionsEveryChange() throws Exception {
		Node doc = session.getNode("/docs/doc03");
		Property pages = doc.getProperty("doc:pages");
		assertThrows(ALRepositoryException.class, () -> Value.newValue(Property.Type.LONG, "twelve"));
		assertThrows(ALRepositoryException.class, () -> Value.newValue(Property.Type.DATE, "2009-02-30"));
		assertThrows(ALRepositoryException.class, () -> pages.setValue(Value.newValue(Property.Type.LONG, "-4")));
		assertThrows(ALRepositoryException.class, () -> pages.setValue(Value.newValue(Property.Type.STRING, "12")));
		int before = doc.getVersionHistory().getAllVersions().size();
		pages.setValue(Value.newValue(Property.Type.LONG, " 12 "));
		List<NodeVersion> versions = doc.getVersionHistory().getAllVersions().toList();
		assertEquals(before + 1, versions.size());
		NodeVersion last = versions.get(versions.size() - 1);
		assertEquals(before + 1, last.getVersionNum());
		assertEquals("kim", last.getRegister().getMyId());
		assertEquals("12", doc.getString("doc:pages"));
		assertEquals("3", versions.get(before - 1).getProperties().toList().get(2).getString());
	}
}
