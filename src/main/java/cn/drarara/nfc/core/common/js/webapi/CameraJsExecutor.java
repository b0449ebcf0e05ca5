/*
 * Bound as nfc_camera, this class handles takePhotos. It reads the callback name and the isCrop
 * and ratio options, returns an acknowledgement at once and posts a chooser dialog. The chooser
 * starts a gallery pick or a camera capture on the Activity, which must pass onActivityResult back
 * here. There the request code picks the handling: an optional system crop, then saving, base64
 * encoding and the stored JS callback. jsCallbackMethod, photoCut, ratio and mCurrentPhotoName are
 * shared across these steps, so a second takePhotos before the first finishes overwrites them.
 */
package cn.drarara.nfc.core.common.js.webapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.webkit.WebView;

import cn.drarara.nfc.core.common.js.base.AbstractJsExecutor;
import cn.drarara.nfc.core.common.js.util.Cons;
import cn.drarara.nfc.core.common.js.util.FileUtil;
import cn.drarara.nfc.core.common.js.util.PictureUtil;
import cn.drarara.nfc.core.common.js.util.ResultIntent;
import cn.drarara.nfc.core.util.DeviceUtil;
import cn.drarara.nfc.core.util.StringUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/** 
 * 照相机Java Script接口定义
 * 
 */
public class CameraJsExecutor extends AbstractJsExecutor {
	
	/**
	 * Reset to false on every takePhotos call and set when isCrop is nonzero. It decides between
	 * cropping and saving directly.
	 */
	private boolean photoCut = false;
	
	/**
	 * Height-to-width factor for cropping. It is not reset, so a call without ratio keeps the
	 * previous value.
	 */
	private float ratio = 1F;
	
	public void setPhotoCut(boolean photoCut) {
		this.photoCut = photoCut;
	}

	public CameraJsExecutor(WebView webview) {
		super(webview);
	}

	// 绑定的变量名
	@Override
	public String getBinderName() {
		return "nfc_camera";
	}
	
	/**
	 * Base file name without extension. createImageFile sets it for camera shots and
	 * saveSmallPhotoWithPath for gallery picks, and the file paths are built from it.
	 */
	private String mCurrentPhotoName;

	private Handler mHandler = new Handler();

	/** 照相方法 */
	public static final String METHOD_TAKEPHOTOS = "takePhotos";
	/** js回调方法名 */
	private String jsCallbackMethod;

	@Override
	protected String getMethodValue(Context context, String method,
			String parameters) {
		String returnStr = ""; 
		// Unknown names throw UnsupportedOperationException. Unlike the other executors, it isn't
		// caught here, so it reaches the caller.
		if(method.equals(METHOD_TAKEPHOTOS)){
			// Blank parameters skip the dialog but still return the success JSON.
			if(StringUtils.isNotBlank(parameters)){
				JSONObject jsonData = JSONObject.parseObject(parameters);
				this.jsCallbackMethod = jsonData.getString("callback");
				String data = jsonData.getString("data");
				JSONObject jsonSubData = JSONObject.parseObject(data);
				this.setPhotoCut(false);
				if(jsonSubData.containsKey("isCrop")){
					int isCrop = jsonSubData.getIntValue("isCrop");
					if(isCrop != 0){// 1/true 
						this.setPhotoCut(true);
					}
				}
				if(jsonSubData.containsKey("ratio")){
					// 高宽比
					this.ratio = jsonSubData.getFloatValue("ratio");
				}
				mHandler.post(new StartCameraRunnable());
			}
			// The parameters are embedded as a JSON string literal. For example, {"a":1} becomes
			// "{\"a\":1}" in the data field.
			returnStr = String
			.format(Locale.CHINA,
					"{\"code_\":0,\"result_\":\"true\", \"data\":%s, \"message_\":\"%s\"}",
					JSONObject.toJSONString(parameters), "接口takePhotos调用成功！");
		} else {
			throw new UnsupportedOperationException("not found method: "
					+ method);
		}
		return returnStr;
	}

	class StartCameraRunnable implements Runnable {

		@Override
		public void run() {
			showGalleryOrStartCamera();
		}

	}

