// Stand-in for the vendor SDK's FileDownloader: downloads a url into dir/name on a background thread
// and calls back on the main thread with the file, or with null when it failed (no partial file is left).
package com.t.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileDownloader {

	private final String url;
	private final File file;
	private final DownloadCallback callback;

	public FileDownloader(String url, String dir, String name, DownloadCallback callback) {
		this.url = url;
		this.file = new File(dir, name);
		this.callback = callback;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File part = new File(file.getPath() + ".part");
				File result = null;
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					out.close();
					if (part.renameTo(file)) {
						result = file;
					}
				} catch (IOException e) {
					LogUtil.log("download of " + url + " failed: " + e);
				}
				part.delete();
				final File downloaded = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onDownloadFinished(downloaded);
					}
				});
			}
		}).start();
	}
}
