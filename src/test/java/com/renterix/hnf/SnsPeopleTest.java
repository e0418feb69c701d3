/*
 * Drives the social screens end to end through Robolectric: each test registers users by city, and
 * the last one registered is the one logged in. It then walks from the user hub to friends, people
 * nearby, a user's page, tags and messages, and checks lists, labels and toasts. Lists carry a
 * header row and a footer row, so a list's count is its entries plus two and its first entry sits
 * at row 1. Pages hold twenty entries, and "more" adds the next page. The private helpers at the
 * end chain the screens: hub feeds nearby, nearby feeds page, and page feeds message.
 */
package com.renterix.hnf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renterix.hnf.SNS.PeopleNearbyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Friends, a friend's page, people nearby, interest tags and private messages, between users registered on the screens. */
public class SnsPeopleTest extends AppTestCase {
	@Before
	public void startPedometer() {
		pedometer();
	}

	@Test
	public void friendsComeTwentyAPageAndOpenTheirPageOrPeopleNearby() {
		// u00 to u20 make 21 people besides ann, one more than a page holds, so the 21st can only
		// be reached through more().
		for (int i = 0; i <= 20; i++) {
			register(String.format("u%02d", i), "北京");
		}
		register("ann", "北京");
		Activity near = nearby(hub());
		// 22 entries: the first page's 20 people plus header and footer; the 21st person is not
		// loaded yet.
		AdapterView<?> people = loaded(near, R.id.listview, 22);
		for (int i = 1; i <= 20; i++) {
			follows(people, i);
			toast("添加成功,正在更新列表");
		}
		more(people);
		// The count grows to 23 only when the second page brings in the one person left.
		waitFor("the 21st", () -> people.getAdapter().getCount() == 23);
		follows(people, 21);
		toast("添加成功,正在更新列表");

		// Backing out of people nearby returns to the friends screen it was opened from, which
		// needs a refresh to show the 21 new friends.
		Activity friends = back(near);
		click(friends, R.id.btn_refresh);
		// Twenty of the 21 friends fill the first page, with u00, the first registered, at row 1.
		AdapterView<?> list = loaded(friends, R.id.sns_friend_list, 22);
		assertEquals("u00", text(row(list, 1), R.id.uname));
		more(list);
		waitFor("page 2", () -> list.getAdapter().getCount() == 23);
		assertEquals("u20", text(row(list, 21), R.id.uname));
		more(list);
		// A third page finds nothing, and the only sign of that is a toast.
		toast("没有更多的好友了");
		tap(list, 1);
		Activity page = follow(friends);
		waitFor("u00's page", () -> text(page, R.id.user_info_uname).equals("u00"));
	}

	@Test
	public void friendPageShowsTheProfileFollowsSendsAndListsThePosts() {
		// bob, registered last, is logged in for the setup: he sets an avatar and a tag, follows
		// ann and writes 21 posts, so that ann later sees a full profile.
		register("ann", "北京");
		register("bob", "北京");
		avatar();
		Activity hub = hub();
		Activity tags = press(hub, R.id.tag_btn);
		click(tags, R.id.save); // from finding people to setting one's own tags
		tap(loaded(tags, R.id.gridview, 1), 0);
		back(tags);
		Activity near = nearby(hub);
		// A count of 3 is ann plus header and footer; bob follows her, which later shows as his
		// follow count of 1.
		follows(loaded(near, R.id.listview, 3), 1);
		toast("添加成功,正在更新列表");
		home(near);
		hub = hub();
		Activity home = press(hub, R.id.rd_home);
		// 21 posts, one more than a page, so ann's view of them needs a second page.
		for (int i = 1; i <= 21; i++) {
			post(home, "post " + i);
		}
		home(home);

		Activity page = page(nearby(logIn("ann")), 1);
		assertEquals("bob", text(page, R.id.user_info_uname));
		assertEquals("女", text(page, R.id.user_info_sex));
		assertEquals("北京 北京市", text(page, R.id.address));
		assertEquals("1", text(page, R.id.foonum));
		// No one follows bob yet; ann's follow comes only after this check.
		assertEquals("0", text(page, R.id.fansnum));
		assertEquals("跑步", text(page, R.id.tag));
		waitFor("the avatar", () -> ((ImageView) page.findViewById(R.id.head)).getDrawable() instanceof BitmapDrawable);
		assertEquals("关 注", text(page, R.id.footxt));
		// Following toggles: the label flips on success and flips back after the second tap.
		click(page, R.id.follow);
		toast("已经关注");
		assertEquals("取 消", text(page, R.id.footxt));
		click(page, R.id.follow);
		toast("已经取消关注");
		assertEquals("关 注", text(page, R.id.footxt));

		// An empty message is refused with a toast even though message() still presses the
		// dialog's send button.
		message(page, "");
		toast("对不起,请不要发送空消息");
		message(page, "hello bob");
		toast("发送成功");

		Activity posts = press(page, R.id.friend_detail_getweibo);
		AdapterView<?> list = loaded(posts, R.id.friend_weibo, 22);
		// Posts come newest first: post 21 at row 1 and, after more(), post 1 at row 21.
		assertEquals("post 21", text(row(list, 1), R.id.txt_wb_item_content));
		more(list);
		waitFor("the first post", () -> list.getAdapter().getCount() == 23);
		assertEquals("post 1", text(row(list, 21), R.id.txt_wb_item_content));

		// a post's author opens a second page of bob over the first, which gets its own answer
		tap(list, 1);
		Activity post = follow(posts);
		Activity again = press(post, R.id.ly_profile_info);
		waitFor("bob's second page", () -> text(again, R.id.user_info_uname).equals("bob"));
	}

