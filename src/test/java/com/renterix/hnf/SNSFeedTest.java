/*
 * Drives the social part of the app after a login: the hub's bottom bar, the feed with its three
 * modes, post detail, the post and comment editors, topics and the picture cutter. Most tests seed
 * the server through NetClient calls made as the most recently registered user, then log in and
 * check what the screens load. Loading is asynchronous, so every check of loaded data waits with
 * waitFor. The helpers read lists back as text, count the data rows behind an XListView's header
 * and footer, and classify a shown image's colour, so a base64 JPEG can be recognised after the
 * round trip. Static fields on the screens carry state between them, and several assertions read
 * those fields rather than intents.
 */
package com.renterix.hnf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.renterix.hnf.SNS.CutPicActivity;
import com.renterix.hnf.SNS.DialogActivity;
import com.renterix.hnf.SNS.FriendDetailActivity;
import com.renterix.hnf.SNS.NewWeiboActivity;
import com.renterix.hnf.SNS.SNSCommentActivity;
import com.renterix.hnf.SNS.SNSFriendActivity;
import com.renterix.hnf.SNS.SNSHomeActivity;
import com.renterix.hnf.SNS.SNSLoginActivity;
import com.renterix.hnf.SNS.SNSMainActivity;
import com.renterix.hnf.SNS.SNSMsgActivity;
import com.renterix.hnf.SNS.SearchWeiBo;
import com.renterix.hnf.SNS.TagActivity;
import com.renterix.hnf.SNS.TopicActivity;
import com.renterix.hnf.SNS.entity.Status;
import com.renterix.hnf.net.NetClient;
import com.renterix.hnf.net.UpdateSteps;
import com.renterix.hnf.util.Base64Coder;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The SNS hub, the feeds, posts, comments, topics and pictures, from the pedometer's userbar. */
public class SNSFeedTest extends AppTestCase {
	/** The feed type is static; each test is a new start of the app, where it is the first one. */
	@Before
	public void freshStart() {
		SNSHomeActivity.type = "GetWeiBo";
		pedometer();
	}

	/** The feed, from the hub's bottom bar, once its first list is in. */
	private SNSHomeActivity feed(SNSMainActivity hub) {
		SNSHomeActivity home = (SNSHomeActivity) press(hub, R.id.rd_home);
		// list stays null until the first request answers, so waiting on it ensures later row and
		// count checks see data.
		waitFor("feed", () -> home.list != null);
		return home;
	}

	/** A small JPEG as the app sends it: base64 lines. */
	private static String jpeg(int color) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 keeps the colour close enough for colour to classify it after decoding.
		picture(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return new String(Base64Coder.encodeLines(out.toByteArray()));
	}

	/** The colour an ImageView shows, to the nearest of red, green and blue (JPEG shifts it a little). */
	static int colour(ImageView v) {
		// Pixel (4, 4) is read, so the bitmap must be at least 5 by 5.
		int p = ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(4, 4);
		int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
		// The strongest channel wins. Red must beat both others; otherwise green wins if above
		// blue, else blue, so an even grey reads as blue.
		return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
	}

