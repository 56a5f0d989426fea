/*
 * Connects the U8SDK framework to QuatetiaSDK for login, logout, role reporting, payment, image
 * upload, Facebook sharing, friend lists and invites, and picking an avatar. initSDK must run
 * first, because it registers the account listener that turns a login into a JSON result for U8SDK
 * and the activity callback that drives the avatar flow. Most actions report back through
 * U8SDK.onResult as a numeric code plus a JSON string that holds the same code and a message. The
 * avatar flow runs from setAvatar to a picker or the camera, then startPhotoZoom, the crop screen
 * and uploadImg, with cropUri and the static tempUri shared between these steps.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quatetia.sdk.QuatetiaSDK;
import com.t.common.PaymentParam;
import com.t.common.SdkUser;
import com.t.listener.AccountListener;
import com.t.listener.FbFriendCallback;
import com.t.listener.FbInviteCallback;
import com.t.listener.FbShareListener;
import com.t.listener.ImageUploadListener;
import com.t.listener.PaymentListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TianyouSDK{
	
	/**
	 * Set from the SdkUser on login success and set back to null on logout.
	 */
	private String userid;
	/**
	 * Despite its name, this is true only between a successful login result and the next
	 * submitExtraData, which uses it to tell a first report after login from a level-up report.
	 */
	private boolean isLogining;
	/**
	 * Raw JSON text that is attached as "ext" to the login result. Nothing here clears it, so it
	 * also applies to later logins after loginCustom has been called.
	 */
	private String loginCustomData = "";
	
	private static TianyouSDK instance;

	private TianyouSDK(){
	}

	/**
	 * Creates the single shared instance lazily. The second null check inside the lock keeps two
	 * threads that pass the first check together from each building an instance.
	 */
	public static TianyouSDK getInstance(){
		if(instance == null){
			synchronized (TianyouSDK.class) {
				if(instance == null) {
					instance = new TianyouSDK();
				}
			}
		}
		return instance;
	}
	
	//初始化
	public void initSDK(){
		// The client id comes from the U8 SDK parameters under the key "TY_clientId" and is passed
		// to QuatetiaSDK before any listener is set on it.
		String clientId = U8SDK.getInstance().getSDKParams().getString("TY_clientId");
		QuatetiaSDK.initSDK(clientId);
		QuatetiaSDK.getInstance().setAccountListener(new AccountListener() {
			
			@Override
			public void didLogout() {
				userid = null;
				U8SDK.getInstance().onLogout();
			}
			
			@Override
			public void didLoginSuccess(SdkUser user) {
				// Builds {"userid":..,"token":..} and, if loginCustomData is set, an "ext" object.
				// For example, custom data {"a":1} gives {"userid":"u","token":"t","ext":{"a":1}}.
				// If the custom data is not valid JSON, the JSONException is only logged, so no
				// login result is sent and isLogining stays false.
				userid = user.getUserid();
				String token = user.getToken();
				
				try {
					JSONObject json = new JSONObject();
					json.put("userid", userid);
					json.put("token", token);
					
					if(!TextUtils.isEmpty(loginCustomData)) {
						JSONObject jo = new JSONObject(loginCustomData);
						json.put("ext", jo);
					}
					U8SDK.getInstance().onLoginResult(json.toString());
					// Set only after the result has been delivered, so the next submitExtraData
					// sends the full server and role report.
					isLogining = true;
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		QuatetiaSDK.getInstance().setPaymentListener(new PaymentListener() {
			
			@Override
			public void setupHelperFailed() {
			}
			
			@Override
			public void paymentSuccess(String receiptString) {
			}
			
			@Override
			public void paymentStart(String receiptString) {
			}
			
			@Override
			public void paymentFailed(String receiptString) {
			}
			
			@Override
			public void otherPaymentFinish() {
			}
		});

		// Routes the activity results of the avatar flow, which uses the three request codes
		// declared below setAvatar, so setAvatar only works after initSDK has installed this
		// callback.
		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);

				switch (requestCode) {
				case CHOOSE_PICTURE:
					// data is null when the picker was cancelled
					if (data != null) {
						startPhotoZoom(data.getData());
					}
					break;
				// A cancelled capture opens no crop screen, so no older image.jpg is cropped.
				case TAKE_PICTURE:
					if (resultCode == Activity.RESULT_OK) {
						startPhotoZoom(tempUri);
					}
					break;
				// Reads the crop output from cropUri, the file that startPhotoZoom passed as
				// EXTRA_OUTPUT, unless the crop was cancelled. An IOException is only logged, so no
				// upload and no result callback happen.
				case CROP_SMALL_PICTURE:
					if (resultCode != Activity.RESULT_OK) {
						break;
					}
					try {
						// The crop screen wrote the 128x128 JPEG to cropUri. It is decoded, saved
						// under a name taken from the current time in milliseconds, and then
						// uploaded.
						InputStream in = U8SDK.getInstance().getContext().getContentResolver().openInputStream(cropUri);
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						String path = ImageUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
						uploadImg(path);
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}

			}
		});
	}
	
	//login
	public void login(){
		QuatetiaSDK.getInstance().popLoginView();
	}

	//登录自定义参数
	public void loginCustom(String custom){
		// Stored before the login view opens, so didLoginSuccess can read it when the login
		// completes.
		loginCustomData = custom;
		this.login();
	}

	//登出
	public void logout(){
		QuatetiaSDK.getInstance().logout();
	}
	
	/**
	 * The first call after a login reports both the game server and the role. Every later call
	 * reports a level upgrade instead. The level is parsed with Integer.parseInt before either
	 * branch runs, so a non-numeric role level throws NumberFormatException and nothing is
	 * reported.
	 */
	public void submitExtraData(UserExtraData data) {
		String serverId	  = data.getServerID() + "";
		String serverName = data.getServerName();
		String roleId 	  = data.getRoleID();
		String roleName   = data.getRoleName();
		String roleLevel  = data.getRoleLevel();
		int level = Integer.parseInt(roleLevel);
		
		if(isLogining) {
			QuatetiaSDK.getInstance().reportGameServer(serverId, serverName);
			QuatetiaSDK.getInstance().roleReport(serverId, serverName, roleId, roleName, roleLevel, 0);	
			isLogining = false;
		}else {
			// The level goes through int and back to a string, so "007" is sent as "7".
			QuatetiaSDK.getInstance().roleLevelUpgrade(serverId, serverName, roleId, roleName, level + "" );
		}
	}

	/**
	 * The dialog can be cancelled with the back key. The positive button has an empty handler, so
	 * it only closes the dialog and the game keeps running.
	 */
	public void exitSDK(){
		AlertDialog.Builder builder = new AlertDialog.Builder(U8SDK.getInstance().getContext());
		builder.setTitle("退出確認");
		builder.setMessage("現在還早，要不要再玩壹會？");


		builder.setCancelable(true);

		builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNeutralButton("壹會再玩", new DialogInterface.OnClickListener() {

		    @Override
			public void onClick(DialogInterface dialog, int which) {
				// The neutral button finishes the activity and then ends the whole process with
				// System.exit(0).
				U8SDK.getInstance().getContext().finish();
				System.exit(0);
			}
		});

		builder.show();
	}
	
	public void pay(PayParams p){
		String serverId 		= p.getServerId();
		String serverName 		= p.getServerName();
		String roleId 			= p.getRoleId();
		String roleName 		= p.getRoleName();
		String productId 		= p.getProductId();
		String productDescription 	= p.getProductName();
		// The price string must parse as a float, for example "4.99" gives 4.99f. Text that is not
		// a number throws NumberFormatException before any payment starts. The currency is always
		// USD.
		float priceAmount 		= Float.parseFloat(p.getPriceStr());
		String currencyCode 	= "USD";
		String orderIdInGame	= p.getOrderID();
		
		PaymentParam paymentParam  = new PaymentParam(serverId, serverName, roleId, roleName, productId, productDescription, priceAmount, currencyCode, orderIdInGame);

	    QuatetiaSDK.getInstance().paymentDefault(paymentParam);

	}

	/**
	 * Reports upload success as code 36 and any upload exception as code 37. The code appears both
	 * as the first argument of onResult and inside the JSON.
	 */
	public void uploadImg(String imageFilePath) {
		QuatetiaSDK.getInstance().uploadImage(imageFilePath, new ImageUploadListener() {
			@Override
			public void imageUploadFinish(String imagePath, Exception e) {
				if(e == null) {
					try {
						JSONObject jo = new JSONObject();
						jo.put("code", 36);
						jo.put("message", "success");
						U8SDK.getInstance().onResult(36, jo.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}else {
					try {
						JSONObject jo = new JSONObject();
						jo.put("code", 37);
						jo.put("message", "failed");
						U8SDK.getInstance().onResult(37, jo.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}
		});
	}
	
	/**
	 * The param must be JSON with a "stringCustom" key. If the key is missing or the JSON is
	 * invalid, the exception is only logged and no share starts. The value is echoed back in the
	 * result JSON: 23 for success, and 24 for both error and cancel, which only their message
	 * tells apart.
	 */
	public void shareToFb(String param) {
		try {
			JSONObject json = new JSONObject(param);
			final String stringCustom = json.getString("stringCustom");
			// Created once per share and filled by whichever callback fires, so it is final for
			// use inside the listener.
			final JSONObject jsonCode = new JSONObject();
			QuatetiaSDK.getInstance().shareToFb(new FbShareListener() {
				
				@Override
				public void onShareSuccess(String postId) {
					try {
						jsonCode.put("code", 23);
						jsonCode.put("message", "plugin share:share successfully." + postId);
						jsonCode.put("stringCustom", stringCustom);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					U8SDK.getInstance().onResult(23, jsonCode.toString());
				}
				
				@Override
				public void onShareError(Exception error) {
					try {
						jsonCode.put("code", 24);
						jsonCode.put("message", "plugin share:share failed.");
						jsonCode.put("stringCustom", stringCustom);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					U8SDK.getInstance().onResult(24, jsonCode.toString());
					error.printStackTrace();
				}
				
				@Override
				public void onShareCancel() {
					try {
						jsonCode.put("code", 24);
						jsonCode.put("message", "plugin share:share failed. user canceled.");
						jsonCode.put("stringCustom", stringCustom);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					U8SDK.getInstance().onResult(24, jsonCode.toString());
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Static, so the camera's output location set in setAvatar is still available when the
	 * TAKE_PICTURE result reaches the activity callback.
	 */
	protected static Uri tempUri;

	private static final int CHOOSE_PICTURE = 0;
	private static final int TAKE_PICTURE = 1;
	private static final int CROP_SMALL_PICTURE = 2;
	/**
	 * Set again on each avatar choice to temp.jpg on external storage. The crop screen writes
	 * there and the CROP_SMALL_PICTURE handler reads from there.
	 */
	private Uri cropUri;
	/**
	 * Item 0 opens a content picker for any image type. Item 1 opens the camera and asks it to
	 * write the photo to image.jpg. Both results come back through the callback registered in
	 * initSDK.
	 */
	public void setAvatar() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(U8SDK.getInstance().getContext());
        builder.setTitle("設置頭像");
        final String[] items = new String[]{"選擇本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
				cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
                switch (which) {
                    case 0:
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        openAlbumIntent.setType("image/*");
						U8SDK.getInstance().getContext().startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;
                    case 1:
                    	Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        				tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        		
        				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
						U8SDK.getInstance().getContext().startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        break;
                    default:
                        break;
                }

            }
        });
        builder.create().show();
	}

	/**
	 * Flattens the friend list into an object keyed by 1-based position. Three friends give keys
	 * "1", "2" and "3". If an entry lacks a field, it is logged and skipped, and its key is not
	 * reused, so a bad second entry leaves keys "1" and "3". The object goes out as a string in
	 * "message" with code 380, and a null array gives code 381.
	 */
	public void facebookFriendsInGame() {
		QuatetiaSDK.getInstance().getFacebookFriendsInGame(new FbFriendCallback() {
			
			@Override
			public void onGetFriends(JSONArray jsonArray) {
				if(jsonArray != null) {
					JSONObject friends = new JSONObject();
					for(int i = 0; i < jsonArray.length(); i++) {
						try {
							JSONObject jo = jsonArray.getJSONObject(i);
							String fbId = jo.getString("fbid");
							String roleId = jo.getString("role_id");
							String serverId = jo.getString("server_id");
							String sdkUserId = jo.getString("user_id");
							String fbName = jo.getString("fbname");
							JSONObject fbPictureObj = jo.getJSONObject("fbpicture");
							// The picture URL is nested two levels deep, under fbpicture.data.url.
							String fbPicture = fbPictureObj.getJSONObject("data").getString("url");
							
							JSONObject friend = new JSONObject();
							friend.put("fbId", fbId);
							friend.put("roleId", roleId);
							friend.put("serverId", serverId);
							friend.put("sdkUserId", sdkUserId);
							friend.put("fbName", fbName);
							friend.put("fbPicture", fbPicture);
							
							friends.put((i + 1) + "", friend);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					try {
						JSONObject jo = new JSONObject();
						jo.put("code", 380);
						jo.put("message", friends.toString());
						U8SDK.getInstance().onResult(380, jo.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					try {
						JSONObject jo = new JSONObject();
						jo.put("code", 381);
						jo.put("message", "facebookFriendsInGame failed");
						U8SDK.getInstance().onResult(381, jo.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Works like facebookFriendsInGame but keeps only id, name and picture.data.url, and reports
	 * with codes 390 and 391.
	 */
	public void facebookInvitableFriends() {
		QuatetiaSDK.getInstance().getFacebookFriendsInvitable(new FbFriendCallback() {
			
			@Override
			public void onGetFriends(JSONArray jsonArray) {
				if(jsonArray != null) {
					JSONObject friends = new JSONObject();
					for(int i = 0; i < jsonArray.length(); i++) {
						try {
							JSONObject jo = jsonArray.getJSONObject(i);
							String id = jo.getString("id");
							String name = jo.getString("name");
							JSONObject picture = jo.getJSONObject("picture");
							String dataUrl = picture.getJSONObject("data").getString("url");
							
							JSONObject friend = new JSONObject();
							friend.put("id", id);
							friend.put("name", name);
							friend.put("picture", dataUrl);
							
							friends.put((i+1) + "", friend);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					try {
						JSONObject jo = new JSONObject();
						jo.put("code", 390);
						jo.put("message", friends.toString());
						U8SDK.getInstance().onResult(390, jo.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					try {
						JSONObject jo = new JSONObject();
						jo.put("code", 391);
						jo.put("message", "facebookInvitableFriends failed");
						U8SDK.getInstance().onResult(391, jo.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	public void sendFacebookInvite(String inviteIds) {
		// Splits on commas without trimming, so "a, b" gives the ids "a" and " b", and an empty
		// string gives one empty id. Success reports code 40 and cancel reports 41.
		String[] ids = inviteIds.split(",");
		List<String> list = Arrays.asList(ids);
		QuatetiaSDK.getInstance().sendInvite(list, new FbInviteCallback() {
			
			@Override
			public void onInviteSuccess() {
				try {
					JSONObject jo = new JSONObject();
					jo.put("code", 40);
					jo.put("message", "sendFacebookInvite successfully");
					U8SDK.getInstance().onResult(40, jo.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onInviteCancel() {
				try {
					JSONObject jo = new JSONObject();
					jo.put("code", 41);
					jo.put("message", "sendFacebookInvite failed");
					U8SDK.getInstance().onResult(41, jo.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Opens the given URL with ACTION_VIEW in whatever app handles it.
	 */
	public void supportUs(String clickUrl) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(clickUrl);
		intent.setData(uri);
		U8SDK.getInstance().getContext().startActivity(intent);
	}

	/**
	 * Asks the system crop activity for a square (1:1) crop scaled to 128x128. Because return-data
	 * is false, the image is not returned in the intent but written to cropUri as JPEG, which the
	 * CROP_SMALL_PICTURE handler then reads.
	 */
	private void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// On Android N and later, the crop activity is given read access to the source URI
			// through this flag.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		U8SDK.getInstance().getContext().startActivityForResult(intent, CROP_SMALL_PICTURE);
	}
}
