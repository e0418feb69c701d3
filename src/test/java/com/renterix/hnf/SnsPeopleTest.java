package com.renterix.hnf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renterix.hnf.SNS.PeopleNearbyActivity;
import com.renterix.hnf.sql.Address;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends, a friend's page, people nearby, interest tags and private messages, between users registered on the screens. */
public class SnsPeopleTest extends AppTestCase {
	private Activity main;

	@Before
	public void startPedometer() {
		main = open(MainActivity.class, new Intent());
	}

	@Test
	public void friendsComeTwentyAPageAndOpenTheirPageOrPeopleNearby() {
		for (int i = 0; i <= 20; i++) {
			register(String.format("u%02d", i), null);
		}
		register("ann", null);
		Activity near = nearby(hub());
		AdapterView<?> people = loaded(near, R.id.listview, 22);
		for (int i = 1; i <= 20; i++) {
			follows(people, i);
			toast("添加成功,正在更新列表");
		}
		more(people, 500);
		waitFor("the 21st", () -> people.getAdapter().getCount() == 23);
		follows(people, 21);
		toast("添加成功,正在更新列表");

		Activity friends = back(near);
		click(friends, R.id.btn_refresh);
		AdapterView<?> list = loaded(friends, R.id.sns_friend_list, 22);
		assertEquals("u00", text(row(list, 1), R.id.uname));
		more(list, 500);
		waitFor("page 2", () -> list.getAdapter().getCount() == 23);
		assertEquals("u20", text(row(list, 21), R.id.uname));
		more(list, 500);
		toast("没有更多的好友了");
		tap(list, 1);
		Activity page = follow(friends);
		waitFor("u00's page", () -> text(page, R.id.user_info_uname).equals("u00"));
	}

	@Test
	public void friendPageShowsTheProfileFollowsSendsAndListsThePosts() {
		register("ann", null);
		register("bob", null);
		avatar();
		Activity hub = hub();
		click(hub, R.id.tag_btn);
		Activity tags = follow(hub);
		click(tags, R.id.save); // from finding people to setting one's own tags
		tap(loaded(tags, R.id.gridview, 1), 0);
		back(tags);
		Activity near = nearby(hub);
		follows(loaded(near, R.id.listview, 3), 1);
		toast("添加成功,正在更新列表");
		home(near);
		hub = hub();
		click(hub, R.id.rd_home);
		Activity home = follow(hub);
		for (int i = 1; i <= 21; i++) {
			post(home, "post " + i);
		}
		home(home);

		Activity page = page(nearby(login("ann")), 1);
		assertEquals("bob", text(page, R.id.user_info_uname));
		assertEquals("女", text(page, R.id.user_info_sex));
		assertEquals("北京 北京市", text(page, R.id.address));
		assertEquals("1", text(page, R.id.foonum));
		assertEquals("0", text(page, R.id.fansnum));
		assertEquals("跑步", text(page, R.id.tag));
		assertTrue(((ImageView) page.findViewById(R.id.head)).getDrawable() instanceof BitmapDrawable);
		assertEquals("关 注", text(page, R.id.footxt));
		click(page, R.id.follow);
		toast("已经关注");
		assertEquals("取 消", text(page, R.id.footxt));
		click(page, R.id.follow);
		toast("已经取消关注");
		assertEquals("关 注", text(page, R.id.footxt));

		message(page, "");
		toast("对不起,请不要发送空消息");
		message(page, "hello bob");
		toast("发送成功");

		click(page, R.id.friend_detail_getweibo);
		Activity posts = follow(page);
		AdapterView<?> list = loaded(posts, R.id.friend_weibo, 22);
		assertEquals("post 21", text(row(list, 1), R.id.txt_wb_item_content));
		more(list, 2000);
		waitFor("the first post", () -> list.getAdapter().getCount() == 23);
		assertEquals("post 1", text(row(list, 21), R.id.txt_wb_item_content));

		// a post's author opens a second page of bob over the first, which gets its own answer
		tap(list, 1);
		Activity post = follow(posts);
		click(post, R.id.ly_profile_info);
		Activity again = follow(post);
		waitFor("bob's second page", () -> text(again, R.id.user_info_uname).equals("bob"));
	}

	@Test
	public void peopleNearbyListsTheCityAndFollowsFromTheRows() {
		register("bob", null);
		register("cat", null);
		register("dan", "天津");
		register("ann", null);
		AdapterView<?> list = loaded(nearby(hub()), R.id.listview, 4);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("bob", text(row(list, 1), R.id.uname));
		assertEquals("cat", text(row(list, 2), R.id.uname));
		assertEquals("关 注", text(row(list, 1), R.id.footxt));
		follows(list, 1);
		toast("添加成功,正在更新列表");
		waitFor("bob followed", () -> text(row(list, 1), R.id.footxt).equals("取 消"));
		follows(list, 1);
		toast("删除成功,正在更新列表");
		waitFor("bob no more", () -> text(row(list, 1), R.id.footxt).equals("关 注"));
	}

