/*
 * Checks, without a network, the three parsers that turn server text into app objects.
 * NetHelper.parseToNormalJson flattens a column-and-values table into a data array of row objects.
 * IndexDataImpl.toObject reads a home block into IndexMainIcon items, and PoetryDataImpl.toObject
 * reads a query list into PoetSearchResult items. Each test feeds a literal reply and checks the
 * result's fields, so the cases share no state and need no call order.
 */
package com.tt100.chinesePoetry.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.data.impl.IndexDataImpl;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.net.NetHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parsers that turn the portal's replies into the app's objects. */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

	@Test
	public void dataTableBecomesOneObjectPerRow() throws Exception {
		// Columns give the key names and each Values row gives its values in that order, so the
		// second row becomes an object with ID 8 and the second title.
		String reply = "{\"_Status\":1,\"DataTable\":{\"Columns\":[{\"Name\":\"ID\"},{\"Name\":\"Title\"}],"
				+ "\"Values\":[[7,\"静夜思\"],[8,\"春晓\"]],\"@type\":\"DataTable\"}}";
		JSONObject normal = new JSONObject(NetHelper.parseToNormalJson(reply));
		assertEquals(1, normal.getInt("_Status"));
		JSONArray data = normal.getJSONArray("data");
		assertEquals(2, data.length());
		assertEquals(8, data.getJSONObject(1).getInt("ID"));
		assertEquals("春晓", data.getJSONObject(1).getString("Title"));
	}

	@Test
	public void malformedReplyKeepsWhatWasReadAndNoData() throws Exception {
		// A reply with no DataTable keeps the keys it did read, such as _Status, and simply has no
		// data entry.
		JSONObject normal = new JSONObject(NetHelper.parseToNormalJson("{\"_Status\":0,\"_Message\":\"错误\"}"));
		assertEquals(0, normal.getInt("_Status"));
		assertTrue(normal.isNull("data"));
		// Text that is not JSON at all yields an empty object rather than an exception.
		assertEquals("{}", NetHelper.parseToNormalJson("Error Response"));
	}

	@Test
	public void blockItemsSplitTheirIdsAndTypeAndNoteAreOptional() {
		IndexDataImpl index = new IndexDataImpl(RuntimeEnvironment.getApplication());
		// The first item has an HTML space entity in its title, a trailing comma in its id list
		// and spaces around its picture path. The second item has an empty info object and empty
		// strings.
		List<IndexMainIcon> icons = index.toObject("{\"blockName\":\"猜你喜欢\",\"blockList\":["
				+ "{\"blockItemTitle\":\"春&#32;晓\",\"blockItemInfo\":{\"type\":\"POET\",\"note\":\"n\"},"
				+ "\"blockItemDetail\":\"12,34,\",\"blockItemPic\":\" http://p/a.png \"},"
				+ "{\"blockItemTitle\":\"无类型\",\"blockItemInfo\":{},\"blockItemDetail\":\"\",\"blockItemPic\":\"\"}]}");
		assertEquals(2, icons.size());
		assertEquals("春 晓", icons.get(0).getTitle());
		assertEquals("POET", icons.get(0).getItemType());
		// "12,34," gives two ids, so the empty piece after the last comma is not kept.
		assertEquals(2, icons.get(0).getArticleIds().length);
		assertEquals("http://p/a.png", icons.get(0).getPicPath());
		// Type and note are left null when the info object lacks them, instead of failing the
		// whole item.
		assertNull(icons.get(1).getItemType());
		assertNull(icons.get(1).getNote());
		// An empty block list gives an empty list, not null.
		assertTrue(index.toObject("{\"blockList\":[]}").isEmpty());
	}

	@Test
	public void searchResultsStopAtTheFirstEntryMissingAKey() {
		String full = "{\"title\":\"静夜思\",\"content\":\"床前明月光\",\"publishDate\":\"2015-01-01&#32;10:00:00\","
				+ "\"subtitle\":\"\",\"author\":\"李白\",\"editor\":\"\",\"summary\":\"\",\"attribute\":\"\",\"id\":7,"
				+ "\"logoFile\":\"\",\"catalogID\":15131,\"province\":\"\",\"city\":\"\",\"contributeUID\":\"3\"}";
		String partial = "{\"title\":\"春晓\",\"content\":\"\"}";
		List<PoetSearchResult> results = new PoetryDataImpl(RuntimeEnvironment.getApplication())
				.toObject("{\"queryList\":[" + full + "," + partial + "," + full + "]}");
		// The partial entry lacks most keys, so parsing stops there. The third entry, a copy of
		// the first, is never reached, which leaves one result.
		assertEquals(1, results.size());
		assertEquals(7, results.get(0).getId());
		assertEquals("3", results.get(0).getContributeUID());
	}
}
