// 替身：微信 SDK 的 BaseResp（原 SDK 不在仓库中，此为自写的替代品）
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	/**
	 * Only three codes; the real ErrCode also has ERR_SENT_FAILED, ERR_AUTH_DENIED and
	 * ERR_UNSUPPORT.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}
}
