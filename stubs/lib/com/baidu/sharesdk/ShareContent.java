/*
 * Stand-in for the Baidu social share SDK's com.baidu.sharesdk.ShareContent (not available here):
 * what is shared.
 */
package com.baidu.sharesdk;

public class ShareContent {

	private String content;
	private String url;

	/** Not used: the share chooser takes the text and the link only. */
	public void setTitle(String title) {
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/** Not used: the share chooser takes the text and the link only. */
	public void setImageUrl(String imageUrl) {
	}
}
