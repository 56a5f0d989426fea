// Stand-in for the vendor SDK's DownloadCallback: the downloaded file, or null when the download failed.
package com.t.util;

import java.io.File;

public interface DownloadCallback {
	void onDownloadFinished(File file);
}
