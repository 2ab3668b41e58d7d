/*
 * Holds one comment on a courier, all as strings. The comment adapter parses evaluation_star as a
 * float and falls back to zero stars when it does not parse.
 */
package com.prinonex.bean;

/**快递员评价**/
public class Comment {
	private String nickname; // 评价人
	private String evaluation_star; // 评价星数
	private String context; // 评价内容
	private String addtime; // 评价时间

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEvaluation_star() {
		return evaluation_star;
	}

	public void setEvaluation_star(String evaluation_star) {
		this.evaluation_star = evaluation_star;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
