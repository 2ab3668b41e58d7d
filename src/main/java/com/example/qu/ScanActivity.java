/*
 * Opens the default camera while the activity is resumed and decodes each preview frame with a
 * multi-format barcode reader, finishing with the text under the "result" extra on the first
 * success. Preview needs both an open camera and an existing surface, so openCamera and
 * surfaceCreated each start it when the other condition already holds. The camera is released on
 * pause, on destroy and right after a decode; if it cannot be opened the activity shows a toast
 * and finishes.
 */
package com.example.qu;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.prinonex.R;
import com.prinonex.common.BaseActivity;
import com.prinonex.utils.ADIWebUtils;

import java.io.IOException;

/**
 * 扫描二维码/条形码，结果以 "result" 返回
 */
@ContentView(R.layout.ac_zbar_finder)
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	@ViewInject(R.id.surface_view)
	private SurfaceView surface_view;

	private Camera mCamera;
	/**
	 * True between surfaceCreated and surfaceDestroyed; tells openCamera whether preview can start
	 * now or must wait for the surface.
	 */
	private boolean hasSurface;
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("扫一扫");
		surface_view.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		releaseCamera();
		super.onDestroy();
	}

	/**
	 * 打开相机，预览帧交给 onPreviewFrame
	 */
	private void openCamera() {
		try {
			// Camera.open can throw a RuntimeException when it cannot connect; that case is
			// handled the same as a null return.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			ADIWebUtils.showToast(this, "无法打开相机");
			finish();
			return;
		}
		mCamera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview(surface_view.getHolder());
		}
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// Clearing the callback first keeps further frames from reaching onPreviewFrame once
			// the camera is released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (mCamera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 每一帧（NV21）尝试识别，识别到就返回
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The full preview frame is scanned with no crop and no mirroring, sized from the current
		// preview parameters so the luminance source matches the buffer.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// Releasing before finish stops later frames from being decoded again while the
			// activity closes.
			releaseCamera();
			setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
			finish();
		} catch (ReaderException e) {
			// 没有识别到，继续下一帧
		}
	}
}