	@Test
	public void peopleNearbyListsTheCityAndFollowsFromTheRows() {
		register("bob", "北京");
		register("cat", "北京");
		// dan lives in another city, so he is left out of ann's list.
		register("dan", "天津");
		register("ann", "北京");
		AdapterView<?> list = loaded(nearby(hub()), R.id.listview, 4);
		// bob and cat plus header and footer; ann herself is not listed.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("bob", text(row(list, 1), R.id.uname));
		assertEquals("cat", text(row(list, 2), R.id.uname));
		assertEquals("关 注", text(row(list, 1), R.id.footxt));
		follows(list, 1);
		toast("添加成功,正在更新列表");
		// The row's label changes only after the list reloads following the toast, hence the wait.
		waitFor("bob followed", () -> text(row(list, 1), R.id.footxt).equals("取 消"));
		follows(list, 1);
		// A second tap on a followed row unfollows, with its own toast.
		toast("删除成功,正在更新列表");
		waitFor("bob no more", () -> text(row(list, 1), R.id.footxt).equals("关 注"));
	}

	@Test
	public void ownTagsAreKeptAndATagFindsItsPeople() {
		register("ann", "北京");
		register("bob", "北京");
		Activity hub = hub();
		Activity tags = press(hub, R.id.tag_btn);
		// Same first save as in the test above, so the taps below pick bob's own tags.
		click(tags, R.id.save);
		AdapterView<?> grid = loaded(tags, R.id.gridview, 2);
		// Tag 0 is picked, and tag 1 is picked and then unpicked, so only tag 0 should be kept
		// after the second save.
		tap(grid, 0);
		tap(grid, 1);
		tap(grid, 1);
		click(tags, R.id.save);
		back(tags);
		tags = press(hub, R.id.tag_btn);
		AdapterView<?> again = loaded(tags, R.id.gridview, 2);
		// The kept tag shows the pressed picture and the other shows the normal one; image() reads
		// which drawable resource each cell was made from.
		assertEquals(R.drawable.tag_press, image(row(again, 0)));
		assertEquals(R.drawable.tag_normal, image(row(again, 1)));
		home(tags);

		// ann opens the tags without pressing save, so a tap searches for people with that tag
		// instead of picking it.
		hub = logIn("ann");
		tags = press(hub, R.id.tag_btn);
		tap(loaded(tags, R.id.gridview, 1), 0);
		// TYPE 2 marks the search by tag, where nearby() checks for 1 after find friends.
		assertEquals(2, PeopleNearbyActivity.TYPE);
		AdapterView<?> people = loaded(follow(tags), R.id.listview, 3);
		// bob, who holds the tag, plus header and footer.
		assertEquals(3, people.getAdapter().getCount());
		assertEquals("bob", text(row(people, 1), R.id.uname));
	}

	@Test
	public void messagesListReadAndAnswer() {
		// ann is registered first so that each later user finds her at row 1 of people nearby and
		// writes to her.
		register("ann", "北京");
		for (int i = 0; i <= 20; i++) {
			register(String.format("u%02d", i), "北京");
			Activity page = page(nearby(hub()), 1);
			message(page, "hello " + i);
			toast("发送成功");
			home(page);
		}
		Activity hub = logIn("ann");
		TextView badge = hub.findViewById(R.id.main_tab_unread_tv);
		// One unread message from each sender, 21 in all, shown on the tab's badge.
		waitFor("21 unread", () -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("21"));
		Activity box = press(hub, R.id.rd_msg);
		AdapterView<?> list = loaded(box, R.id.msg_list, 22);
		// Conversations come newest first; each holds one message, hence the 1 in brackets.
		assertEquals("u20[1]", text(row(list, 1), R.id.txt_mail_item_uname));
		assertEquals("hello 20", text(row(list, 1), R.id.txt_mail_item_content));
		more(list);
		waitFor("page 2", () -> list.getAdapter().getCount() == 23);
		assertEquals("u00[1]", text(row(list, 21), R.id.txt_mail_item_uname));

		tap(list, 1);
		Activity talk = follow(box);
		// The conversation holds u20's one message, and the answer below makes it two.
		AdapterView<?> lines = loaded(talk, R.id.msg_detail, 1);
		click(talk, R.id.msg_detail_btn);
		// Sending with an empty box is refused.
		toast("对不起 无法发送空的内容");
		type(talk, R.id.msg_detail_txt, "hi u20");
		click(talk, R.id.msg_detail_btn);
		toast("发送成功");
		waitFor("both sides", () -> lines.getAdapter().getCount() == 2);
		assertEquals("u20: hello 20", text(row(lines, 0), R.id.txt_msg_detail_item_uname) + ": " + text(row(lines, 0), R.id.txt_msg_detail_item_content));
		assertEquals("ann: hi u20", text(row(lines, 1), R.id.txt_msg_detail_item_uname) + ": " + text(row(lines, 1), R.id.txt_msg_detail_item_content));
		back(back(talk));
		// Reading u20's conversation leaves 20 unread, and the badge shows this once the hub is
		// back in front.
		waitFor("20 unread", () -> badge.getText().toString().equals("20"));
	}

