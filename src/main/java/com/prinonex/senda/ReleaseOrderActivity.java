/*
 * Lets the user pick a sender and a recipient contact for a new order, then passes both to
 * ConfirmationIssuedActivity. onCreate opens a loading dialog and sends two POST requests to the
 * same contact-list endpoint, which differ only in conttype: 1 for senders and 2 for recipients.
 * Each parse preselects the entry whose thedefault is "1". Both callbacks, on success or error,
 * bump the shared flag and message the handler, which closes the dialog once both have answered.
 * Tapping a row opens a picker, onActivityResult replaces that selection, and the "next" action
 * proceeds only when both are set.
 */
package com.prinonex.senda;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.prinonex.R;
import com.prinonex.bean.SenderToInfo;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.webservice.GetPostUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布订单
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.activity_release_order)
public class ReleaseOrderActivity extends BaseActivity {


    @ViewInject(R.id.ll_sender_info) // 寄件人
    private LinearLayout ll_sender_info;
    @ViewInject(R.id.ll_addressee_info) // 收件人
    private LinearLayout ll_addressee_info;

    @ViewInject(R.id.jjr_name)
    private TextView jjrName; // 寄件人 姓名
    @ViewInject(R.id.jjr_mobile)
    private TextView jjrMobile; // 寄件人 电话
    @ViewInject(R.id.jjr_address)
    private TextView jjrAddress; // 寄件人 地址

    @ViewInject(R.id.sjr_name)
    private TextView sjrName; // 收件人 姓名
    @ViewInject(R.id.sjr_mobile)
    private TextView sjrMobile; // 收件人 电话
    @ViewInject(R.id.sjr_address)
    private TextView sjrAddress; // 收件人 地址

    @ViewInject(R.id.ll_jjr_info)
    private LinearLayout jjrInfo; // 寄件人信息显示
    @ViewInject(R.id.ll_sjr_info)
    private LinearLayout sjrInfo; // 收件人信息显示

    @ViewInject(R.id.text_jjr_default)
    private TextView text_jjr_default; // 默认地址
    @ViewInject(R.id.text_sjr_default)
    private TextView text_sjr_default; // 默认地址

    /**
     * The current sender and recipient, null until a default entry is parsed or a picker returns
     * one; onRightText refuses to continue while either is null.
     */
    SenderToInfo dataSendA, dataAddre;
    private List<SenderToInfo> listSendA, listAddre;
    /**
     * Starts at 1 and each of the two request callbacks adds one, so it reaches 3 only after both
     * requests have answered.
     */
    int flag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle("发布订单");
        super.setRight(0, "下一步");
        listSendA = new ArrayList<SenderToInfo>();
        listAddre = new ArrayList<SenderToInfo>();

