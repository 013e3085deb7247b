/*
 * Tests XMLfunctions on literal reply strings, with no network, covering empty, missing and null
 * input.
 */
package org.WelnoVel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLfunctionsTest {

	@Test
	public void countsTheResultsAndReadsEachResultsOwnFields() {
		Document reply = XMLfunctions.XMLfromString(
				"<results><result><alert/></result><result><alert>Jam</alert></result></results>");
		assertEquals(2, XMLfunctions.numResults(reply));
		Element first = (Element) reply.getElementsByTagName("result").item(0);
		Element second = (Element) reply.getElementsByTagName("result").item(1);
		// The empty <alert/> and the missing sponsor field both give "".
		assertEquals("", XMLfunctions.getValue(first, "alert"));
		assertEquals("", XMLfunctions.getValue(first, "sponsor"));
		// Searching is scoped to each result, so the first result never sees the second's "Jam".
		assertEquals("Jam", XMLfunctions.getValue(second, "alert"));
		assertEquals(0, XMLfunctions.numResults(XMLfunctions.XMLfromString("<results/>")));
		// A null reply gives a null document from XMLfromString, and numResults counts that as
		// zero results.
		assertEquals(0, XMLfunctions.numResults(XMLfunctions.XMLfromString(null)));
	}
}
