/*
 * Robolectric tests of the parcel-tracking flow driven from SearchActivity, each starting from a
 * fresh SearchActivity with a fixed user id and token set on Constant. One test follows the
 * history list, a company picked in ChoiceCompanyActivity, and the web page SearchResultActivity
 * loads; another checks the toasts for a missing number or company; the last feeds camera frames
 * to ScanActivity and expects the decoded number back in the order field. Robolectric only records
 * started activities, so each test builds the next activity from the captured intent and hands its
 * result back with receiveResult.
 */
package com.prinonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qu.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prinonex.common.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** 查件：历史运单、选择快递公司、查询结果网页、扫码填单号 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends ServerTestBase {

	private SearchActivity search;

	@Before
	public void openSearch() {
		// Constant's fields are static and outlive a single test, so they are set here before
		// every test rather than left to whatever an earlier test stored.
		Constant.USER_ID = "1";
		Constant.USER_TOKEN = "seed-token-13800138000";
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist and accept clicks.
		search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
	}

	/**
	 * Reads the text of view id inside the i-th laid-out child of the list; i must be below
	 * getChildCount(), or getChildAt gives null and the cast call fails.
	 */
	private static String row(ViewGroup list, int i, int id) {
		return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
	}

	@Test
	public void choosesACompanyAndLoadsItsTrackingPage() throws Exception {
		ListView history = (ListView) search.findViewById(R.id.listView);
		// 13 is the history row count this test expects for user 1; the row 0 and row 2 checks
		// below depend on that order.
		waitFor(() -> history.getChildCount() == 13);
		assertEquals(View.VISIBLE, search.findViewById(R.id.text_history).getVisibility());
		assertEquals("快递公司：飞驰快递", row(history, 0, R.id.text_company));
		assertEquals("快递单号：7700102001", row(history, 0, R.id.text_orderid));
		assertEquals("快递单号：7700105001", row(history, 2, R.id.text_orderid));

		search.findViewById(R.id.ll_select).performClick();
		// The captured intent is used twice: to build ChoiceCompanyActivity and to route its
		// result back to SearchActivity.
		ShadowActivity.IntentForResult forChoice = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(ChoiceCompanyActivity.class.getName(), forChoice.intent.getComponent().getClassName());
		ChoiceCompanyActivity choice = Robolectric.buildActivity(ChoiceCompanyActivity.class, forChoice.intent).setup().get();
		ListView companies = (ListView) choice.findViewById(R.id.listView);
		waitFor(() -> companies.getChildCount() == 4);
		// Clicking row 0 then row 1 checks single choice: afterwards only index 1 may show
		// pc_check and the other three pc_no_check.
		companies.getChildAt(0).performClick();
		companies.getChildAt(1).performClick();
		// Runs queued main-thread work so any posted list refresh lands before the check icons are
		// read.
		shadowOf(choice.getMainLooper()).idle();
		for (int i = 0; i < 4; i++) {
			ImageView check = (ImageView) companies.getChildAt(i).findViewById(R.id.stkd_check);
			assertEquals(i == 1 ? R.drawable.pc_check : R.drawable.pc_no_check, shadowOf(check.getDrawable()).getCreatedFromResId());
		}
		choice.findViewById(R.id.tv_right).performClick();
		assertTrue(choice.isFinishing());
		// Delivers the choice's result code and intent to SearchActivity; the next check expects
		// the name of row 1, 安达速运, in the company field.
		shadowOf(search).receiveResult(forChoice.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		assertEquals("安达速运", text(search, R.id.text_firmname));

		((EditText) search.findViewById(R.id.edit_orderid)).setText(" 7700108001 ");
		search.findViewById(R.id.tv_right).performClick();
		Intent result = shadowOf(search).getNextStartedActivity();
		SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		// The company name appears unescaped in the expected suffix, so it must reach loadUrl
		// without URL-encoding.
		assertTrue(url, url.endsWith("?type=安达速运&postid=7700108001"));
		assertEquals("查询结果", text(page, R.id.tv_title));
	}

	@Test
	public void refusesASearchWithoutNumberOrCompany() throws Exception {
		// With no number the number check fires first; once a number is set the company check
		// fires, and neither click may start an activity.
		search.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写订单号", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.edit_orderid)).setText("7700108001");
		search.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// Built on its own with an empty intent: confirming with no row chosen must toast and
		// leave the activity open.
		ChoiceCompanyActivity choice = Robolectric.buildActivity(ChoiceCompanyActivity.class, new Intent()).setup().get();
		ListView companies = (ListView) choice.findViewById(R.id.listView);
		waitFor(() -> companies.getChildCount() == 4);
		choice.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
		assertFalse(choice.isFinishing());
	}

	@Test
	public void scanFillsTheNumberFromTheFirstDecodedFrame() throws Exception {
		search.findViewById(R.id.image_QRCode).performClick();
		ShadowActivity.IntentForResult forScan = shadowOf(search).getNextStartedActivityForResult();
		// The scan must be started with request code 1; the test checks the exact value.
		assertEquals(1, forScan.requestCode);
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, forScan.intent).setup().get();
		// mCamera is read by reflection so the test can drive the camera through its shadow.
		Camera camera = ReflectionHelpers.getField(scan, "mCamera");
		// 设备建好预览面后开始预览
		SurfaceView surface = (SurfaceView) scan.findViewById(R.id.surface_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
		// Robolectric never creates the surface by itself, so every registered callback gets
		// surfaceCreated by hand.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		assertTrue(shadowOf(camera).isPreviewing());

		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV 4:2:0 preview frame holds width*height luma bytes plus half as many chroma bytes;
		// for 640x480 that is 307200 + 153600 = 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		// Chroma is 128 (neutral) and luma 255, giving a plain white frame with nothing to decode.
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		// A copy is passed so the code drawn into frame below cannot change the bytes of this
		// first call; a blank frame must leave the scan open.
		shadowOf(camera).invokePreviewCallback(frame.clone());
		assertFalse(scan.isFinishing());

		BitMatrix code = new QRCodeWriter().encode("7700105001", BarcodeFormat.QR_CODE, 240, 240);
		// Centres the 240x240 code; for 640x480 left is 200 and top 120. The preview must be at
		// least 240 pixels each way.
		int left = (size.width - 240) / 2, top = (size.height - 240) / 2;
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				if (code.get(x, y)) {
					// Dark modules become luma 0 in the row-major Y plane; chroma stays neutral.
					frame[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		// One decodable frame must finish the activity, release the camera and set RESULT_OK.
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(scan.isFinishing());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
		// The decoded text travels in the result intent, which SearchActivity must copy into the
		// order field as 7700105001.
		shadowOf(search).receiveResult(forScan.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
		assertEquals("7700105001", text(search, R.id.edit_orderid));
	}
}
