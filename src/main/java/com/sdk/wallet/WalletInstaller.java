package com.sdk.wallet;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.t.billing.BillingManager;
import com.t.codec.HashUtil;
import com.t.common.SdkConfig;
import com.t.common.SdkContext;
import com.t.util.DialogUtil;
import com.t.util.DownloadCallback;
import com.t.util.FileDownloader;
import com.t.util.LogUtil;
import com.t.util.ResourceUtil;
import com.t.util.PreferenceUtil;
import com.t.util.StringDecoder;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletInstaller {
	static WalletInstaller instance;
	String storagePath;
	Context context;
	boolean walletEnabled;
	boolean downloading;
	String downloadUrl;
	DownloadCallback downloadListener;
	BroadcastReceiver packageReceiver;
	private String walletPackageName = "com.android.vending";
	private InstallCallback installCallback;
	public interface InstallCallback {
		void onWalletInstalled();
	}

	private WalletInstaller(Context context) {
		this.context = context;
		storagePath = context.getFilesDir().getPath();
		registerPackageReceiver();
	}

	public static WalletInstaller getInstance(Context context) {
		if (instance == null) {
			instance = new WalletInstaller(context);
		}
		if(context!=null) {
			instance.context = context;
		}
		return instance;
	}

	public String getWalletPackageName() {
		return walletPackageName;
	}

	public boolean isWalletEnabled() {
		return walletEnabled;
	}

	public void checkWalletConfig() {
		if (walletEnabled) {
			return;
		}
		
		String configString = PreferenceUtil.getString(context, "sdk_config_str", null);
		if (configString != null && configString.length() > 0) {
			JSONObject jsonObject;
			try {
				// the stored config is encoded and has to be decoded before parsing
				String decodedConfig = StringDecoder.decode(configString);
				jsonObject = new JSONObject(decodedConfig);
				int isWallet = jsonObject.optInt("isGooglePlayDisable", 0);
				LogUtil.log("isWallet == " + isWallet);
				walletEnabled = isWallet == 1;
				if (walletEnabled) {
					walletPackageName = jsonObject.optString("walletPackageName", "com.quatetia.wallet");
					downloadUrl = jsonObject.optString("walletDownloadUrl", "https://www.wallet-host.example/WalletApp.apk");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(walletEnabled) {
			getWalletApkFile();
			BillingManager.getInstance().useWallet();
		} else {
			BillingManager.getInstance().useGooglePlay();
		}
	}

	private File getWalletApkFile() {
		if (downloadUrl == null || downloadUrl.length() == 0) {
			return null;
		}
		final File apkFile = new File(storagePath + "/." + HashUtil.hash(downloadUrl) + ".apk");
		if (apkFile.exists()) {
			return apkFile;
		} else {
			downloadWalletApk();
		}
		return null;
	}

	private void downloadWalletApk() {
		if (!downloading) {
			downloading = true;
			FileDownloader downloader = new FileDownloader(downloadUrl, storagePath, "." + HashUtil.hash(downloadUrl) + ".apk", new DownloadCallback() {
				@Override
				public void onDownloadFinished(File file) {
					downloading = false;
					if (downloadListener != null) {
						downloadListener.onDownloadFinished(file);
					}
				}
			});
			downloader.start();
		}
	}

	private boolean installOrDownloadWallet() {
		boolean installed = false;
		if (!isWalletInstalled()) {
			downloadListener = new DownloadCallback() {
				@Override
				public void onDownloadFinished(File file) {
					if (file != null) {
						promptInstall(file);
					} else {
						Toast.makeText(context, "Wallet apk download fail.", Toast.LENGTH_SHORT).show();
					}
				}
			};
			final File apkFile = getWalletApkFile();
			if (apkFile != null) {
				promptInstall(apkFile);
			}

		} else {
			installed = true;
		}
		return installed;
	}

	private void registerPackageReceiver() {
		packageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				if(intent.getData().getSchemeSpecificPart().equals(walletPackageName)) {
					if(installCallback!=null) {
						installCallback.onWalletInstalled();
					}
					installCallback = null;
				}
			}
		};
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addDataScheme("package");
		context.registerReceiver(packageReceiver, packageFilter);
	}

	private void promptInstall(final File file) {
		SdkContext.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Resources res = context.getResources();
				String okText = res.getString(ResourceUtil.getStringId("vsgm_tony_btn_done"));
				String title = SdkConfig.title;
				String msg = res.getString(ResourceUtil.getStringId("vsgm_tony_install_wallet_msg"));
				AlertDialog.Builder builder = DialogUtil.createBuilder(SdkContext.getActivity(), title, msg);
				builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						context.startActivity(intent);

					}
				});
				builder.show();
			}
		});
	}
	
	public boolean launchWalletInstall(InstallCallback callback) {
		installCallback = callback;
		return installOrDownloadWallet();
	}

	// the wallet counts as installed when it exposes the billing service
	public boolean isWalletInstalled() {
		boolean installed = false;
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage(walletPackageName);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentServices(serviceIntent, 0);
        if (list != null && !list.isEmpty()) {
        	installed = true;
        }
		return installed;
	}
}