	@Test
	public void peopleNearbyWhenAloneInTheCityOrAfterAFollowElsewhere() {
		register("dan", "天津");
		Activity alone = nearby(hub());
		// With no one else in Tianjin the list never reaches a third entry, so the wait is on the
		// progress view hiding instead.
		waitFor("an empty list", () -> alone.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
		assertEquals(2, ((AdapterView<?>) alone.findViewById(R.id.listview)).getAdapter().getCount()); // header, footer
		home(alone);

		register("eve", "天津");
		Activity near = nearby(hub());
		// eve, now logged in, sees dan at row 1.
		AdapterView<?> list = loaded(near, R.id.listview, 3);
		Activity page = page(near, 1);
		click(page, R.id.follow);
		toast("已经关注");
		back(page);
		assertEquals("关 注", text(row(list, 1), R.id.footxt)); // not reloaded
		follows(list, 1);
		// dan is already followed from his page, so adding him again from the stale row fails.
		toast("添加失败");
	}

	@Test
	public void followingOneselfIsRefused() {
		register("eve", "北京");
		Activity hub = hub();
		Activity home = press(hub, R.id.rd_home);
		post(home, "me");
		// The refresh loads the new post into the feed: a count of 3 is the post plus header and
		// footer.
		click(home, R.id.btn_refresh);
		tap(loaded(home, R.id.sns_mgs, 3), 1);
		Activity post = follow(home);
		Activity own = press(post, R.id.ly_profile_info);
		waitFor("eve's page", () -> text(own, R.id.user_info_uname).equals("eve"));
		click(own, R.id.follow);
		// Following oneself fails and leaves the label unchanged.
		toast("关注失败");
		assertEquals("关 注", text(own, R.id.footxt));
	}

	/** The hub of the user logged in. */
	private Activity hub() {
		return press(main, R.id.userbar);
	}

	/** People nearby, from the friends screen's "find friends". */
	private Activity nearby(Activity hub) {
		Activity friends = press(hub, R.id.rd_at);
		click(friends, R.id.findFriend);
		// Opening people nearby from find friends sets the shared static TYPE to 1, while the tag
		// search sets 2.
		assertEquals(1, PeopleNearbyActivity.TYPE);
		return follow(friends);
	}

	/** Row pos's page of the list of people nearby. */
	private Activity page(Activity near, int pos) {
		// pos + 2 entries means the header, pos people and the footer, so row pos is sure to be a
		// person.
		AdapterView<?> list = loaded(near, R.id.listview, pos + 2);
		tap(list, pos);
		Activity page = follow(near);
		// The page fills in after it opens; an empty name means it is not loaded yet.
		waitFor("the profile", () -> text(page, R.id.user_info_uname).length() > 0);
		return page;
	}

	/** Sends a private message from a user's page. */
	private static void message(Activity page, String text) {
		click(page, R.id.friend_detail_send_msg);
		// The latest dialog's view is used as the message box; an empty text is still sent, so the
		// app's own refusal can be checked.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		// idle() then runs the queued work, so the toast is there for the caller to check.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Writes a post from the home screen. */
	private void post(Activity home, String text) {
		Activity write = press(home, R.id.btn_writer);
		type(write, R.id.et_mblog, text);
		click(write, R.id.btn_weibod_new);
		// ended() is given the write screen, which should close once the post is sent.
		ended(write);
	}

	/** Taps a row's follow button. */
	private static void follows(AdapterView<?> list, int pos) {
		// The follow button inside the row is clicked, not the row itself, which would open the
		// user's page instead.
		row(list, pos).findViewById(R.id.foo).performClick();
		idle();
	}

	private static int image(View row) {
		// Robolectric's drawable shadow gives the resource id the picture was created from, so
		// tag_press and tag_normal can be told apart.
		return shadowOf(((ImageView) row.findViewById(R.id.imageview)).getDrawable()).getCreatedFromResId();
	}

	/** Uploads a picture from the gallery, cropped, as the user's avatar, from the profile settings. */
	private void avatar() {
		Activity info = press(main, R.id.settings);
		Activity cut = press(info, R.id.select_head);
		// A green picture from the gallery is picked through the crop screen's button and then
		// uploaded.
		pickPicture(cut, R.id.cut_pic_btn, Color.GREEN);
		click(cut, R.id.cut_pic_upload_btn);
		home(ended(cut));
	}
}
