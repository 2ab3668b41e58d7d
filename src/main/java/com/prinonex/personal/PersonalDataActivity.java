/*
 * Shows the user's profile (avatar, nickname, mobile, address, sex), sends text-field edits to a
 * separate screen, and replaces the avatar by camera or gallery, crop and upload. Data loads in
 * onCreate and again in every onRestart, so the fields refresh when the user comes back from the
 * edit screen. Taps are ignored until a load has filled userInfo. The avatar flow runs through
 * onActivityResult in steps: request code 1 (camera) or 0 (gallery) starts a crop into outUri.
 * Request code 2 is then taken as the crop result, whose file is uploaded. The returned path is
 * saved with the rest of the current profile through an update request, followed by a reload.
 */
package com.prinonex.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinonex.EditActivity;
import com.prinonex.R;
import com.prinonex.bean.UserInfo;
import com.prinonex.common.BaseActivity;
import com.prinonex.common.Constant;
import com.prinonex.utils.ADIWebUtils;
import com.prinonex.utils.HttpResponse;
import com.prinonex.utils.ImageUploadUtils;
import com.prinonex.utils.ParseJsonUtils;
import com.prinonex.view.PictureDialog;
import com.prinonex.webservice.GetPostUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人资料
 *
 */
@ContentView(R.layout.activity_personal_data)
public class PersonalDataActivity extends BaseActivity{
	
	@ViewInject(R.id.image_headerimage)
	private ImageView image_headerimage;
	@ViewInject(R.id.person_data_name)
	private TextView text_user_name;
	@ViewInject(R.id.person_data_mobile)
	private TextView text_mobile;
	@ViewInject(R.id.person_data_address)
	private TextView text_address;
	@ViewInject(R.id.person_data_sex)
	private TextView text_data_sex;
	@ViewInject(R.id.ll_headerimage)
	private LinearLayout userHeader;
	@ViewInject(R.id.ll_user_name)
	private LinearLayout userName;
	@ViewInject(R.id.ll_user_sex)
	private LinearLayout userSex;
	@ViewInject(R.id.ll_user_mobile)
	private LinearLayout userMobile;
	@ViewInject(R.id.ll_user_address)
	private LinearLayout userAddress;
	
