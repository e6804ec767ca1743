/*
 * Exercises the lite document store on the started test platform. Each test looks up the document
 * set by its code, creates a document, sets typed items, saves it, reads it back by id and removes
 * it, so a passing test leaves no document behind.
 */
package ralrotra.service.elds;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import ralrotra.TestPlatform;
import ralrotra.service.elds.interfaces.ILiteDocSet;
import ralrotra.service.elds.interfaces.ILiteDocument;

public class ELDSTest {
	@BeforeClass
	public static void platform() throws Exception {
		// Runs once before any test and ahead of the first document-set lookup.
		TestPlatform.start();
	}

	@Test
	public void documentWithItemsIsSavedReadBackAndRemoved() {
		ILiteDocSet set = ELDS.getDocSetByCode(ELDS.RALROTRA_DOCSET_CODE);
		assertNotNull(set);
		ILiteDocument doc = set.createDocument("doc1");
		// The item setters return the document, so their calls chain.
		doc.setItemValueString("title", "标题").setItemValueInt("count", 3);
		assertTrue(doc.save());

		ILiteDocument read = set.getDocumentById(doc.getId());
		assertEquals("doc1", read.getCode());
		assertEquals("标题", read.getItem("title").getValueString());
		assertEquals(3, read.getItem("count").getValueInt());
		assertFalse(read.hasItem("none"));

		assertTrue(set.removeDocumentById(doc.getId()));
		assertNull(set.getDocumentById(doc.getId()));
	}

	@Test
	public void removedItemStaysRemovedOverRepeatedSaves() {
		ILiteDocSet set = ELDS.getDocSetByCode(ELDS.RALROTRA_DOCSET_CODE);
		ILiteDocument doc = set.createDocument("doc2");
		doc.setItemValueString("a", "1").setItemValueString("b", "2");
		assertTrue(doc.save());
		// With false, getItem returns null for a missing name instead of failing, and hasItem
		// agrees with it.
		assertNull(doc.getItem("none", false));
		assertFalse(doc.hasItem("none"));

		doc.removeItem("a");
		assertTrue(doc.save());
		// The second save checks that saving again does not bring the removed item back.
		assertTrue(doc.save());
		ILiteDocument read = set.getDocumentById(doc.getId());
		assertFalse(read.hasItem("a"));
		assertEquals("2", read.getItem("b").getValueString());
		assertTrue(set.removeDocumentById(doc.getId()));
	}
}