	@Test
	public void ownTagsAreKeptAndATagFindsItsPeople() {
		register("ann", null);
		register("bob", null);
		Activity hub = hub();
		click(hub, R.id.tag_btn);
		Activity tags = follow(hub);
		click(tags, R.id.save);
		AdapterView<?> grid = loaded(tags, R.id.gridview, 2);
		tap(grid, 0);
		tap(grid, 1);
		tap(grid, 1);
		click(tags, R.id.save);
		back(tags);
		click(hub, R.id.tag_btn);
		tags = follow(hub);
		AdapterView<?> again = loaded(tags, R.id.gridview, 2);
		assertEquals(R.drawable.tag_press, image(row(again, 0)));
		assertEquals(R.drawable.tag_normal, image(row(again, 1)));
		home(tags);

		hub = login("ann");
		click(hub, R.id.tag_btn);
		tags = follow(hub);
		tap(loaded(tags, R.id.gridview, 1), 0);
		assertEquals(2, PeopleNearbyActivity.TYPE);
		AdapterView<?> people = loaded(follow(tags), R.id.listview, 3);
		assertEquals(3, people.getAdapter().getCount());
		assertEquals("bob", text(row(people, 1), R.id.uname));
	}

	@Test
	public void messagesListReadAndAnswer() {
		register("ann", null);
		for (int i = 0; i <= 20; i++) {
			register(String.format("u%02d", i), null);
			Activity page = page(nearby(hub()), 1);
			message(page, "hello " + i);
			toast("发送成功");
			home(page);
		}
		Activity hub = login("ann");
		TextView badge = hub.findViewById(R.id.main_tab_unread_tv);
		waitFor("21 unread", () -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("21"));
		click(hub, R.id.rd_msg);
		Activity box = follow(hub);
		AdapterView<?> list = loaded(box, R.id.msg_list, 22);
		assertEquals("u20[1]", text(row(list, 1), R.id.txt_mail_item_uname));
		assertEquals("hello 20", text(row(list, 1), R.id.txt_mail_item_content));
		more(list, 500);
		waitFor("page 2", () -> list.getAdapter().getCount() == 23);
		assertEquals("u00[1]", text(row(list, 21), R.id.txt_mail_item_uname));

		tap(list, 1);
		Activity talk = follow(box);
		AdapterView<?> lines = loaded(talk, R.id.msg_detail, 1);
		click(talk, R.id.msg_detail_btn);
		toast("对不起 无法发送空的内容");
		type(talk, R.id.msg_detail_txt, "hi u20");
		click(talk, R.id.msg_detail_btn);
		toast("发送成功");
		waitFor("both sides", () -> lines.getAdapter().getCount() == 2);
		assertEquals("u20: hello 20", text(row(lines, 0), R.id.txt_msg_detail_item_uname) + ": " + text(row(lines, 0), R.id.txt_msg_detail_item_content));
		assertEquals("ann: hi u20", text(row(lines, 1), R.id.txt_msg_detail_item_uname) + ": " + text(row(lines, 1), R.id.txt_msg_detail_item_content));
		back(back(talk));
		waitFor("20 unread", () -> badge.getText().toString().equals("20"));
	}