	/** The rows a list shows (its header and footer included), as text. */
	private static String rows(Activity a, int id) {
		AdapterView<?> list = a.findViewById(id);
		StringBuilder sb = new StringBuilder();
		// A null adapter yields an empty string, so a wait on contains keeps polling until the
		// list is filled.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			sb.append(screenText(row(list, i))).append('|');
		}
		return sb.toString();
	}

	/** Pulls a list down from its top by 400 pixels, lets go and lets XListView's listener delay (500 ms) pass. */
	private static void pull(View list) {
		float dy = 400;
		long t = SystemClock.uptimeMillis();
		// Down near the top, two moves totalling 400 pixels down, then up at the same point:
		// XListView takes this as a pull past its header.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 10 + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 10 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
		// Sleeping 600 ms outlasts the 500 ms delay, so the refresh request is made once the
		// looper is idled.
		SystemClock.sleep(600);
		idle();
	}

	/** Sends what the post editor holds and waits for it to close. */
	private void send(Activity editor, String text) {
		type(editor, R.id.et_mblog, text);
		click(editor, R.id.btn_weibod_new);
		// ended waits for the editor to close, which happens after the server answers, so the
		// toast checked next is the send result.
		ended(editor);
		assertEquals("发送成功", toast());
	}

	/** The rows of data a screen's XListView holds, without its header and footer. */
	private static int count(Activity a, int id) {
		HeaderViewListAdapter ad = (HeaderViewListAdapter) ((ListView) a.findViewById(id)).getAdapter();
		// -1 marks a list with no adapter yet and is never a real count, so waits comparing counts
		// keep polling.
		return ad == null ? -1 : ad.getWrappedAdapter().getCount();
	}

	@Test
	public void hubOpensTheFeedFriendsMessagesTopicsAndPeopleByInterest() {
		String ann = register("ann", null);
		register("bob", null);
		// The message goes from the latest registered user to the first user's id, giving the
		// single unread message the badge shows.
		assertEquals("1", new NetClient(service.get()).sendMsg(ann, "hello ann"));
		SNSMainActivity hub = logIn("ann");
		View badge = hub.findViewById(R.id.main_tab_unread_tv);
		waitFor("unread badge", () -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", text(hub, R.id.main_tab_unread_tv));

		Class<?>[] opened = { SNSHomeActivity.class, SNSFriendActivity.class, SNSMsgActivity.class };
		int[] buttons = { R.id.rd_home, R.id.rd_at, R.id.rd_msg };
		// Each bottom-bar button starts its screen. Reading the next started intent consumes it,
		// so each iteration sees only its own.
		for (int i = 0; i < buttons.length; i++) {
			click(hub, buttons[i]);
			assertEquals(opened[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		click(hub, R.id.topic_ll);
		assertEquals(TopicActivity.class, follow(hub).getClass());
		// TYPE 0 marks topics opened from the hub; from the post editor it is 1, where picking a
		// topic inserts it into the text.
		assertEquals(0, TopicActivity.TYPE);
		click(hub, R.id.tag_btn);
		assertEquals(TagActivity.class, follow(hub).getClass());
		assertEquals(TagActivity.GET_USER_BY_TAG, TagActivity.TYPE);
		click(hub, R.id.rd_step);
		// The step button returns to the pedometer by finishing the hub.
		assertTrue(hub.isFinishing());
	}

	@Test
	public void feedShowsFollowedLatestAndAtMePostsWithPicturesRefreshesAndLoadsMore() {
		register("ann", null);
		NetClient ac = new NetClient(service.get());
		// The first user's avatar is blue and the post picture red, so the row's two images can be
		// told apart.
		assertEquals("1", ac.uploadHeadPic(jpeg(Color.BLUE), 100L));
		Map<String, String> pic = ac.uploadBitmap(jpeg(Color.RED), 100L);
		// sendWeibo takes the text, then the forwarded post's author id and post id ("0" for
		// none), then the image id, name and path that uploadBitmap returned.
		assertEquals("1", ac.sendWeibo("ann's picture", "0", "0", pic.get("image_id"), pic.get("imagename"), pic.get("imagepath")));
		register("bob", null);
		NetClient bc = new NetClient(service.get());
		// 21 posts from the second user plus 1 from the first make 22, so the latest mode needs a
		// second page: 20, then 2.
		for (int i = 1; i <= 21; i++) {
			assertEquals("1", bc.sendWeibo("bob walks " + i, "0", "0", "0", "0", "0"));
		}
		SNSHomeActivity home = feed(logIn("ann"));

		// followed: ann follows nobody, so her own post only, with its picture and her avatar
		assertEquals(1, home.list.size());
		ListView lv = (ListView) home.findViewById(R.id.sns_mgs);
		// Position 0 of the ListView is XListView's header, so the first post is row 1.
		View row = row(lv, 1);
		assertEquals("ann's picture", ((TextView) row.findViewById(R.id.txt_wb_item_content)).getText().toString());
		ImageView picture = (ImageView) row.findViewById(R.id.img_wb_item_content_pic);
		ImageView avatar = (ImageView) row.findViewById(R.id.img_wb_item_head);
		waitFor("picture and avatar", () -> picture.getDrawable() != null && avatar.getDrawable() != null);
		assertEquals(Color.RED, colour(picture));
		assertEquals(Color.BLUE, colour(avatar));

		// latest: everyone's, newest first, 20 at a time; the footer loads the rest
		Spinner spinner = (Spinner) home.findViewById(R.id.spinner);
		spinner.setSelection(1);
		waitFor("latest", () -> home.list.size() == 20);
		// Newest first: the last of the 21 leads, and after loading more, the oldest post, the
		// first user's, sits at index 21.
		assertEquals("bob walks 21", home.list.get(0).getContent());
		more(home.findViewById(R.id.sns_mgs));
		waitFor("more", () -> home.list.size() == 22);
		assertEquals("ann's picture", home.list.get(21).getContent());

		// the refresh button starts again from the newest, after a load more too
		assertEquals("1", bc.sendWeibo("@ann hello", "0", "0", "0", "0", "0"));
		click(home, R.id.btn_refresh);
		// Refresh replaces the list with a fresh first page: 23 posts exist now, but only 20 come
		// back, the new one first.
		waitFor("refreshed", () -> home.list.size() != 22);
		assertEquals(20, home.list.size());
		assertEquals("@ann hello", home.list.get(0).getContent());

		// @me: the post naming her, from the first page though more had been loaded before
		more(home.findViewById(R.id.sns_mgs));
		waitFor("more", () -> home.list.size() == 23);
		spinner.setSelection(2);
		waitFor("@me", () -> home.list.size() != 23);
		assertEquals(1, home.list.size());
		assertEquals("@ann hello", home.list.get(0).getContent());

		// pull to refresh asks again
		assertEquals("1", bc.sendWeibo("@ann again", "0", "0", "0", "0", "0"));
		pull(lv);
		// After the pull, the @me list holds both posts naming the first user.
		waitFor("pulled", () -> home.list.size() == 2);
		assertTrue(rows(home, R.id.sns_mgs).contains("@ann again"));
	}

	@Test
	public void feedOpensTodaysRankingWhoseRowsOpenTheWalker() {
		String today = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		register("ann", null);
		String bob = register("bob", null);
		// The steps are uploaded while the second user is current. The ranking therefore puts that
		// user first with 800 and the first user second with 0.
		assertEquals("1", new UpdateSteps(main).updateSteps(today, "800"));
		SNSHomeActivity home = feed(logIn("ann"));
		// Opening the feed also starts the ranking screen, which follow returns.
		Activity rank = follow(home);
		assertEquals(DialogActivity.class, rank.getClass());
		waitFor("ranking", () -> rows(rank, R.id.listview).contains("ann"));
		String shown = rows(rank, R.id.listview);
		assertTrue(shown, shown.startsWith("今日运动上传排行榜\n|1  \nbob\n800步\n|2  \nann\n0步"));
		// Row 0 is the ranking's title row, so row 1 is the top walker, whose id becomes
		// FriendDetailActivity.FUID.
		tap(rank.findViewById(R.id.listview), 1);
		assertEquals(FriendDetailActivity.class, follow(rank).getClass());
		assertEquals(bob, FriendDetailActivity.FUID);
	}

	@Test
	public void detailShowsThePostAndTheForwardedPostAndOpensCommentsAndForward() {
		String ann = register("ann", null);
		NetClient nc = new NetClient(service.get());
		Map<String, String> pic = nc.uploadBitmap(jpeg(Color.GREEN), 100L);
		assertEquals("1", nc.sendWeibo("first walk", "0", "0", pic.get("image_id"), pic.get("imagename"), pic.get("imagepath")));
		// The first user's followed list gives the id of the picture post, which the next post
		// forwards.
		String first = nc.getList(ann, "GetWeiBo", "1").get(0).getWeiboID();
		assertEquals("1", nc.sendWeibo("look at this", ann, first, "0", "0", "0"));
		SNSHomeActivity home = feed(logIn("ann"));
		shadowOf(home).getNextStartedActivity(); // the ranking

		// Row 2 is the older picture post, with no forwarded part; row 1 is the newer forward.
		tap(home.findViewById(R.id.sns_mgs), 2);
		Activity detail = follow(home);
		assertEquals("first walk", text(detail, R.id.txt_weibo_message));
		assertEquals(View.GONE, detail.findViewById(R.id.ly_weibo_redirect).getVisibility());
		ImageView img = (ImageView) detail.findViewById(R.id.img_weibo_img);
		waitFor("picture", () -> img.getDrawable() != null);
		assertEquals(Color.GREEN, colour(img));

		tap(home.findViewById(R.id.sns_mgs), 1);
		detail = follow(home);
		assertEquals("ann", text(detail, R.id.txt_profile_name));
		assertEquals("look at this", text(detail, R.id.txt_weibo_message));
		assertEquals("来自:手机客户端", text(detail, R.id.txt_weibo_from));
		assertEquals(View.GONE, detail.findViewById(R.id.img_weibo_img).getVisibility());
		// The forwarded part shows the original author's name before its text and loads the
		// original picture, while the forward itself has none.
		assertEquals("@ann:first walk", text(detail, R.id.txt_weibo_r_msg));
		ImageView rImg = (ImageView) detail.findViewById(R.id.img_weibo_r_img);
		waitFor("forwarded picture", () -> rImg.getDrawable() != null);
		assertEquals(Color.GREEN, colour(rImg));
		String forward = home.list.get(0).getWeiboID();

		click(detail, R.id.btn_weibodetail_comment);
		assertEquals(SNSCommentActivity.class, follow(detail).getClass());
		// The comment and forward screens receive the post's id and its author through static
		// fields, read here after each screen opens.
		assertEquals(forward, SNSCommentActivity.WEIBO_ID);
		assertEquals(ann, SNSCommentActivity.REPLY_UID);
		Activity editor = press(detail, R.id.btn_weibodetail_redirect);
		assertEquals("转发微博", text(editor, R.id.txt_weibod_title));
		// SEND_TYPE 2 marks the editor as forwarding.
		assertEquals(2, NewWeiboActivity.SEND_TYPE);
		assertEquals(forward, NewWeiboActivity.transpond_id);
		assertEquals(ann, NewWeiboActivity.transpond_uid);
	}

	@Test
	public void newPostTakesATopicAndAPictureAndForwardsAppearInTheFeed() {
		register("ann", null);
		// A post containing a hash-delimited topic makes that topic appear in the topic list the
		// editor opens.
		assertEquals("1", new NetClient(service.get()).sendWeibo("#morning walk# fresh air", "0", "0", "0", "0", "0"));
		SNSHomeActivity home = feed(logIn("ann"));
		Activity editor = press(home, R.id.btn_writer);
		assertEquals("发表新微博", text(editor, R.id.txt_weibod_title));
		click(editor, R.id.btn_weibod_new);
		// An empty post is refused on the phone and the editor stays open.
		assertEquals("对不起,内容不能为空", toast());
		assertFalse(editor.isFinishing());

		type(editor, R.id.et_mblog, "sunrise ");
		Activity topics = press(editor, R.id.ib_insert_topic);
		assertEquals(1, TopicActivity.TYPE);
		waitFor("topics", () -> rows(topics, R.id.listview).contains("morning walk"));
		// Row 1 is the first topic; picking it appends the topic to the editor's text and closes
		// the list.
		tap(topics.findViewById(R.id.listview), 1);
		ended(topics);
		assertEquals("sunrise #morning walk#", text(editor, R.id.et_mblog));
		pickPicture(editor, R.id.ib_insert_pic, Color.RED);
		// send retypes the text, replacing what the topic insertion produced.
		send(editor, "#morning walk# sunrise");

		click(home, R.id.btn_refresh);
		waitFor("new post", () -> home.list.size() == 2);
		assertEquals("#morning walk# sunrise", home.list.get(0).getContent());
		ListView lv = (ListView) home.findViewById(R.id.sns_mgs);
		ImageView img = (ImageView) row(lv, 1).findViewById(R.id.img_wb_item_content_pic);
		waitFor("its picture", () -> img.getDrawable() != null);
		assertEquals(Color.RED, colour(img));

		tap(home.findViewById(R.id.sns_mgs), 1);
		Activity detail = follow(home);
		editor = press(detail, R.id.btn_weibodetail_redirect);
		// A forward editor hides the picture button and starts with empty text.
		assertEquals(View.GONE, editor.findViewById(R.id.ib_insert_pic).getVisibility());
		assertEquals("", text(editor, R.id.et_mblog)); // the topic went into the post before
		send(editor, "so early");
		click(home, R.id.btn_refresh);
		waitFor("forward", () -> home.list.size() == 3);
		Status f = home.list.get(0);
		assertEquals("so early", f.getContent());
		// The forward carries the original's text and picture URL, and the original's forward
		// count rises to 1.
		assertEquals("#morning walk# sunrise", f.getTcontent());
		assertEquals(home.list.get(1).getPicURL(), f.getTpicURL());
		assertEquals("1", home.list.get(1).getTranspondCount());
	}

	@Test
	public void commentIsWrittenFromThePostAndListed() {
		register("ann", null);
		assertEquals("1", new NetClient(service.get()).sendWeibo("a quiet walk", "0", "0", "0", "0", "0"));
		SNSHomeActivity home = feed(logIn("ann"));
		tap(home.findViewById(R.id.sns_mgs), 1);
		Activity detail = follow(home);
		Activity comments = press(detail, R.id.btn_weibodetail_comment);
		waitFor("comments", () -> comments.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
		// Once the progress view is hidden, the comment list has loaded; it is empty for a new
		// post.
		assertEquals(0, ((ListView) comments.findViewById(R.id.sns_comment)).getAdapter().getCount());

		Activity editor = press(comments, R.id.btn_writer_comment);
		assertEquals("评论微博", text(editor, R.id.txt_weibod_title));
		click(editor, R.id.btn_weibod_new);
		assertEquals("对不起,内容不能为空", toast());
		send(editor, "nice one");
		click(comments, R.id.btn_refresh_comment); // closes the list
		ended(comments);

		Activity again = press(detail, R.id.btn_weibodetail_comment);
		// Reopening the comments loads the new one as a single row of author, relative time and
		// text.
		waitFor("the new comment", () -> rows(again, R.id.sns_comment).equals("ann\n刚刚\nnice one\n|"));
		click(home, R.id.btn_refresh);
		// The feed row shows the comment count on its own line, hence the match on a 1 between
		// line breaks.
		waitFor("comment count", () -> rows(home, R.id.sns_mgs).contains("\n1\n"));
		assertEquals("1", home.list.get(0).getCommentCount());
	}

	@Test
	public void topicsFoundInPostsLoadMoreAndOpenTheirPosts() {
		register("ann", null);
		NetClient nc = new NetClient(service.get());
		for (int i = 1; i <= 21; i++) {
			// Each post names the shared topic walk and its own tN. So walk counts 21 posts and
			// there are 22 topics in all: 20 on the first page and 2 more.
			assertEquals("1", nc.sendWeibo("#walk# and #t" + i + "#", "0", "0", "0", "0", "0"));
		}
		SNSMainActivity hub = logIn("ann");
		Activity topics = press(hub, R.id.topic_ll);
		waitFor("topics", () -> count(topics, R.id.listview) == 20);
		assertTrue(rows(topics, R.id.listview).contains("|walk\n21\n|t1\n1\n|"));
		more(topics.findViewById(R.id.listview));
		waitFor("more topics", () -> count(topics, R.id.listview) == 22);
		// A third page is empty; the screen reports this with a toast and keeps the count at 22.
		more(topics.findViewById(R.id.listview));
		assertEquals("没有更多的了", toast());
		assertEquals(22, count(topics, R.id.listview));
		pull(topics.findViewById(R.id.listview)); // back to the first page
		waitFor("first page again", () -> count(topics, R.id.listview) != 22);
		assertEquals(20, count(topics, R.id.listview));

		tap(topics.findViewById(R.id.listview), 1);
		Activity posts = follow(topics);
		assertEquals(SearchWeiBo.class, posts.getClass());
		// Row 1 is the top topic, walk, whose 21 posts load as 20 and then 1 more.
		waitFor("the topic's posts", () -> count(posts, R.id.listview) == 20);
		assertTrue(rows(posts, R.id.listview).contains("#walk# and #t21#"));
		more(posts.findViewById(R.id.listview));
		waitFor("more posts", () -> count(posts, R.id.listview) == 21);
		pull(posts.findViewById(R.id.listview));
		waitFor("first page again", () -> count(posts, R.id.listview) != 21);
		assertEquals(20, count(posts, R.id.listview));
	}

	@Test
	public void cutPicUploadsTheAvatarAndHandsAPostPictureToTheEditor() {
		register("ann", null);
		Activity profile = press(main, R.id.settings);
		Activity cut = press(profile, R.id.select_head);
		// The profile's avatar button opens the cutter with SEND_IMG_TYPE 2, whose upload sets the
		// avatar.
		assertEquals(2, CutPicActivity.SEND_IMG_TYPE);
		pickPicture(cut, R.id.cut_pic_btn, Color.GREEN);
		assertEquals(View.VISIBLE, cut.findViewById(R.id.cut_pic_upload_btn).getVisibility());
		click(cut, R.id.cut_pic_upload_btn);
		ended(cut);
		assertEquals("图片上传成功", toast());

		// nothing in the app opens type 1; the editor is open beneath it as it would be
		SNSHomeActivity home = feed(logIn("ann"));
		Activity editor = press(home, R.id.btn_writer);
		// Type 1 makes the upload hand the picture to the editor beneath, which shows it in
		// ib_insert_img.
		CutPicActivity.SEND_IMG_TYPE = 1;
		Activity cut2 = open(CutPicActivity.class, new Intent(editor, CutPicActivity.class));
		pickPicture(cut2, R.id.cut_pic_btn, Color.RED);
		click(cut2, R.id.cut_pic_upload_btn);
		ended(cut2);
		assertEquals("图片上传成功", toast());
		assertNotNull(((ImageView) editor.findViewById(R.id.ib_insert_img)).getDrawable());
		send(editor, "cut and sent");

		click(home, R.id.btn_refresh);
		waitFor("the post", () -> home.list.size() == 1);
		ListView lv = (ListView) home.findViewById(R.id.sns_mgs);
		View row = row(lv, 1);
		ImageView pic = (ImageView) row.findViewById(R.id.img_wb_item_content_pic);
		ImageView avatar = (ImageView) row.findViewById(R.id.img_wb_item_head);
		waitFor("picture and avatar", () -> pic.getDrawable() != null && avatar.getDrawable() != null);
		assertEquals(Color.RED, colour(pic));
		// The post picture is red, and the avatar is green from the earlier type 2 upload.
		assertEquals(Color.GREEN, colour(avatar));
	}

	@Test
	public void profileIsUploadedRefreshedFromTheServerAndOpensInterests() {
		register("ann", null);
		Activity profile = press(main, R.id.settings);
		click(profile, R.id.radioMale);
		click(profile, R.id.btn_cm_add);
		// The default height of 165 plus 1 makes 166, and the step length is 37% of it, 61.
		assertEquals("166", text(profile, R.id.setinfo_cm));
		assertEquals("61", text(profile, R.id.setinfo_steplenght));
		click(profile, R.id.setinfo_submit);
		ended(profile);
		assertEquals("上传成功", toast());

		Activity again = press(main, R.id.settings);
		click(again, R.id.radioFemale);
		click(again, R.id.btn_cm_sub); // on the phone only
		assertEquals("165", text(again, R.id.setinfo_cm));
		click(again, R.id.btn_refresh);
		// Refresh replaces the phone-only changes with the uploaded profile: 166 cm, a step of 61
		// and male.
		waitFor("the server's profile", () -> text(again, R.id.setinfo_cm).equals("166"));
		assertEquals("61", text(again, R.id.setinfo_steplenght));
		assertTrue(((RadioButton) again.findViewById(R.id.radioMale)).isChecked());

		Activity tags = press(again, R.id.tag);
		assertEquals(TagActivity.class, tags.getClass());
		assertEquals("兴趣爱好", text(tags, R.id.txt_wb_title));
	}

	@Test
	public void profileWithoutLoginStaysOnThePhone() {
		Activity profile = press(main, R.id.settings);
		click(profile, R.id.btn_refresh);
		// Without a login, refresh shows a toast, closes the profile and opens the login screen
		// with LOGIN_STYLE 1.
		assertEquals("请登录后在刷新", toast());
		assertTrue(profile.isFinishing());
		assertEquals(SNSLoginActivity.class, follow(profile).getClass());
		assertEquals(1, SNSLoginActivity.LOGIN_STYLE);

		profile = press(main, R.id.settings);
		click(profile, R.id.btn_cm_add);
		click(profile, R.id.setinfo_submit);
		assertTrue(profile.isFinishing());
		// Submit while logged out stores the height in ps and closes.
		assertEquals("166", ps.getCm());
	}

	@Test
	public void failedUploadsAreToldAndOnlyAFailedPictureKeepsTheEditorOpen() {
		register("ann", null);
		SNSHomeActivity home = feed(logIn("ann"));
		server.reset(); // the server no longer knows her
		Activity editor = press(home, R.id.btn_writer);
		pickPicture(editor, R.id.ib_insert_pic, Color.RED);
		type(editor, R.id.et_mblog, "lost");
		click(editor, R.id.btn_weibod_new);
		// The picture upload fails first, so the post is never sent and the editor stays open.
		toast("图片上传失败");
		assertFalse(editor.isFinishing());
		click(editor, R.id.btn_new_weibod_back);
		ended(editor);

		Activity plain = press(home, R.id.btn_writer);
		type(plain, R.id.et_mblog, "lost too");
		click(plain, R.id.btn_weibod_new);
		// A post without a picture closes the editor even when the send fails.
		ended(plain);
		assertEquals("发送失败", toast());

		Activity profile = press(main, R.id.settings);
		Activity cut = press(profile, R.id.select_head);
		pickPicture(cut, R.id.cut_pic_btn, Color.GREEN);
		click(cut, R.id.cut_pic_upload_btn);
		ended(cut);
		// A failed avatar upload closes the cutter as well.
		assertEquals("图片上传失败", toast());
	}
}
