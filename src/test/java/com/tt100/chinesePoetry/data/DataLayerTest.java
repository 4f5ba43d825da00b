/*
 * Runs the data layer's calls against a fresh CmsServer for each test. Each call gets a Reply or a
 * small listener, and the test waits on the main looper for its result. The tests cover paging,
 * empty results, searches, comments, writing poems, the account flow, media, home blocks, pictures
 * and both kinds of error reply, asserting counts and texts from the server's content.
 */
package com.tt100.chinesePoetry.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import cn.shrek.base.util.rest.AsyncTaskHandler;
import cn.shrek.base.util.rest.ZWResult;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.ServerTestBase;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.CommentS;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.bean.MultimediaBo;
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.bean.PoetVerify;
import com.tt100.chinesePoetry.bean.ResponseBo;
import com.tt100.chinesePoetry.bean.UserInfo;
import com.tt100.chinesePoetry.bean.VerifyCode;
import com.tt100.chinesePoetry.data.impl.CommentDataImpl;
import com.tt100.chinesePoetry.data.impl.DiscoverDataImpl;
import com.tt100.chinesePoetry.data.impl.IndexDataImpl;
import com.tt100.chinesePoetry.data.impl.MultimediaDataImpl;
import com.tt100.chinesePoetry.data.impl.PoetDataImpl;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.data.impl.SocietyDataImpl;
import com.tt100.chinesePoetry.data.impl.SpreadDataImpl;
import com.tt100.chinesePoetry.data.impl.UserDataImpl;
import com.tt100.chinesePoetry.net.NetHelper;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer's calls against the CMS stand-in, each through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends ServerTestBase {
	/**
	 * Robolectric's application, handed to every data class as its context.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Titles in list order, used for contains checks and for string comparisons of results.
	 */
	private static List<String> titles(List<ArticleInfoS> articles) {
		List<String> titles = new ArrayList<String>();
		for (ArticleInfoS article : articles) {
			titles.add(article.getTitle());
		}
		return titles;
	}

	/**
	 * Page 0 holds ten poems and page 1 holds two, so the list has twelve in all. Modify times
	 * arrive as digit strings, the form TimeUtil formats.
	 */
	@Test
	public void poemListPagesThroughCatalogAndDetails() {
		PoetryDataImpl poetry = new PoetryDataImpl(app);
		Reply<ArticleInfoS> first = new Reply<ArticleInfoS>();
		poetry.getPoetList(0, first);
		assertEquals(10, first.get().list.size());
		assertTrue(first.list.get(0).getModifyTime().matches("\\d+"));
		Reply<ArticleInfoS> second = new Reply<ArticleInfoS>();
		poetry.getPoetList(1, second);
		assertEquals(2, second.get().list.size());
		List<String> all = titles(first.list);
		all.addAll(titles(second.list));
		// Checks titles from both pages together, plus one title that must not be listed.
		assertTrue(all.contains("静夜思") && all.contains("远山") && !all.contains("夜读"));
	}

	/**
	 * The Runnable handed to PoetDataImpl only flips a flag. Works counts are read after
	 * PoetDataImpl has run it, not just after the list reply.
	 */
	@Test
	public void poetListThenEachPoetsWorksNumber() {
		final boolean[] counted = new boolean[1];
		PoetDataImpl poets = new PoetDataImpl(app, new Runnable() {
			@Override
			public void run() {
				counted[0] = true;
			}
		});
		Reply<ArticleInfoS> reply = new Reply<ArticleInfoS>();
		poets.getPoetList(0, reply);
		assertEquals(6, reply.get().list.size());
		await(() -> counted[0]);
		for (ArticleInfoS poet : reply.list) {
			if ("云岫".equals(poet.getTitle())) {
				// getWorksNumber is keyed by a poet's ID, and the length of the array it returns
				// is the count checked.
				assertEquals(3, poets.getWorksNumber(poet.getID()).length);
			} else if ("李白".equals(poet.getTitle())) {
				assertEquals(2, poets.getWorksNumber(poet.getID()).length);
			}
		}
	}

	/**
	 * Both requests are in flight on one PoetDataImpl before either is awaited, so each Reply must
	 * receive its own result: six poets for the list and one for the search.
	 */
	@Test
	public void poetListAndSearchAtOnceEachGetTheirOwnPoets() {
		PoetDataImpl poets = new PoetDataImpl(app);
		Reply<ArticleInfoS> list = new Reply<ArticleInfoS>();
		Reply<ArticleInfoS> found = new Reply<ArticleInfoS>();
		poets.getPoetList(0, list);
		poets.search("李清照", 0, found);
		assertEquals(6, list.get().list.size());
		assertEquals("[李清照]", titles(found.get().list).toString());
	}

	/**
	 * Each Reply must receive an empty list: get fails on an error reply and times out if no reply
	 * comes.
	 */
	@Test
	public void emptyPagesAndSearchesAreHandedOverEmpty() {
		List<Reply<ArticleInfoS>> replies = new ArrayList<Reply<ArticleInfoS>>();
		for (int i = 0; i < 5; i++) {
			replies.add(new Reply<ArticleInfoS>());
		}
		// pages past the end, a search with no hits and a member with no poems
		new PoetDataImpl(app).getPoetList(1, replies.get(0));
		new PoetDataImpl(app).search("无此诗人", 0, replies.get(1));
		new SocietyDataImpl(app).getSocietyList(1, replies.get(2));
		new PoetryDataImpl(app).getPoetList(2, replies.get(3));
		new PoetryDataImpl(app).getMyPoetryList("reader01", 0, replies.get(4));
		for (Reply<ArticleInfoS> reply : replies) {
			assertTrue(reply.get().list.isEmpty());
		}
	}

	/**
	 * A works list whose only ID, 9999, has no poem must still be delivered, as an empty list.
	 */
	@Test
	public void worksListEndsEvenWhenItsLastPoemIsGone() {
		Reply<ArticleInfoS> reply = new Reply<ArticleInfoS>();
		new PoetryDataImpl(app).getPoetryList(new long[] {9999}, reply);
		assertTrue(reply.get().list.isEmpty());
	}

	/**
	 * Province and city are read from each society's meta values.
	 */
	@Test
	public void societyListCarriesProvinceAndCity() {
		Reply<ArticleInfoS> reply = new Reply<ArticleInfoS>();
		new SocietyDataImpl(app).getSocietyList(0, reply);
		assertEquals(2, reply.get().list.size());
		for (ArticleInfoS society : reply.list) {
			if ("西湖诗社".equals(society.getTitle())) {
				assertEquals("浙江", society.getMetaValue_poetry_province());
				assertEquals("杭州市", society.getMetaValue_poetry_city());
			}
		}
	}

	/**
	 * Each search runs within its own catalog. Poem results must contain the term in their
	 * content, while the poet and society searches return only their matches.
	 */
	@Test
	public void searchesFindWithinTheirCatalogs() {
		Reply<PoetSearchResult> poems = new Reply<PoetSearchResult>();
		new PoetryDataImpl(app).search("明月", 0, poems);
		List<String> found = new ArrayList<String>();
		for (PoetSearchResult poem : poems.get().list) {
			found.add(poem.getTitle());
			assertTrue(poem.getContent().contains("明月"));
		}
		assertTrue(found.contains("静夜思"));

		Reply<ArticleInfoS> poets = new Reply<ArticleInfoS>();
		new PoetDataImpl(app).search("李清照", 0, poets);
		assertEquals("[李清照]", titles(poets.get().list).toString());

		Reply<PoetSearchResult> poetResults = new Reply<PoetSearchResult>();
		// onlySearch answers with PoetSearchResult rather than ArticleInfoS.
		new PoetDataImpl(app).onlySearch("苏轼", 0, poetResults);
		assertEquals("苏轼", poetResults.get().list.get(0).getTitle());

		Reply<PoetSearchResult> societies = new Reply<PoetSearchResult>();
		new SocietyDataImpl(app).search("西湖", 0, societies);
		assertEquals(1, societies.get().list.size());
		assertEquals("浙江", societies.list.get(0).getProvince());
	}

	/**
	 * Lists the comments on content 301 and the replies to comment 1. It then adds a comment
	 * holding an apostrophe and expects it back verbatim as a third comment.
	 */
	@Test
	public void commentsAndRepliesAreListedAndAddedCommentsStored() throws Exception {
		CommentDataImpl comments = new CommentDataImpl(app);
		Reply<CommentS> onPoem = new Reply<CommentS>();
		comments.getCommentList(301, "comment", onPoem);
		assertEquals(2, onPoem.get().list.size());
		Reply<CommentS> replies = new Reply<CommentS>();
		comments.getCommentList(1, "reply", replies);
		assertEquals(1, replies.get().list.size());

		Reply<String> added = new Reply<String>();
		comments.addComment(301, "1", "t", "好诗'好诗", added, added);
		// _Status 1 in the JSON reply marks success here and in the tests below; 0 marks a
		// refusal.
		assertEquals(1, new JSONObject(added.get().object).getInt("_Status"));
		Reply<CommentS> after = new Reply<CommentS>();
		comments.getCommentList(301, "comment", after);
		assertEquals(3, after.get().list.size());
		boolean stored = false;
		for (CommentS comment : after.list) {
			stored |= "好诗'好诗".equals(comment.getContent());
		}
		assertTrue(stored);
	}

	/**
	 * A written poem must appear among its member's poems, with the catalog and signature checked
	 * below.
	 */
	@Test
	public void writtenPoemIsAmongTheMembersPoems() throws Exception {
		PoetryDataImpl poetry = new PoetryDataImpl(app);
		Reply<String> written = new Reply<String>();
		poetry.writePoetry("新题", "新的诗句", "题记", "注释", true, 2, written, written);
		assertEquals(1, new JSONObject(written.get().object).getInt("_Status"));
		Reply<ArticleInfoS> mine = new Reply<ArticleInfoS>();
		poetry.getMyPoetryList("云岫", 0, mine);
		assertTrue(titles(mine.get().list).contains("新题"));
		for (ArticleInfoS poem : mine.list) {
			if ("新题".equals(poem.getTitle())) {
				assertEquals(15130, poem.getCatalogID());
				assertEquals("题记", poem.getSignature());
			}
		}
	}

	@Test
	public void poemWrittenThroughTheCatalogLookupOrAHandlerIsAnswered() throws Exception {
		PoetryDataImpl poetry = new PoetryDataImpl(app);
		Reply<String> written = new Reply<String>();
		poetry.writePoetry("新题", "新的诗句", "题记", "注释", true, 2, written, written);
		// Cleared so that the next await waits for the reply to the second write instead of
		// returning on the first.
		written.get().object = null;
		poetry.getCatalog(1); // the write type: the same poem again, into the catalog it looks up
		assertEquals(1, json(written).getInt("_Status"));

		final ResponseBo[] posted = new ResponseBo[1];
		// The same write goes through an AsyncTaskHandler. Its result body arrives in postResult,
		// which the await below polls for.
		new PoetryDataImpl(app).writePoetry(null, new AsyncTaskHandler<ResponseBo>() {
			@Override
			public void postResult(ZWResult<ResponseBo> result) {
				posted[0] = result.bodyObj;
			}
		}, "另一题", "诗句", "", "", false, 2);
		await(() -> posted[0] != null);
		assertEquals(1, posted[0]._Status);
	}

	private static JSONObject json(Reply<String> reply) throws Exception {
		return new JSONObject(reply.get().object);
	}

	/**
	 * One member goes through the whole account flow. Each step depends on the previous one, so
	 * the order cannot change.
	 */
	@Test
	public void accountCallsRegisterLogInApplyResetAndUpdateTheMember() throws Exception {
		UserDataImpl users = new UserDataImpl(app);
		UserInfo member = new UserInfo();
		member.setUserName("newreader");
		member.setPassword("pass123");
		member.setEmail("new@mail.example");
		Reply<String> registered = new Reply<String>();
		users.register(member, registered, registered);
		// The new member's ID is taken from the Mapx object and used for the poet application and
		// the profile update.
		long id = json(registered).getJSONObject("Mapx").getLong("ID");
		Reply<String> again = new Reply<String>();
		// Registering the same member again must be refused.
		users.register(member, again, again);
		assertEquals(0, json(again).getInt("_Status"));

		Reply<String> wrong = new Reply<String>();
		users.login("newreader", "bad", 122, wrong, wrong);
		assertEquals(0, json(wrong).getInt("_Status"));

		PoetVerify apply = new PoetVerify();
		apply.setUserid(id);
		apply.setPenname("新笔名");
		apply.setMobile("13900000000");
		Reply<String> applied = new Reply<String>();
		users.verifyPoet(apply, applied, applied);
		assertEquals(1, json(applied).getInt("_Status"));

		Reply<VerifyCode> code = new Reply<VerifyCode>();
		users.getCode("13900000000", code);
		VerifyCode sent = code.get().object;
		assertEquals(1, sent.get_Status());
		Reply<String> reset = new Reply<String>();
		// The code itself is read from the server with lastCode; the reply supplies the code ID
		// and member name.
		users.verifyCode("13900000000", String.valueOf(sent.getCode_ID()), server.lastCode("13900000000"),
				sent.getMember_Name(), reset, reset);
		String message = json(reset).getString("_Message");
		// Keeps the text after the last ASCII or full-width colon and any following spaces; a
		// message ending in ": abc123" gives abc123.
		String newPassword = message.replaceAll(".*[:：]\\s*", "");

		Reply<String> updated = new Reply<String>();
		users.modifyPersonInfo("newreader", id, "新笔名", "f", "新的简介", "false", "", updated, updated);
		assertEquals(1, json(updated).getInt("_Status"));

		Reply<String> login = new Reply<String>();
		users.login("newreader", newPassword, 122, login, login);
		// The login reply is normalised with NetHelper.parseToNormalJson before its first data row
		// is read. That row must show the updated pen name and introduction.
		JSONObject row = new JSONObject(NetHelper.parseToNormalJson(login.get().object)).getJSONArray("data")
				.getJSONObject(0);
		assertEquals("新笔名", row.getString("MetaValue_PenName"));
		assertEquals("新的简介", row.getString("MetaValue_Introduction"));
	}

	/**
	 * Video row 601 must yield its ID, title, summary, file name and a non-empty source URL.
	 */
	@Test
	public void videoRowGivesTheMedia() {
		Reply<MultimediaBo> reply = new Reply<MultimediaBo>();
		new MultimediaDataImpl(app).getVideoInfo(601, reply);
		MultimediaBo video = reply.get().object;
		assertEquals(601, video.getId());
		assertEquals("视频讲诗：静夜思", video.getTitle());
		// a comma in a value stays in it
		assertEquals("一首小诗里的月光与乡愁, 床前明月光。", video.getSummary());
		assertEquals("jingyesi.mp4", video.getFileName());
		assertTrue(video.getSourceURL().length() > 0);
	}

	/**
	 * Chinese titles and group names are compared exactly, so a wrong character encoding anywhere
	 * on the way fails these checks.
	 */
	@Test
	public void blocksArriveWithTheirChineseTextIntact() {
		Reply<IndexMainIcon> icons = new Reply<IndexMainIcon>();
		new IndexDataImpl(app).getIndexMainIcon(icons);
		assertEquals("精品赏析", icons.get().list.get(0).getTitle());
		// The first main icon carries three article IDs.
		assertEquals(3, icons.list.get(0).getArticleIds().length);

		Reply<IndexMainIcon> liked = new Reply<IndexMainIcon>();
		new IndexDataImpl(app).getArticleIcon(liked);
		assertEquals("猜你喜欢", liked.get().list.get(0).getGroup());

		Reply<IndexMainIcon> discovery = new Reply<IndexMainIcon>();
		new DiscoverDataImpl(app).getIndexMainIcon(discovery);
		assertEquals("诗词名家", discovery.get().list.get(0).getTitle());

		Reply<IndexMainIcon> spread = new Reply<IndexMainIcon>();
		new SpreadDataImpl(app).getFourSpread(spread);
		assertEquals(4, spread.get().list.size());
	}

	/**
	 * A picture URL is fetched through ServiceDaoImpl and must decode to a bitmap with a positive
	 * width. An error reply throws instead of leaving the bitmap null.
	 */
	@Test
	public void pictureArrivesAsABitmap() {
		final Bitmap[] bitmap = new Bitmap[1];
		ServiceDaoImpl.instance(app).getBitmap(new ResponseBitmapListener() {
			@Override
			public void onResponseList(Bitmap b) {
				bitmap[0] = b;
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				throw new AssertionError(error);
			}
		}, "http://www.poetry-portal.example/upload/poet1.png");
		await(() -> bitmap[0] != null);
		assertTrue(bitmap[0].getWidth() > 0);
	}

	/**
	 * Comments for content 9999 must end in the error listener rather than as an empty list.
	 */
	@Test
	public void commentsOfMissingContentReachTheErrorListener() {
		Reply<CommentS> reply = new Reply<CommentS>();
		new CommentDataImpl(app).getCommentList(9999, "comment", reply);
		await(() -> reply.error != null);
	}

	@Test
	public void refusedConnectionReachesTheErrorListener() {
		// The server is stopped first while the proxy properties remain, so the request meets a
		// closed port.
		server.stop();
		Reply<ArticleInfoS> reply = new Reply<ArticleInfoS>();
		new SocietyDataImpl(app).getSocietyList(0, reply);
		await(() -> reply.error != null);
		assertNotNull(reply.error);
	}
}
