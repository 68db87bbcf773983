/*
 * Holds a share title, text and AppShareUrl, with plain accessors and a toString that prints all
 * three.
 */
package info.jalnoria.aries.bean;

public class ShareApp {
	/**
	 * Starts with a fixed default title, which stays in place unless setShareTitle replaces it.
	 */
	private String shareTitle = "畅e生活";
	private String shareText;
	private AppShareUrl shareUrl;

	public String getShareText() {
		return shareText;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public AppShareUrl getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(AppShareUrl shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * shareUrl is printed through its own toString, or as "null" when unset.
	 */
	@Override
	public String toString() {
		return "ShareApp [shareTitle=" + shareTitle + ", shareText="
				+ shareText + ", shareUrl=" + shareUrl + "]";
	}
}
