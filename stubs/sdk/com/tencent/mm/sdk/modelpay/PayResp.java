// 替身：微信 SDK 的 PayResp（原 SDK 不在仓库中，此为自写的替代品）
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
