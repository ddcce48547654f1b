/*
 * Android activity that extends the Baidu face-liveness screen and reports the result when
 * liveness detection ends. onLivenessCompletion first lets the parent class handle the event. On
 * success it calls returnBestImage, which sorts the environment image map by a number in each key
 * and passes the Base64 of the top entry to the LivenessResultManager singleton, then finishes
 * with RESULT_OK. On a detection timeout the activity finishes with RESULT_CANCELED and a message
 * extra instead.
 */
package com.dallanex.livedetect.baidu;

import face.live.detect.sdk.core.result.callback.LivenessResultManager;

import android.content.Intent;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceLivenessExpActivity extends FaceLivenessActivity {
	
    public final void returnBestImage(HashMap<String, ImageInfo> images,
            HashMap<String, ImageInfo> imageMap) {

        // Stays null when imageMap is null or empty, and is passed on to the result manager as
        // null in that case.
        String bestImage = null;
        if (images != null && images.size() > 0) {

            List<Map.Entry<String, ImageInfo>> imageBestFiles = new ArrayList(images
                    .entrySet());
            Collections.sort(imageBestFiles,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        // 按文件名第三段降序排序
                        public int compare(Map.Entry<String, ImageInfo> o1,
                                Map.Entry<String, ImageInfo> o2) {
                            String imageName = o1.getKey();
                            String[] imageSplit = imageName.split("_");
                            String imageNameEnd = imageSplit[2];
                            String[] imageEnds = o2.getKey().split("_");

                            return Float.valueOf(imageEnds[2]).compareTo(
                                    Float.valueOf(imageNameEnd));

                        }

                    });

        }

        if (imageMap != null && imageMap.size() > 0) {

            List<Map.Entry<String, ImageInfo>> imageEnvFiles = new ArrayList(imageMap
                    .entrySet());
            // Each key is split on "_" and its third piece is parsed as a float; comparing o2
            // against o1 gives descending order, so "x_y_0.95" sorts before "x_y_0.8". A key with
            // fewer than three pieces, or a third piece that is not a number, throws during the
            // sort.
            Collections.sort(imageEnvFiles,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        // 按文件名第三段降序排序
                        public int compare(Map.Entry<String, ImageInfo> o1,
                                Map.Entry<String, ImageInfo> o2) {
                            String imageName = o1.getKey();
                            String[] imageSplit = imageName.split("_");
                            String imageNameEnd = imageSplit[2];
                            String[] imageEnds = o2.getKey().split("_");

                            return Float.valueOf(imageEnds[2]).compareTo(
                                    Float.valueOf(imageNameEnd));

                        }

                    });

            // After the descending sort, index 0 holds the entry whose third key piece is the
            // largest.
            ImageInfo bestImageInfo = imageEnvFiles.get(0).getValue();
            bestImage = bestImageInfo.getBase64();

        }
		LivenessResultManager.getInstance().onImageCaptured(bestImage);
        // Set before finish so that the calling activity receives RESULT_OK.
        setResult(RESULT_OK);

        this.finish();
    }

    @Override
	public void finish() {
		super.finish();
	}
    
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
            HashMap<String, ImageInfo> base64ImageMap,
            HashMap<String, ImageInfo> base64ImageEnvMap, int currentLivenessCount) {
        // The parent class handles the completion before this class decides whether to close the
        // screen.
        super.onLivenessCompletion(status, message, base64ImageMap, base64ImageEnvMap,
                currentLivenessCount);
        if (status == FaceStatusNewEnum.OK && o) {
            this.returnBestImage(base64ImageMap, base64ImageEnvMap);
        }
        else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            Intent intent = new Intent();
            intent.putExtra("tips", "采集超时，请重新再试");
            setResult(RESULT_CANCELED, intent);
            this.finish();
        }
    }

}