	private void showGalleryOrStartCamera() {
		showAlertWithItems(getContext(),
				new String[] { "选择本地图片", "拍照" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ResultIntent intent = null;
						// The index follows the items order: 0 is the gallery and 1 is the camera.
						if (which == 0) {
							intent = new ResultIntent(CameraJsExecutor.class);
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							intent.putExtra(Cons.JSEXECUTOR_KEY, intent.getExecutorType().getName());
							getContext().startActivityForResult(intent,
									Cons.IMAGE_REQUEST_CODE);
						} else if (which == 1) {
							intent = new ResultIntent(CameraJsExecutor.class,
									MediaStore.ACTION_IMAGE_CAPTURE);
							try {
								// createImageFile sets mCurrentPhotoName first, and
								// onActivityResult needs that name to find the captured file.
								File f = createImageFile();
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(f));
								getContext().startActivityForResult(intent,
										Cons.REQCODE_CAPTURE);
							} catch (IOException e) {
								// On failure no activity starts, the dialog closes and the page
								// gets no callback.
								e.printStackTrace();
							}
						}
						dialog.dismiss();
					}
				}, "选择图片"

		);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Cons.REQCODE_CAPTURE:// 相机
			// 拍照成功则处理图片，否则删除临时文件
			if (resultCode == Activity.RESULT_OK){
				// Cropping starts from the large capture file. Otherwise a small copy is saved and
				// then sent from uploadPhotoBase64Str.
				if(photoCut){
					try {
						Uri imageUri = Uri.fromFile(new File(PictureUtil.getLargeimageFilePath(mCurrentPhotoName)));
						startPhotoZoom(imageUri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					//压缩并保存图片
					PictureUtil.saveSmallPhoto(mCurrentPhotoName);
					uploadPhotoBase64Str();
				}
			} else{
				// A cancelled or failed capture deletes the large file reserved for it.
				PictureUtil.deleteTempFile(getLargePhotoPath());
			}
			break;
		case Cons.IMAGE_REQUEST_CODE:// 选取照片
			if (resultCode == Activity.RESULT_OK && data != null) {
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
					//版本在4.4以上
				    Uri uri = data.getData();
				    String filePath = uri.getPath();  
				    // A path such as /document/image:42 splits into id 42. A path with no colon is
				    // resolved from the URI itself.
				    String[] paths = filePath.split(":");  
				    if(paths.length <2){
				    	if(photoCut){
				    		startPhotoZoom(data.getData());
				    	} else{
				    		saveSmallPhotoWithPath(PictureUtil.getImgPathByUri(getContext(), uri));
				    	}
				        return;
				    }
				    String id = paths[1];  
				    if(photoCut){
				    	// 裁剪所选图片
				    	Uri imageUri = Uri.fromFile(new File(PictureUtil.getImgPathById(getContext(), id)));
						startPhotoZoom(imageUri);
					} else{
						//压缩并保存图片
				    	saveSmallPhotoWithPath(PictureUtil.getImgPathById(getContext(), id));
					}
				  
				} else {
					//版本在4.4以下
					Uri uri = data.getData();
	            	if(photoCut){
	            		startPhotoZoom(uri);
	            	} else{
	            		saveSmallPhotoWithPath(PictureUtil.getImgPathByUri(getContext(), uri));
	            	}
				}
			}
			break;

		// The crop result: return-data puts the cropped Bitmap in the data extra. It is saved as a
		// timestamped JPEG at quality 80 under the photo folder. This path doesn't use
		// mCurrentPhotoName.
		case Cons.RESULT_REQUEST_CODE:
			if (data != null && data.hasExtra("data")) {
			    Bitmap bmPhoto = data.getParcelableExtra("data");
			    // 保存到本地
			    FileOutputStream out = null;
			    String sPhoto = String.format("%s%sphoto%s%s.jpg", DeviceUtil.getSDcardDir(), 
	        			DeviceUtil.DEFAULTIMGBASEPATH, File.separator, System.currentTimeMillis());
	            File fPhoto = new File(sPhoto);
	            // Creates the parent folders before the stream opens the file.
	            if (!fPhoto.getParentFile().exists()) {
	                fPhoto.getParentFile().mkdirs();
	            }
	    		try {
	    			out = new FileOutputStream(new File(sPhoto));
	    			bmPhoto.compress(Bitmap.CompressFormat.JPEG, 80, out);
	    		} catch (FileNotFoundException e) {
	    			e.printStackTrace();
	    		} finally {
	    			if (out != null) {
	    				try {
	    					out.flush();
	    					out.close();
	    				} catch (IOException e) {
	    					e.printStackTrace();
	    				}
	    			}
	    		}
	    		// 把保存结果返回给js回调
	            if (fPhoto.exists()) {
	            	String base64StrPhoto = PictureUtil.imageToBase64String(sPhoto);
	            	executeJsMethod(jsCallbackMethod, base64StrPhoto);
	            }
			}

			break;
		}

	}
	

	/**
	 * 调用系统的裁剪功能(参数设定)
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Both crop dimensions come from ratio. With ratio 1.5 the aspect is 100:150 and the
		// output is 200x300. With ratio 1 the output is 200x200. The int cast truncates, so ratio
		// 1.234 gives aspectY 123 and outputY 246.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");  
		// crop为true是设置在开启的intent中设置显示的view可以剪裁    
		intent.putExtra("crop", "true");  
		  
		// aspectX aspectY 是宽高的比例  
		intent.putExtra("aspectX", 100);  
		intent.putExtra("aspectY", (int)(100*this.ratio));  
		  
		// outputX,outputY 是剪裁图片的宽高  
		intent.putExtra("outputX", 200);  
		intent.putExtra("outputY", (int)(100*this.ratio)*2);  
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);  
		// The cropped bitmap comes back in the data extra, which the RESULT_REQUEST_CODE case
		// reads.
		intent.putExtra("return-data", true);  
		getContext().startActivityForResult(intent, Cons.RESULT_REQUEST_CODE);  
	}
	
    /**
     * 创建图片文件
     * @return
     * @throws IOException
     */
	private File createImageFile() throws IOException {
		// A fresh UUID for each capture keeps file names from colliding.
		mCurrentPhotoName = UUID.randomUUID().toString();
		File image = new File(getLargePhotoPath());
		if (!image.getParentFile().exists()) {
			image.getParentFile().mkdirs();
		}
		return image;
	}
	
	/**
	 * The path is the SD card dir, then the base path, then large_, the name and .jpeg. The small
	 * copy that uploadPhotoBase64Str reads uses the same name without the large_ prefix.
	 */
	private String getLargePhotoPath(){
		return String.format("%s%s%s%s%s", DeviceUtil.getSDcardDir(),
				DeviceUtil.DEFAULTIMGBASEPATH, "large_", mCurrentPhotoName, ".jpeg");
	}
	
	/**
	 * 从本地获得并保存小图
	 * @param photoPath
	 */
	private void saveSmallPhotoWithPath(String photoPath){
		try {
			if(photoPath != null){
				PictureUtil.saveSmallPhotoWithPath(photoPath);
				// uploadPhotoBase64Str then looks for <base dir><name>.jpeg.
				mCurrentPhotoName = FileUtil.getFileNameNoExtension(photoPath);
				uploadPhotoBase64Str();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 把保存的本地图片压缩为base64发送给js回调
	 */
	private void uploadPhotoBase64Str(){
		String sPhoto = String.format("%s%s%s%s", DeviceUtil.getSDcardDir(), DeviceUtil.DEFAULTIMGBASEPATH, 
    			mCurrentPhotoName, ".jpeg");
		File smallImage = new File(sPhoto);
		// If the file is missing, nothing is sent to the page.
		if(smallImage.exists()){
    		String base64StrPhoto = PictureUtil.imageToBase64String(sPhoto);
    		executeJsMethod(jsCallbackMethod, base64StrPhoto);
    	}
	}

	private void showAlertWithItems(Context context, String[] items,
			DialogInterface.OnClickListener dialogOnClickListener,
			String... titleMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Null only if the caller passes a null array. Two or more entries leave no title.
		if (titleMsg == null) {
			builder.setTitle("温馨提示");
		} else if (titleMsg.length == 1) {
			builder.setTitle(titleMsg[0]);
		}
		builder.setItems(items, dialogOnClickListener);
		builder.setCancelable(false);
		// Cancel only closes the dialog, and the page gets no callback.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

}