        // Opened once for both loads and closed by the handler only after the second reply
        // arrives.
        ADIWebUtils.showDialog(this, "加载中...");
        loadSendAData();
        loadAddreData();

    }

    @Override
    public void onRightText(View view) {
        super.onRightText(view);
        // The sender is checked first, so when both are missing only the sender prompt is shown.
        if (dataSendA == null) {
            ADIWebUtils.showToast(this, "请选择寄件人");
        } else if (dataAddre == null) {
            ADIWebUtils.showToast(this, "请选择收件人");
        } else {
            // 下一步
            Intent intent = new Intent(this, ConfirmationIssuedActivity.class);
            intent.putExtra("dataSendA", dataSendA);
            intent.putExtra("dataAddre", dataAddre);
            startActivity(intent);
        }
    }

    @OnClick({R.id.ll_sender_info, R.id.ll_addressee_info})
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 0 marks a sender pick and 1 a recipient pick; onActivityResult switches
            // on these same codes. The "from" value "senda" makes SendAInfoActivity return the
            // tapped contact instead of only listing it.
            case R.id.ll_sender_info:
                // 寄件人
                Intent sendaIntent = new Intent(this, SendAInfoActivity.class);
                sendaIntent.putExtra("from", "senda");
                startActivityForResult(sendaIntent, 0);

                break;
            case R.id.ll_addressee_info:
                // 收件人
                Intent addreIntent = new Intent(this, AddresseeActivity.class);
                addreIntent.putExtra("from", "senda");
                startActivityForResult(addreIntent, 1);
                break;
            default:
                break;
        }
    }

    // 两个请求都返回后（flag 为 3）关闭加载框
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Message 1 is the only one sent. For example, the first reply raises flag from 1
                // to 2 and the dialog stays open; the second raises it to 3 and the dialog closes,
                // whichever request finishes first.
                case 1:
                    if (flag == 3) {
                        ADIWebUtils.closeDialog();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 获取寄件人信息
     */
    private void loadSendAData() {
        // conttype=1 asks for sender contacts; the user id and token come from Constant. The
        // parameters go in the POST body, separate from the url.
        String paramsStr = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&conttype=1";
        String url = "http://www.app-server.example/shunroad/sload/su_listcontact.shun?";
        Log.e("======寄件人信息=======", url);

        GetPostUtil.sendPost(this, url, paramsStr, new GetPostUtil.MyHttpResponse() {

            @Override
            public void responseOk(String response) {
                Log.e("======寄件人信息返回=======", response);
                parseSendAJson(response);
                // The count is raised on error as well as on success, so a failed request still
                // lets the dialog close.
                flag++;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void responseError(String error) {
                flag++;
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 获取收件人信息
     */
    private void loadAddreData() {

        String paramsStr = "userid=" + Constant.USER_ID + "&token=" + Constant.USER_TOKEN + "&conttype=2";
        String url = "http://www.app-server.example/shunroad/sload/su_listcontact.shun?";
        Log.e("======收件人信息=======", url);

        GetPostUtil.sendPost(this, url, paramsStr, new GetPostUtil.MyHttpResponse() {

            @Override
            public void responseOk(String response) {
                Log.e("======寄件人信息返回=======", response);
                parseAddreAJson(response);
                flag++;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void responseError(String error) {
                flag++;
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 解析寄件人json数据
     *
     * @param response 返回数据
     */
    public void parseSendAJson(String response) {
        JSONArray items = ParseJsonUtils.getDetailArray(this, response);
        if (items != null) {
            // The array is serialized back to a string so fastjson can map each element to a
            // SenderToInfo.
            String JSONArrayStr = items.toJSONString();
            ArrayList<SenderToInfo> datas = (ArrayList<SenderToInfo>) JSON.parseArray(JSONArrayStr, SenderToInfo.class);
            if (datas != null && datas.size() > 0) {
                // Entries are appended, and this list is never cleared in this class.
                listSendA.addAll(datas);
                // 获取默认信息
                for (int i = 0; i < listSendA.size(); i++) {
                    if ("1".equals(listSendA.get(i).getThedefault())) {
                        dataSendA = listSendA.get(i);
                        jjrInfo.setVisibility(View.VISIBLE);
                        jjrName.setText(dataSendA.getName() + "");
                        jjrMobile.setText(dataSendA.getMobile() + "");
                        jjrAddress.setText(dataSendA.getAddress() + "");
                    }
                }

            }
        }
    }

    /**
     * 解析收件人件json数据
     *
     * @param response 返回数据
     */
    public void parseAddreAJson(String response) {
        // Same steps as parseSendAJson, applied to the recipient list and views.
        JSONArray items = ParseJsonUtils.getDetailArray(this, response);
        if (items != null) {
            String JSONArrayStr = items.toJSONString();
            ArrayList<SenderToInfo> datas = (ArrayList<SenderToInfo>) JSON.parseArray(JSONArrayStr, SenderToInfo.class);
            if (datas != null && datas.size() > 0) {
                listAddre.addAll(datas);
                // 获取默认信息
                for (int i = 0; i < listAddre.size(); i++) {
                    if ("1".equals(listAddre.get(i).getThedefault())) {
                        dataAddre = listAddre.get(i);
                        sjrInfo.setVisibility(View.VISIBLE);
                        sjrName.setText(dataAddre.getName() + "");
                        sjrMobile.setText(dataAddre.getMobile() + "");
                        sjrAddress.setText(dataAddre.getAddress() + "");
                    }
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, because SendAInfoActivity returns its pick with result code
        // 0. The presence of an Intent is what signals a choice; closing the picker without
        // setting a result yields null data and changes nothing.
        if (data != null) {
            Bundle b = data.getExtras();
            switch (requestCode) {
                case 0:
                    // 寄件人返回值
                    dataSendA = (SenderToInfo) b.get("dataSendA");
                    jjrInfo.setVisibility(View.VISIBLE);
                    jjrName.setText(dataSendA.getName() + "");
                    jjrMobile.setText(dataSendA.getMobile() + "");
                    jjrAddress.setText(dataSendA.getAddress() + "");
                    // Unlike the default chosen while parsing, a picked contact also toggles the
                    // default label from its own thedefault value.
                    if ("1".equals(dataSendA.getThedefault())){
                        text_jjr_default.setVisibility(View.VISIBLE);
                    }else {
                        text_jjr_default.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // 收件人返回值
                    dataAddre = (SenderToInfo) b.get("dataAddre");
                    sjrInfo.setVisibility(View.VISIBLE);
                    sjrName.setText(dataAddre.getName() + "");
                    sjrMobile.setText(dataAddre.getMobile() + "");
                    sjrAddress.setText(dataAddre.getAddress() + "");
                    if ("1".equals(dataAddre.getThedefault())){
                        text_sjr_default.setVisibility(View.VISIBLE);
                    }else {
                        text_sjr_default.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
