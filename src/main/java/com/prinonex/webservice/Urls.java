/*
 * Holds the backend endpoint addresses as string constants that callers read directly. Most end in
 * "?", so a caller appends the query string right after them, e.g. LOGIN + "k=v". The two payment
 * notify addresses carry no "?" and no parameters. ORDERINFO and XXINFO hold the same address, so
 * both reach one endpoint.
 */
package com.prinonex.webservice;

/**
 * Only static final fields, so every value is fixed at compile time and shared by all callers.
 */
public class Urls {

	//手机验证码
	public static final String SEND_REGIST_SMS_CODE = "http://www.service.example/shunroad/sload/su_code.shun?";

	
	//优惠列表
	public static final String DISCOUNT = "http://www.service.example/shunroad/sload/su_discountlist.shun?";
	
	//图片
	public static final String POST_FILE = "http://www.service.example/shunroad/sload/sf_updateimage.shun?";
	
	/**
	 * Parameters go straight after the trailing "?", with no extra separator; a leading "&" would
	 * yield "?&k=v".
	 */
	public static final String LOGIN= "http://www.service.example/shunroad/sload/su_login.shun?";
	//设置百度推送接口
	public static final String PUSH_URL= "http://www.service.example/shunroad/sload/su_addupbaidu.shun?";
//	 su_mymoney.shun我的钱包
	public static final String MYWALLET= "http://www.service.example/shunroad/sload/su_mymoney.shun?";
	
	//单号查询
	public static final String HISTORYQUERY= "http://www.service.example/shunroad/sload/su_billnumber.shun?";
	
	// 获取列表
	public static final String ORDERLIST = "http://www.service.example/shunroad/sload/su_orderPager.shun?";

	// 获取推送列表
	public static final String ORDERINFO = "http://www.service.example/shunroad/sload/su_promptList.shun?";

	// 消息内容
	public static final String XXINFO = "http://www.service.example/shunroad/sload/su_promptList.shun?";

	/**
	 * The value follows the same query-endpoint pattern as the others, ending in "?".
	 */
	public static final String KDGSLB = "http://www.service.example/shunroad/sload/su_companylist.shun?";

	/**
	 * Callers append query parameters directly after the trailing "?", as with the other
	 * endpoints.
	 */
	public static final String ADVER = "http://www.service.example/shunroad/sload/su_advertisementalist.shun?";

	/**
	 * The image base stops at the context path, without "sload/", and ends in "/". A relative path
	 * must therefore not start with "/": "a/b.jpg" gives ".../shunroad/a/b.jpg".
	 */
	public static final String NAMESPACE_IMG = "http://www.service.example/shunroad/";

	/**
	 * Bare host with no path and no trailing slash, so any path appended to it must begin with
	 * "/".
	 */
	public static final String SELF_NAMESPACE = "http://www.service.example";
	
	//支付宝结果异步返回url
	public static final String ALPAY_NOTIFY_URL = "http://www.service.example/shunroad/sload/sp_ordergetup.shun";
	
	//微信结果异步返回url
	public static final String WECHAT_NOTIFY_URL ="http://www.service.example/shunroad/sload/sw_paySuccess2.shun";

	
	//发布订单接口
	public static final String FBDD = "http://www.service.example/shunroad/sload/su_releaseadd.shun?";
	
	//支付充值接口
	public static final String BALANCEPAY = "http://www.service.example/shunroad/sload/su_putmoney.shun?";
	
	//我的钱包余额验证,支付接口
	public static final String INITPAY = "http://www.service.example/shunroad/sload/su_paymentinterface.shun?";
	//支付密码设置
	public static final String SETPAYPASS = "http://www.service.example/shunroad/sload/su_updatepassword.shun?";

	//联系人列表
	public static final String JJRANDSJR = "http://www.service.example/shunroad/sload/su_listcontact.shun?";
	
	//买家更新经纬度
	public static final String UPDATEJWD = "http://www.service.example/shunroad/sload/su_updajinwei.shun?";
	
	//获取默认联系人
	public static final String SZMR = "http://www.service.example/shunroad/sload/su_getdefaultcontact.shun?";
	
	//接单员去取买家的经纬度
	public static final String MAPUSER = "http://www.service.example/shunroad/sload/su_listalluser2.shun?";
	/**
	 * Points at su_login2, a different endpoint from the one LOGIN uses.
	 */
	public static final String MAPCALLBACK = "http://www.service.example/shunroad/sload/su_login2.shun?";

	//获取地区
	public static final String ADDDRESS = "http://www.service.example/shunroad/sload/su_getsh_region.shun?";
	//添加联系人
	public static final String ADDCONTACT = "http://www.service.example/shunroad/sload/su_addcontact.shun?";
	//修改联系人
	public static final String UPADTECONTACT = "http://www.service.example/shunroad/sload/su_upaddcontact.shun?";
	//用户详情
	public static final String USERINFO = "http://www.service.example/shunroad/sload/su_listuserdetalts.shun?";
	//修改用户信息
	public static final String UPADTEINFO = "http://www.service.example/shunroad/sload/su_updateuser.shun?";
	
	//文档网页
	public static final String HTMLURL = "http://www.service.example/shunroad/sload/su_postdoucument.shun?";
	
	
	//免打扰
	public static final String OPENNOT = "http://www.service.example/shunroad/sload/su_opennotdisturb.shun?";
	//我的订单
	public static final String LISTORDER = "http://www.service.example/shunroad/sload/su_listerOrder.shun?";
	//取消订单
	public static final String QXDD = "http://www.service.example/shunroad/sload/su_delelereorder.shun?";
	//查询结果
	public static final String QUERYRESULT = "http://www.service.example/shunroad/sload/su_juheDemo.shun?";
	
	//买家接单完成评价接口
	public static final String EVALUATIONINFO = "http://www.service.example/shunroad/sload/su_taskorderaction2.shun?";
	//接单完成评价接口
	public static final String EVALUATION = "http://www.service.example/shunroad/sload/su_pingjia.shun?";
	//用户订单详情
	public static final String ORDERDETAILS = "http://www.service.example/shunroad/sload/su_loaduorderaction.shun?";
	
	
	
	//重新下单
	public static final String ANEWSNEDORDER = "http://www.service.example/shunroad/sload/su_redustorder.shun?";
	
	//反馈接口
	public static final String FEEDBACK = "http://www.service.example/shunroad/sload/su_feedbackadd.shun?";
	//打开免打扰接口
	public static final String OPENMUTE = "http://www.service.example/shunroad/sload/su_opennotMute.shun?";
	
}
