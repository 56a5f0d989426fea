// Stand-in for the vendor SDK's ImageUploadListener: the outcome of an image upload; e is null when it succeeded.
package com.t.listener;

public interface ImageUploadListener {
	void imageUploadFinish(String imagePath, Exception e);
}
