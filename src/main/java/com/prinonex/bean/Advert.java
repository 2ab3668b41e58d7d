/*
 * Holds one home-screen advert as an image string and the link string it points to.
 */
package com.prinonex.bean;

/**首页广告**/
public class Advert {
	private String image; // 图片
	private String url; // 链接

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
