/*
 * Turns the result of a gallery pick or a camera capture into a Uri for
 * GameWebViewManager.onReceiveValue, and sends null for a cancelled or unusable result. Before
 * launching the camera, the caller stores the output path with setTakePicUri, and process reads it
 * back when request code 101 returns. For request code 100, the picked gallery Uri is resolved to
 * a file path through MediaStore.
 */
package com.branefen.h5.manager;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.game.usdk.xutils.tools.PermissionManager;
import com.branefen.baselibs.utils.Logger;
import com.branefen.h5.GameActivity;
import com.branefen.h5.webview.GameWebViewManager;

import java.io.File;
import java.util.Locale;

public class ActivityResultManager {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one picTakeUri.
     */
    private static ActivityResultManager instance;

    private ActivityResultManager() {
    }

    public synchronized static ActivityResultManager getInstance() {
        if (instance == null) {
            instance = new ActivityResultManager();
        }
        return instance;
    }

    /**
     * Holds a file path rather than a Uri string, because handleResponse wraps it in a File. It
     * keeps its value until the next setTakePicUri call.
     */
    private String picTakeUri = null;

    public void setTakePicUri(String uri){
        this.picTakeUri = uri;
    }

    /**
     * 处理选择图片和拍照后图片的获取
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void process(int requestCode, int resultCode, Intent data) {
        Logger.i(String.format(Locale.getDefault(), "onActivityResult(),requestCode:%d,resultCode:%d", requestCode, resultCode));
        // Any result other than RESULT_OK, such as a cancel, still delivers null, so
        // GameWebViewManager gets a reply for every result.
        if (resultCode != GameActivity.RESULT_OK) {
            GameWebViewManager.getInstance().onReceiveValue(null);
        } else {
            String picturePath = "";
            PermissionManager.getInstance(GameActivity.getInstance()).requestPermissions();
            // 100: 从相册选择图片
            if (requestCode == 100) {
                Uri selectedImage = data.getData();
                try {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = GameActivity.getInstance().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor == null) {
                        picturePath = null;
                    } else {
                        try {
                            // Reads the DATA column of the first row, which is the file path of
                            // the picked image. The cursor is closed even if the read throws.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleResponse(null);
                }
            // 101: 拍照
            } else if (requestCode == 101) {
                picturePath = this.picTakeUri;
                Logger.i("take pic filePath:" + picturePath);
            }

            // Any other request code leaves picturePath empty, so null is delivered.
            if (!TextUtils.isEmpty(picturePath)) {
                handleResponse(picturePath);
            } else {
                handleResponse(null);
            }
        }
    }

    /**
     * 处理图片
     *
     * @param newPath
     */
    private void handleResponse(String newPath) {
        Uri selectedImage = null;
        if (!TextUtils.isEmpty(newPath)) {
            File selectFile = new File(newPath);
            selectedImage = Uri.fromFile(selectFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                selectedImage = FileProvider.getUriForFile(GameActivity.getInstance(),
                        GameActivity.getInstance().getPackageName() + ".fileprovider", selectFile);
            }
        }

        Logger.i("newPath:" + newPath + "，当前是否X5内核："+ GameWebViewManager.getInstance().isX5Init());
        GameWebViewManager.getInstance().onReceiveValue(selectedImage);
    }
}