	/**
	 * Null until the first successful load; onClick, goEdit and the avatar update all read it.
	 */
	UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("个人资料");
		loadData();
		
	}
	
	@OnClick({R.id.ll_headerimage,
			R.id.ll_user_name,
		    R.id.ll_user_sex,
		    R.id.ll_user_address
	        })
	public void onClick(View v){
		// Without this guard goEdit and the avatar update would read a null userInfo before the
		// first load finishes.
		if (userInfo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.ll_headerimage:
			doFindPicture();
			break;
		case R.id.ll_user_name:
			// goEdit takes the key of the field to edit: "name", "sex" or "address".
			goEdit("name");
			break;
		case R.id.ll_user_sex:
			goEdit("sex");
			break;
		case R.id.ll_user_address:
			goEdit("address");
			break;
		}
	}
	
	public void loadData() {
		String dataUrl = "userid="+ Constant.USER_ID +"&token="+Constant.USER_TOKEN;
		String url = "http://www.appserver.example/shunroad/sload/su_listuserdetalts.shun?";
		Log.e("======个人资料=======", url);
		ADIWebUtils.showDialog(this, "加载中...");
		GetPostUtil.sendPost(this, url, dataUrl, new GetPostUtil.MyHttpResponse() {

			@Override
			public void responseOk(String response) {
				ADIWebUtils.closeDialog();
				Log.e("======个人资料返回=======",response);
				parseUserJson(response);
			}

			@Override
			public void responseError(String error) {
				// On failure only the dialog closes; no toast is shown and userInfo keeps whatever
				// it held before.
				ADIWebUtils.closeDialog();
			}

		});
	}
	
	private void parseUserJson(String response) {
		JSONObject jsonObject = ParseJsonUtils.getDetail(this, response);
		if (jsonObject != null) {
			
			// Replaces the whole bean, so the later avatar update sends the most recently loaded
			// server values.
			userInfo = JSON.parseObject(jsonObject.toJSONString(), UserInfo.class);
			
			ImageLoader.getInstance().displayImage("http://www.appserver.example/shunroad/" + userInfo.getHeaderimage(), image_headerimage);
			text_user_name.setText(userInfo.getNickname());
			text_mobile.setText(userInfo.getMobile());
			text_address.setText(userInfo.getAddress());
			text_data_sex.setText(userInfo.getSex());
		}else{
			ADIWebUtils.showToast(this, "数据获取失败");
		}
	}
	
	/**
	 * 选择相册or拍照
	 */
	private void doFindPicture() {
		// 弹出dialog
		PictureDialog confirmDialog = new PictureDialog(this);
		confirmDialog.show();
		confirmDialog.setClicklistener(new PictureDialog.ClickListenerInterface() {

			@Override
			public void doCamera() {
				openCamera();
			}

			@Override
			public void doLocal() {
				openGallery();
			}

		});
	}
	
	/**
	 * Sends the field key under "data" with the values now shown in the views, plus the bean's
	 * header image path.
	 */
	private void goEdit(String temp){
		String userName = text_user_name.getText().toString();
		String mobile = text_mobile.getText().toString();
		String address = text_address.getText().toString();
		String userSex = text_data_sex.getText().toString();
		Intent intent = new Intent(PersonalDataActivity.this, EditActivity.class);
		intent.putExtra("data", temp);
		intent.putExtra("headImage", userInfo.getHeaderimage());
		intent.putExtra("userName", userName);
		intent.putExtra("mobile", mobile);
		intent.putExtra("address", address);
		intent.putExtra("userSex", userSex);
		startActivity(intent);
	}

	/**
	 * Runs whenever this activity comes back from another one, such as the edit screen or the
	 * camera, so each return starts a fresh load.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadData();
	}
	
	/**
	 * uri is the source image and outUri the crop target; they are fields because one
	 * onActivityResult call sets them and a later call (the upload) reads outUri.
	 */
	private Uri uri;
	private Uri outUri;
	/**
	 * Camera output file, set in openCamera and read when request code 1 comes back.
	 */
	File file ;
	@SuppressLint("SimpleDateFormat")
	public void openCamera() {
		// The camera is not started when getSDFreeSize reports less than 50; only a toast is
		// shown.
		long sdFreeMB = ADIWebUtils.getSDFreeSize();
		if(sdFreeMB < 50){
			ADIWebUtils.showToast(this, "内存剩余不足，请清理后使用");
		}else{
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Date date = new Date();
			// Second-resolution name in yyyyMMddHHmmss form plus ".png", so two captures within
			// the same second map to the same file.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
			String data = sdf.format(date);
			file = new File(Environment.getExternalStorageDirectory(),
					data + ".png");//利用当前系统时间命名
			// With EXTRA_OUTPUT the camera writes the image to this file, and camera apps commonly
			// return no data Intent in this case.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(openCameraIntent, 1);
		}
	}
	
	public void openGallery() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		openAlbumIntent.setType("image/*");
		// Request code 0 marks the gallery pick in onActivityResult.
		startActivityForResult(openAlbumIntent, 0);
	}
	
	/**
	 * startActivityForResult回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result skips every step.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				if (requestCode == 0) {
					// The gallery returns the picked image's content Uri in the data Intent.
					uri = data.getData();//获得原图Uri地址
					outUri = ImageUploadUtils.getOutImgUri();//获得输出图uri地址
					ImageUploadUtils.startPhotoZoom(this, uri, outUri);
				} else if (requestCode == 1) {
					// The camera image is read from the file chosen in openCamera, not from the
					// returned Intent.
					uri = Uri.fromFile(file);
					outUri = ImageUploadUtils.getOutImgUri();
					ImageUploadUtils.startPhotoZoom(this, uri, outUri);
				} else if (requestCode == 2) {
					ADIWebUtils.showDialog(this, "上传中...");
					ImageUploadUtils.fileUpload(this, outUri, new HttpResponse() {
						
						@Override
						public void uploadSuccess(String response) {
							ADIWebUtils.closeDialog();
							//解析json
							String imgUrl = ImageUploadUtils.parseImgJson(PersonalDataActivity.this, response);
							// A null path from parseImgJson ends the flow silently, with no toast
							// and no update request.
							if (imgUrl != null) {
								ImageLoader.getInstance().displayImage("http://www.appserver.example/shunroad/" + imgUrl, image_headerimage);
								//更改个人信息
								String dataUrl = "userid="+ Constant.USER_ID +"&token="+Constant.USER_TOKEN
									+"&nickname="+Uri.encode(userInfo.getNickname())+"&headerimage="+imgUrl+"&sex="
									+ userInfo.getSex()+"&address="+Uri.encode(userInfo.getAddress())+"&mobile="
									+ userInfo.getMobile();
								String url = "http://www.appserver.example/shunroad/sload/su_updateuser.shun?";
								GetPostUtil.sendPost(PersonalDataActivity.this, url, dataUrl, new GetPostUtil.MyHttpResponse() {
									
									@Override
									public void responseOk(String response) {
										try{
											JSONObject parseObject = JSON.parseObject(response);
											String error = parseObject.getString("error");
											String information = parseObject.getString("information");
											// "0000" marks success, and the reload then shows the
											// server's saved state; if "error" is missing, equals
											// throws and the catch shows the parse-failure toast.
											if (error.equals("0000")) {
												ADIWebUtils.showToast(PersonalDataActivity.this, "修改成功");
												loadData();
											}else{
												ADIWebUtils.showToast(PersonalDataActivity.this, information);
											}
										}catch(Exception e){
											e.printStackTrace();
											ADIWebUtils.showToast(PersonalDataActivity.this, "数据解析失败");
										}
									}
									
									@Override
									public void responseError(String error) {
										ADIWebUtils.showToast(PersonalDataActivity.this, error);
									}
								});
							}
						}
						
						@Override
						public void uploadError(String error) {
							ADIWebUtils.closeDialog();
							ADIWebUtils.showToast(PersonalDataActivity.this, error);
						}
					});
				}
			}else{
				// When the camera returns no Intent, the camera step is still handled from the
				// saved file; a gallery or crop result without data does nothing.
				if (requestCode == 1) {
					uri = Uri.fromFile(file);
					outUri = ImageUploadUtils.getOutImgUri();
					ImageUploadUtils.startPhotoZoom(this, uri, outUri);
				}
			}
		}
		// The superclass is called only after this class has handled the result.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