	@Test
	public void peopleNearbyWhenAloneInTheCityOrAfterAFollowElsewhere() {
		register("dan", "天津");
		Activity alone = nearby(hub());
		waitFor("an empty list", () -> alone.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
		assertEquals(2, ((AdapterView<?>) alone.findViewById(R.id.listview)).getAdapter().getCount()); // header, footer
		home(alone);

		register("eve", "天津");
		Activity near = nearby(hub());
		AdapterView<?> list = loaded(near, R.id.listview, 3);
		Activity page = page(near, 1);
		click(page, R.id.follow);
		toast("已经关注");
		back(page);
		assertEquals("关 注", text(row(list, 1), R.id.footxt)); // not reloaded
		follows(list, 1);
		toast("添加失败");
	}

	@Test
	public void followingOneselfIsRefused() {
		register("eve", null);
		Activity hub = hub();
		click(hub, R.id.rd_home);
		Activity home = follow(hub);
		post(home, "me");
		click(home, R.id.btn_refresh);
		tap(loaded(home, R.id.sns_mgs, 3), 1);
		Activity post = follow(home);
		click(post, R.id.ly_profile_info);
		Activity own = follow(post);
		waitFor("eve's page", () -> text(own, R.id.user_info_uname).equals("eve"));
		click(own, R.id.follow);
		toast("关注失败");
		assertEquals("关 注", text(own, R.id.footxt));
	}

	/** Back to the pedometer screen. */
	private void home(Activity top) {
		while (top != main) {
			top = back(top);
		}
	}

	/** Registers name (profile saved in Beijing, or the first city of province); stays logged in as name. */
	private void register(String name, String province) {
		main.onOptionsItemSelected(new RoboMenuItem(1)); // the menu's log out
		click(main, R.id.userbar);
		Activity login = follow(main);
		click(login, R.id.btnGotoDetail);
		Activity reg = follow(login);
		type(reg, R.id.user_emailR, name + "@example.com");
		type(reg, R.id.user_unameR, name);
		type(reg, R.id.user_passwordR, "secret1");
		type(reg, R.id.user_con_passwordR, "secret1");
		click(reg, R.id.btnGoHome);
		waitFor("registration of " + name, reg::isFinishing);
		Activity info = follow(reg);
		if (province != null) {
			click(info, R.id.setinfo_set_sheng_btn);
			AdapterView<?> list = follow(info).findViewById(R.id.address_sheng);
			tap(list, Address.sheng_list.indexOf(province));
			tap(list, 0);
		}
		click(info, R.id.setinfo_submit);
		waitFor("profile of " + name, info::isFinishing);
		home(info);
	}

	/** Logs in as name on the login screen; returns the SNS hub. */
	private Activity login(String name) {
		main.onOptionsItemSelected(new RoboMenuItem(1));
		click(main, R.id.userbar);
		Activity login = follow(main);
		type(login, R.id.user_email, name + "@example.com");
		type(login, R.id.user_password, "secret1");
		click(login, R.id.btnGoHome);
		waitFor("login of " + name, login::isFinishing);
		return follow(login);
	}

	/** The hub of the user logged in. */
	private Activity hub() {
		click(main, R.id.userbar);
		return follow(main);
	}

	/** People nearby, from the friends screen's "find friends". */
	private Activity nearby(Activity hub) {
		click(hub, R.id.rd_at);
		Activity friends = follow(hub);
		click(friends, R.id.findFriend);
		assertEquals(1, PeopleNearbyActivity.TYPE);
		return follow(friends);
	}

	/** Row pos's page of the list of people nearby. */
	private Activity page(Activity near, int pos) {
		AdapterView<?> list = loaded(near, R.id.listview, pos + 2);
		tap(list, pos);
		Activity page = follow(near);
		waitFor("the profile", () -> text(page, R.id.user_info_uname).length() > 0);
		return page;
	}

	/** Sends a private message from a user's page. */
	private static void message(Activity page, String text) {
		click(page, R.id.friend_detail_send_msg);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Writes a post from the home screen. */
	private void post(Activity home, String text) {
		click(home, R.id.btn_writer);
		Activity write = follow(home);
		type(write, R.id.et_mblog, text);
		click(write, R.id.btn_weibod_new);
		waitFor("post " + text, write::isFinishing);
		back(write);
	}

	/** The list view id of a screen once it holds at least count rows (header and footer counted). */
	private static AdapterView<?> loaded(Activity a, int id, int count) {
		AdapterView<?> list = a.findViewById(id);
		waitFor("list of " + count, () -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
		return list;
	}

	private static View row(AdapterView<?> list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps row pos (an XListView's row 0 is its header). */
	private static void tap(AdapterView<?> list, int pos) {
		list.performItemClick(row(list, pos), pos, pos);
		idle();
	}

	/** Taps a row's follow button. */
	private static void follows(AdapterView<?> list, int pos) {
		row(list, pos).findViewById(R.id.foo).performClick();
		idle();
	}

	/** Taps an XListView's footer ("more") and lets its delayed load start. */
	private static void more(AdapterView<?> list, long delay) {
		row(list, list.getAdapter().getCount() - 1).performClick();
		SystemClock.sleep(delay);
		idle();
	}

	private static int image(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.imageview)).getDrawable()).getCreatedFromResId();
	}

	/** Uploads a picture from the gallery, cropped, as the user's avatar, from the profile settings. */
	private void avatar() {
		click(main, R.id.settings);
		Activity info = follow(main);
		click(info, R.id.select_head);
		Activity cut = follow(info);
		click(cut, R.id.cut_pic_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // the gallery
		idle();
		shadowOf(cut).receiveResult(shadowOf(cut).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		shadowOf(cut).receiveResult(shadowOf(cut).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		click(cut, R.id.cut_pic_upload_btn);
		waitFor("the avatar", cut::isFinishing);
		home(cut);
	}

	/** Waits for a toast, then forgets it. */
	private static void toast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}
}
